/*
 * Abstract screen for composing and sending a message to chosen receivers as text, a recorded
 * Speex voice clip or one picture; subclasses supply the label, the type code, the title and the
 * send-box navigation. Text and attachments exclude each other: confirming the voice or picture
 * prompt disables the editor, and hiding either attachment layout enables it again. A voice clip
 * is recorded while the voice button is held. A SpeexRecorder thread writes the file, and a second
 * thread counts time in 0.2 s steps and posts volume and max-time messages to a main-thread
 * Handler, the two sharing the static fields RECODE_STATE, recodeTime and voiceValue. The send
 * button picks the text, voice or picture task from which layouts are visible, and onUpdate
 * reports the result and closes the LoadingDialog.
 */
package com.ralsarex.mobile72.qh.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.Result;
import com.ralsarex.mobile72.qh.fragment.dialog.ProgressDialogFragment;
import com.ralsarex.mobile72.qh.skin.SkinManager;
import com.ralsarex.mobile72.qh.task.network.GetSendMsgAttTask;
import com.ralsarex.mobile72.qh.tools.speex.recorder.SpeexPlayer;
import com.ralsarex.mobile72.qh.tools.speex.recorder.SpeexRecorder;
import com.ralsarex.mobile72.qh.utils.ImageTools;
import com.ralsarex.mobile72.qh.utils.UIUtilities;
import com.ralsarex.mobile72.qh.widget.CustomDialog;
import com.ralsarex.mobile72.qh.widget.MMAlert;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

//通知和作业
public abstract class SendMsgActivity extends SchoolActivity implements View.OnClickListener{
private static final String TAG = "SendMsgActivity";
/**
 * Used both as the message code that refreshes the volume image during recording and as the
 * inOrOut argument of the playback animation.
 */
private static final int MESSAGE_IN = 1;
private static final int MESSAGE_OUT = 2;
/**
 * Compared with equals in showDialog to choose the prompt text and to decide whether the image
 * chooser opens.
 */
private static final String VOICE = "语音";
private static final String PIC = "图片";
protected String MSG_SORT;
protected String MSG_TYPE;//消息类型
private Context mContext;
private LinearLayout mRecordLL;//语音
private TextView mReceiverTv;//通知接收人
private ImageView mChooseReciverIv;//选择通知接收人
private EditText mContentEt;//内容
private FrameLayout mImgFramelayout;
private ImageView mPicIv;
private ImageView mDeletePicIv;
private LinearLayout mVoiceLinearlayout;
private ImageView mVoiceIv;
private LinearLayout mReminderLinearLayout;//通知提醒设置
private TextView mVoiceLengthTv;
private ImageView mDeleteVoiceIv;
private TextView mChooseModelBtn;
private TextView mSaveModelBtn;
private TextView mDoNoticeTV;
private TextView mDoNotNoticeTV;
private TextView mSendVoiceTxt;
private TextView mSendPicTxt;
private TextView mSendBox;//发送箱
private LinearLayout mReminderBtnLinearLayout;
private LinearLayout mPicLL;
private CustomDialog cDialog;//发送成功提示
//-----------录音部分-----------
private SpeexRecorder recorderInstance = null;
/**
 * Replaced on each press of the record button and on each playback, after the previous one is
 * ended; the animation timer polls isAlive on it.
 */
private SpeexPlayer splayer=null;
private TimerTask mTimerTask = null;
/**
 * Frame counter for the playback animation, cycled through 0, 1 and 2 by the timer and not reset
 * between playbacks.
 */
private  int index = 1;
private Timer mTimer = null;
private AudioAnimationHandler audioAnimationHandler = null;
/**
 * Workspace image directory from SchoolApp, where captured and picked photos are written.
 */
private File mFile;
/**
 * Path of the current recording, set on each record press and read by playback, sending and
 * deleteTempFile.
 */
private   String voidePathName;
private String audioAttachmentId;
/**
 * Fourteen volume frames; setImageResource maps a volume reading to an index from 0 to 13.
 */
private int[] drawableIds = new int[] { R.drawable.record_animate_01,
		R.drawable.record_animate_02, R.drawable.record_animate_03,
		R.drawable.record_animate_04, R.drawable.record_animate_05,
		R.drawable.record_animate_06, R.drawable.record_animate_07,
		R.drawable.record_animate_08, R.drawable.record_animate_09,
		R.drawable.record_animate_10, R.drawable.record_animate_11,
		R.drawable.record_animate_12, R.drawable.record_animate_13,
		R.drawable.record_animate_14 };
/**
 * Recording overlay, built once by showVoiceDialog and reused for later recordings.
 */
private Dialog dialog;
private Intent intent;
private Thread recordThread;
private static int MAX_TIME = 60;    // 最长录制时间，单位秒，0为无时间限制
private static int MIX_TIME = 1;     // 最短录制时间，单位秒

/**
 * Values for RECODE_STATE. These fields are static, so the state, timer and volume are shared by
 * every instance of any subclass.
 */
private static int RECORD_NO = 0;    // 不在录音
private static int RECORD_ING = 1;   // 正在录音
private static int RECODE_ED = 2;    // 完成录音

private static int RECODE_STATE = 0; // 录音的状态

private static float recodeTime = 0; // 录音的时间
private static double voiceValue = 0.0; // 麦克风获取的音量大小

/**
 * True while the finger is above the top of the record button; if still true on release, the clip
 * is not shown.
 */
private boolean change_flag; // 录音区域外滑动标志位
private   ImageView dialog_img;
private    TextView dialog_txt;
private String picPath;
private static final int SCALE = 4;//照片缩小比例
/**
 * Reassigned by both addPic methods on each write.
 */
private static File dir,file;
private String resultExtra;//所选通知接收人name
/**
 * Must be non-empty before any send, and it is set only from the contact picker result.
 */
private String recividExtra;//所选通知接收人Id
private String templateExtra;//所选择模板（作业常规用语）
private String classId;

/**
 * Label inserted into button texts, hints and toasts.
 */
protected abstract String getMsgSort();
/**
 * Passed as the first argument of every send task.
 */
protected abstract String getMsgType();
protected abstract void setTitle();
protected abstract void toSendBoxActivity();
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_send_notice);
	mContext = this;
	setTitle();
	setRightButton(R.drawable.icon_send, sendButtonListener);
	// Kept as a string and passed as the last argument of each send task.
	classId = getAccount().getClassId()+"";
	Log.e("SendMsgActivity","classId=="+classId);
	mFile = SchoolApp.getInstance().getWorkspaceImages();
	// Must run before the text setup below, because it assigns the views those calls use.
	initView();
	mSendVoiceTxt.setText("语音发"+getMsgSort());
	mSendPicTxt.setText("拍照发"+getMsgSort());
	mContentEt.setHint("请输入"+getMsgSort()+"内容......");
	SkinManager.SetBackground(SendMsgActivity.this, R.id.sendhomeworkByVoice);
	SkinManager.SetBackground(SendMsgActivity.this, R.id.sendhomeworkByPic);
}

private void initView() {
	
	mReceiverTv = (TextView) findViewById(R.id.receiverTV);
	mChooseReciverIv = (ImageView) findViewById(R.id.chooseReceiverIV);
	mContentEt = (EditText) findViewById(R.id.homeworkContent);
	mImgFramelayout = (FrameLayout) findViewById(R.id.send_homework_img_fl);
	mPicIv = (ImageView) findViewById(R.id.homework_pic_iv);
	mDeletePicIv = (ImageView) findViewById(R.id.homework_delete_pic_iv);
	mVoiceLinearlayout = (LinearLayout) findViewById(R.id.send_homework_voice_ll);
	mReminderBtnLinearLayout = (LinearLayout) findViewById(R.id.reminder_btn_ll);
	mReminderLinearLayout = (LinearLayout) findViewById(R.id.reminder_ll);
	mVoiceIv = (ImageView) findViewById(R.id.homework_voice_imageview);
	mVoiceLengthTv = (TextView) findViewById(R.id.homework_voice_length_tv);
	mDeleteVoiceIv = (ImageView) findViewById(R.id.homework_delete_voice_iv);
	mDoNoticeTV = (TextView) findViewById(R.id.doNoticeTV);
	mDoNotNoticeTV = (TextView) findViewById(R.id.doNotNoticeTV);
	mSendBox = (TextView) findViewById(R.id.send_box);
	// The send-box link is always shown, and a click calls the subclass's toSendBoxActivity.
	mSendBox.setVisibility(View.VISIBLE);
	mRecordLL = (LinearLayout) findViewById(R.id.sendhomeworkByVoice);
	mSendVoiceTxt = (TextView) findViewById(R.id.send_voice_txt);
	mPicLL = (LinearLayout) findViewById(R.id.sendhomeworkByPic);
	mSendPicTxt = (TextView) findViewById(R.id.send_picture_txt);
	mChooseModelBtn = (TextView) findViewById(R.id.chooseModel);
	mSaveModelBtn = (TextView) findViewById(R.id.saveModel);
	
	//初始状态时，语音、图片模块处于隐藏状态
	mImgFramelayout.setVisibility(View.GONE);
	mVoiceLinearlayout.setVisibility(View.GONE);
	
	// These clicks all route through onClick; the record button gets a touch listener instead, so
	// that press and release can be told apart.
	mReminderBtnLinearLayout.setOnClickListener(this);
	mChooseReciverIv.setOnClickListener(this);
	mVoiceLinearlayout.setOnClickListener(this);
	mPicLL.setOnClickListener(this);
	mDeletePicIv.setOnClickListener(this);
	mDeleteVoiceIv.setOnClickListener(this);
	mChooseModelBtn.setOnClickListener(this);
	mSaveModelBtn.setOnClickListener(this);
	mDoNoticeTV.setOnClickListener(this);
	mDoNotNoticeTV.setOnClickListener(this);
	mSendBox.setOnClickListener(this);
	
	mRecordLL.setOnTouchListener(new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			
				case MotionEvent.ACTION_DOWN:

					// While text is still editable, the first press only asks the user to give up
					// text; recording starts on a later press, once the editor is disabled.
					if (mContentEt.isEnabled()) {
						showDialog(VOICE);
					} else {
						// Any picture is hidden before recording, which re-enables the editor
						// until the recorded clip is shown.
						showPicLayout(false);
					 voidePathName=getVodiePath();
						// Stops a clip that is still playing and binds a new player to the path
						// about to be recorded.
						if (splayer != null) {
							splayer.endPlay();
						}
						splayer = new SpeexPlayer(voidePathName);
						change_flag = false;

						// The static state keeps a second recorder or timer thread from starting
						// while one is running.
						if (RECODE_STATE != RECORD_ING) {

							RECODE_STATE = RECORD_ING;

							// The overlay is built here, before mythread starts, so dialog_img and
							// dialog_txt exist when the first MESSAGE_IN arrives.
							showVoiceDialog();
							try {
								if(recorderInstance == null)
								{
									// Created only when none is pending; both release and the
									// max-time stop set it to null, so each recording gets a new
									// recorder for the new path.
									recorderInstance = new SpeexRecorder(voidePathName);
								}
								Thread th = new Thread(recorderInstance);
								th.start();
								recorderInstance.setRecording(true);

							} catch (Exception e) {
								e.printStackTrace();
							}

							mythread();
						}

					}
					break;
				case MotionEvent.ACTION_MOVE:
					// Y is measured from the button's top, so zero or less means the finger has
					// slid above it, which marks the recording for cancel.
					if (event.getY() > 0) {
						change_flag = false;
						break;
					}
					change_flag = true;
					break;

				case MotionEvent.ACTION_UP:

					// Acts only if the max-time handler has not already stopped the recording.
					if (RECODE_STATE == RECORD_ING) {

						// Leaving RECORD_ING ends the loop in ImgThread, which freezes recodeTime
						// at the recorded length.
						RECODE_STATE = RECODE_ED;
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						
						recorderInstance.setRecording(false);
						recorderInstance = null;

						// Under MIX_TIME (one second) the clip is rejected: a toast is shown, the
						// UI thread waits a second, and showVoiceLayout(false) re-enables text and
						// runs deleteTempFile.
						if (recodeTime < MIX_TIME) {
							showWarnToast();

							RECODE_STATE = RECORD_NO;
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							voiceValue = 0.0;

							showVoiceLayout(false);
						} else {
							try {
								// Release above the button skips showing the clip. Otherwise the
								// length is copied now, because recodeTime is static and reset by
								// the next recording, and the layout appears two seconds later;
								// 7.6 s shows as 8".
								if (!change_flag) {

									final float recordedTime = recodeTime;
									mRecordLL.postDelayed(new Runnable() {
										@Override
										public void run() {
											voiceValue = 0.0;

											showVoiceLayout(true);
											
											mVoiceLengthTv.setText(translateSecondToTimeString(recordedTime));
										}
									}, 2000);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
						// Reset for the next press; this overwrites the true value set by
						// showWarnToast.
						change_flag = false;
					}

					break;

			}

			return true;
		}

		
	});
	
}

/**
 * 提示语音或图片只能与文字分开发送，确定后清空并禁用文字输入
 * @param message 语音或图片
 */
private void showDialog(final String message) {
	 CustomDialog dialog = new CustomDialog(this);
	 dialog.setTitle("温馨提示");
	 dialog.setCancelable(false);
	 if(message.equals(PIC)){
		 dialog.setMessage("只能单独发送"+message+"或文字，点击确定，将不能发送文字消息，确定吗？");
	 }else if(message.equals(VOICE)){
		 dialog.setMessage("只能单独发送"+message+"或文字，点击确定，将不能发送文字消息，选择确定之后请继续操作");
	 }
	 dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	});
		dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming clears any typed text and disables the editor, which moves the send
				// button off the text path.
				if (!TextUtils.isEmpty(mContentEt.getText().toString().trim())) {
					getContentEmpty();
					mContentEt.setEnabled(false);
				}else if (mContentEt.isEnabled()) {
					mContentEt.setEnabled(false);
				} 
				// For a picture the image chooser opens at once; for voice the user must press the
				// record button again.
				if (message.equals(PIC)) {
					showVoiceLayout(false);
					showChoseImageDialog();
				} 
				dialog.dismiss();
			}
		});
		dialog.show();
	}

/**
 * Rounds to whole seconds and formats as minutes' and seconds": 75.4 gives 1'15", 12.3 gives 12",
 * and 59.6 rounds to 60 and gives 1'0".
 */
private static String translateSecondToTimeString(float second) {
	float minute = second / 60;
	int sec = Math.round(second) % 60;
	String minuteString = "";
	// The prefix is added once the rounded seconds reach a full minute.
	if (Math.round(second) >= 60) {
		minuteString = Math.round(second) / 60 + "'";
	}
	return minuteString + sec + "\"";
}

/**
 * 清空文字内容
 */
private void getContentEmpty() {
	try {
		mContentEt.setText("");
	} catch (Exception e) {
		e.printStackTrace();
	}
}

@Override
public void onUpdate(int what, BaseData data, boolean successed) {
	super.onUpdate(what, data, successed);
	// Code 86 is the send result. On success the editor is cleared and both attachment layouts are
	// hidden, which re-enables text and runs deleteTempFile.
	if (what == 86) {//发送消息
		if (successed) {
			UIUtilities.showToast(mContext, getMsgSort()+"已发送");
			getContentEmpty();
			showPicLayout(false);
			showVoiceLayout(false);
		} else {
			onRequestFail(data);
		}
	}else if(what == 83){//保存模板
		if (successed) {
			Result result = (Result) data;
			UIUtilities.showToast(mContext, result.getSummary());
		} else {
			onRequestFail(data);
		}
	}

	// Runs for every callback code, so the sending dialog closes whatever request finished.
	dismissDialog(LoadingDialog.class);
}

/**
 * Both buttons only dismiss the dialog.
 */
private void showSuccessedDialog(String msg) {
	cDialog = new CustomDialog(mContext);
	cDialog.setTitle("提示");
	cDialog.setMessage(msg);
	cDialog.setPositiveButton("查看发送状态", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			cDialog.dismiss();
		}
	});
	cDialog.setNegativeButton("返回", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			cDialog.dismiss();
		}
	});
	cDialog.show();
}

/**
 *发布按钮
 */
private View.OnClickListener sendButtonListener = new View.OnClickListener() {
	private String messagecontent;
	// This is formatted again on every click, so each send carries the time of the click.
	private String sendtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
			.format(Calendar.getInstance().getTime());
	@Override
	public void onClick(View v) {
		sendtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(Calendar.getInstance().getTime());
		// Nothing is sent without a receiver id from the contact picker.
		if (TextUtils.isEmpty(recividExtra)) {
			UIUtilities.showToast(mContext, "请选择联系人");
		} else {
				// The kind is chosen by visibility: with both attachment views hidden the editor
				// text is sent, the voice layout takes precedence over the picture, and the
				// picture branch also needs the picture button row to be visible.
				if (mImgFramelayout.getVisibility() == View.GONE && mVoiceLinearlayout.getVisibility() == View.GONE) {
					//发文字
					messagecontent = mContentEt.getText().toString();
					if(TextUtils.isEmpty(messagecontent)){
						UIUtilities.showToast(mContext,"请输入"+getMsgSort()+"内容");
					}else{
						showDialog(LoadingDialog.class);
						String str="发文字"+getMsgSort();
						UIUtilities.showToast(mContext,str);
						
						// Text send: the tenth argument is "-1" and the attachment and duration
						// slots are empty, whereas the voice and picture calls pass "1" and "0"
						// there.
						getTaskManager().sendMsgAttTask(getMsgType(), getAccount().getUserId()+"", "0", recividExtra, "", "", sendtime,messagecontent, "", "-1", "", "",classId);
					}
					
				} else if (mVoiceLinearlayout.getVisibility() == View.VISIBLE) {
					showDialog(LoadingDialog.class);
					String str="发语音"+getMsgSort();
					UIUtilities.showToast(mContext,str);
					// The duration comes from the static recodeTime, which still holds the length
					// of the last recording.
					getTaskManager().sendMsgAttVoiceTask(getMsgType(), getAccount().getUserId()+"", "0", recividExtra, "", "", sendtime, "", "", "1", voidePathName,translateSecondToTimeString(recodeTime),classId);
				} else if (mPicLL.getVisibility() == View.VISIBLE) {
					showDialog(LoadingDialog.class);
					String str="发图片"+getMsgSort();
					UIUtilities.showToast(mContext,str);
					// picPath points at carema.jpg or pic.jpg, depending on where the last picture
					// came from.
					getTaskManager().sendMsgAttTask(getMsgType(), getAccount().getUserId()+"", "0", recividExtra, "", "", sendtime, "", "", "0", picPath,translateSecondToTimeString(recodeTime),classId);
					//picPath就是上面图片的路径
				} 

		}
	}
};

/**
 * Shown during sends through the dialog-by-class helpers; cancelling it stops any running
 * GetSendMsgAttTask through the task manager.
 */
public static class LoadingDialog extends ProgressDialogFragment {

	@Override
	protected String getMessage() {
		return getString(R.string.sending);
	}

	@Override
	protected void onCancel() {
		if (GetSendMsgAttTask.class != null) {
			mTaskManager.stopTask(GetSendMsgAttTask.class);
		}
	}
}

@Override
public void onClick(View view) {
	switch (view.getId()) {
	case R.id.chooseReceiverIV:
		// Request code 100 is handled in onActivityResult, which stores the receiver name and id.
		intent = new Intent(mContext, SelectContactActivity.class);
		intent.putExtra("type", "2");
		startActivityForResult(intent, 100);
		break;
	case R.id.reminder_btn_ll:
		if (mReminderLinearLayout.getVisibility() == View.VISIBLE) {
			mReminderLinearLayout.setVisibility(View.GONE);
			} else {
				mReminderLinearLayout.setVisibility(View.VISIBLE);
			}
			
		break;
	case R.id.homework_delete_pic_iv:
		showPicLayout(false);
		break;
	case R.id.send_homework_voice_ll://点击图标播放录音
		playAudioAttachment();
		break;
	case R.id.homework_delete_voice_iv://点击插号删除录音
		deleteRecord();
		break;
	// Both reminder options only show a toast.
	case R.id.doNoticeTV://一键通知
		UIUtilities.showToast(mContext, "一键通知");
		break;
	case R.id.doNotNoticeTV://暂不通知
		UIUtilities.showToast(mContext, "暂不通知");
		break;
	case R.id.chooseModel://选择模板
		// Request code 105 inserts the chosen template at the cursor.
		intent = new Intent(mContext, SelectModeActivity.class);
		startActivityForResult(intent, 105);
		break;
	case R.id.saveModel://保存到模板
		String content = mContentEt.getText().toString();
		if(TextUtils.isEmpty(content)){
			UIUtilities.showToast(mContext, "请输入"+getMsgSort()+"内容后再保存至模板哟~");
		}else{
			// onUpdate reports this request under code 83.
			getTaskManager().createTemplateTask(content);
		}
		break;
	case R.id.sendhomeworkByPic://点击拍照发图片
		// Same gate as the record button: while the editor is editable, the PIC prompt is shown
		// first.
		if (mContentEt.isEnabled()) {
			showDialog(PIC);
		} else {
			showVoiceLayout(false);
			showChoseImageDialog();
		}
		break;
	case R.id.send_box://发送箱
		toSendBoxActivity();
		break;
	default:
		break;
	}
}

private void showChoseImageDialog() {//选择拍照或者相册
	MMAlert.showAlert(mContext, "",getResources().getStringArray(R.array.send_img_item), null,
			new MMAlert.OnAlertSelectId() {

				@Override
				public void onClick(int whichButton) {
					switch (whichButton) {
					// Item 0 starts the camera with request code 102, which returns a thumbnail
					// bitmap in the result extras; item 1 picks a JPEG through GET_CONTENT with
					// code 103.
					case 0:
						Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
					
						startActivityForResult(getImageByCamera, 102);
						break;
					case 1:
						Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
					getImage.addCategory(Intent.CATEGORY_OPENABLE);
					getImage.setType("image/jpeg");
						startActivityForResult(getImage, 103);
						break;
					}
				}

			});
}

/**
 * 显示录音Dialog
 */
void showVoiceDialog(){
	// Built only once; the views looked up here are the ones setDialogImage updates.
	if(dialog==null)
	{
		dialog = new Dialog(this,R.style.DialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	dialog.setContentView(R.layout.my_dialog);
	    dialog_img = (ImageView)dialog.findViewById(R.id.dialog_img);
	    dialog_txt = (TextView)dialog.findViewById(R.id.dialog_txt);
		
	}
	// Dismissing before showing keeps the call harmless when the overlay is already up.
	dialog.dismiss();
	dialog.show();
}

void showWarnToast(){
	Toast toast = new Toast(this);
	LinearLayout linearLayout = new LinearLayout(this);
	linearLayout.setOrientation(LinearLayout.VERTICAL);
	linearLayout.setPadding(20, 20, 20, 20);

	// 定义一个ImageView
	ImageView imageView = new ImageView(this);
	imageView.setImageResource(R.drawable.voice_to_short); // 图标

	TextView mTv = new TextView(this);
	mTv.setText("时间太短   录音失败");
	mTv.setTextSize(14);
	mTv.setTextColor(Color.WHITE);
	// 将ImageView和ToastView合并到Layout中
	linearLayout.addView(imageView);
	linearLayout.addView(mTv);
	linearLayout.setGravity(Gravity.CENTER);// 内容居中
	linearLayout.setBackgroundResource(R.drawable.record_bg);// 设置自己定义的布局属性

	// 还是Toast的对象实现
	toast.setView(linearLayout);

	toast.setGravity(Gravity.CENTER, 0, 0);
	toast.show();
	// Also clears the attachment id and sets change_flag, so volume updates show the cancel image
	// until the flag is reset.
	audioAttachmentId="";
	change_flag = true;
}

/**
 * Fixed path my/voice.amr under the external storage root.
 */
private String getAmrPath() {

	File file = new File(Environment.getExternalStorageDirectory(),
			"my/voice.amr");

	return file.getAbsolutePath();

}
/**
 * 录音的时候，开启线程
 */
void mythread() {
	recordThread = new Thread(ImgThread);
	recordThread.start();
}
private Runnable ImgThread = new Runnable()
{
	// Created with the activity on the main thread, so these messages are handled on the UI thread
	// while run() executes on the recording thread.
	Handler imgHandle =new Handler()
	{
		
		
			public void  handleMessage(android.os.Message msg) {
				
				switch (msg.what) {
				
				// Automatic stop when the maximum recording time is reached. It runs the same stop
				// steps as releasing the button, and then shows the voice layout.
				case 0:
					
					if(RECODE_STATE == RECORD_ING)
					{
						RECODE_STATE = RECODE_ED;//说话超过最多时间
						if(dialog.isShowing())
							dialog.dismiss();
						
						try {
								recorderInstance.setRecording(false);
								recorderInstance = null;
								change_flag = false;
								voiceValue = 0.0;
							
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						if(recodeTime < 1.0)
						{
							showWarnToast();
							RECODE_STATE = RECORD_NO;
						}else{
								try {
									// The UI thread waits two seconds before showing the clip, the
									// same delay used after a release.
									Thread.sleep(2000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							
								voiceValue = 0.0;
								
								showVoiceLayout(true);
								//计算出voice时长
								mVoiceLengthTv.setText(translateSecondToTimeString(recodeTime));
								
						}
						

					}
					break;
				case MESSAGE_IN:
					setDialogImage();
					break;
				
				}
				
			};
		
	};
	
	@Override
	public void run() {
		// Resets the shared timer at the start of each recording.
		recodeTime=0.0f;
		while(RECODE_STATE == RECORD_ING){
			
			// Each tick sleeps 200 ms and adds 0.2, so the 60-second limit is reached after about
			// 300 ticks. From then on, message 0 is sent on each pass without sleeping until the
			// handler moves the state out of RECORD_ING; later copies of the message find the
			// state changed and do nothing.
			if(recodeTime>=MAX_TIME&&MAX_TIME!=0){
				
				imgHandle.sendEmptyMessage(0);
				
			}else{
				
				try {
					
					Thread.sleep(200);  
					
					recodeTime+=0.2;
					
					// Checked again after the sleep, so no volume update is posted once the button
					// has been released.
					if(RECODE_STATE == RECORD_ING){
						
						imgHandle.sendEmptyMessage(MESSAGE_IN);
					}
					
				} catch (InterruptedException e) {
					e.printStackTrace();
					
				}
			}
			
		}
		
	}
};

/**
 * 根据取到的分贝的变化进行动画的变换
 */
void setDialogImage()
{

	// While the finger is above the button, the cancel image and red hint are shown instead of the
	// volume level.
	if(change_flag)
	{
		dialog_img.setImageResource(R.drawable.voicesearch_nonetwork);
		dialog_txt.setText(R.string.chat_vodio_dialog_down);
		dialog_txt.setTextColor(Color.RED);
	}
	else
	{
		dialog_txt.setText(R.string.chat_vodio_dialog_up);
		dialog_txt.setTextColor(Color.WHITE);
			
			// recorderInstance is null after a stop, so the last reading is kept.
			if(recorderInstance != null)
			{
				voiceValue = recorderInstance.value;
			}
		
		
		setImageResource(voiceValue);
		
	}
}

/**
 * 根据分贝的变化来切换图片 
 * @param value
 */
private void setImageResource(double value)
{
	// Up to 16 uses steps of 2, so 12 gives index 6. Up to 40 uses steps of 5 offset by 5, so 30
	// gives 6 + 5 = 11 and 40 gives 13. Anything louder uses the last frame, 13.
	if(value <= 16.0)
	{
		int i = (int) (value/2);
		dialog_img.setImageResource(drawableIds[i]);
		
		
	}
	else if(value <= 40.0)
	{
		int j = (int) (value/5);
		dialog_img.setImageResource(drawableIds[j+5]);
		
	}
	else
	{
		dialog_img.setImageResource(drawableIds[13]);
	
	}


}

private void showVoiceLayout(boolean show) {
	// Hiding the layout deletes the temp file, and the editor is enabled exactly when the voice
	// layout is hidden.
	mVoiceLinearlayout.setVisibility(show ? View.VISIBLE : View.GONE);
	if (!show) {
		deleteTempFile();
	}
	if (show) {
		mContentEt.setEnabled(false);
	}else {
		mContentEt.setEnabled(true);
	}
}

private void showPicLayout(boolean show) {
	// Unlike the voice layout, hiding here leaves the saved picture file and picPath as they were.
	mImgFramelayout.setVisibility(show ? View.VISIBLE : View.GONE);
	if (show) {
		mContentEt.setEnabled(false);
	} else {
		mContentEt.setEnabled(true);
	}
}

private void deleteRecord() {
	// showVoiceLayout(false) calls deleteTempFile again, which then finds no file.
	deleteTempFile();
	showVoiceLayout(false);
}

private void deleteTempFile() {
	try {
		// A null path makes the File constructor throw, and the catch absorbs it, so this does
		// nothing before the first recording; only files whose names start with DIA_ are removed.
		File file = new File(voidePathName);
		if (file != null && file.exists() && file.isFile() && file.getName().startsWith("DIA_")) {
			file.delete();
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
}


/**
 * 播放音频文档Player.
 */
private void playAudioAttachment() {
	// Plays the last recorded path with a new player and starts the three-frame icon animation on
	// mVoiceIv.
	if (splayer != null) {
		splayer.endPlay();
	}
	splayer = new SpeexPlayer(voidePathName);
	
		splayer.startPlay();
		playAudioAnimation(mVoiceIv, MESSAGE_IN);
  
}

/**
 * 播放音频文档 动画.
 * 
 * @param btn
 *            the btn
 * @param inOrOut
 *            the in or out
 */
private void playAudioAnimation(ImageView btn, int inOrOut) {
	stopTimer();
	mTimer = new Timer();
	// The previous handler is told to show its resting frame (code 3) before it is replaced.
	if (audioAnimationHandler != null) {
		Message msg = new Message();
		msg.what = 3;
		audioAnimationHandler.sendMessage(msg);
	}
	audioAnimationHandler = new AudioAnimationHandler(btn, inOrOut);
	mTimerTask = new TimerTask() {
		public boolean hasPlayed = false;
		
		@Override
		public void run() {
			// While the player is alive, index cycles 1, 2, 0, 1 and its frame code is posted each
			// tick. Once the player stops, the resting frame is posted; the timer cancels itself
			// only after the player has been seen alive at least once, so it keeps polling until
			// playback has begun.
			if (splayer.isAlive()) {
				hasPlayed = true;
				
				index = (index + 1) % 3;
				Message msg = new Message();
				msg.what = index;
				audioAnimationHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 3;
				audioAnimationHandler.sendMessage(msg);
				if (hasPlayed) {
					stopTimer();
				}
			}
		}
	};
	// Runs at once and then every 500 ms on the Timer's own thread, and the handler brings each
	// update back to the UI thread.
	mTimer.schedule(mTimerTask, 0, 500);
}

/**
 * The Class AudioAnimationHandler.
 */
class AudioAnimationHandler extends Handler {
	/** The image view. */
	ImageView imageView;
	
	/** inOrOut为1时为true. */
	private boolean isLeft;
	
	/**
	 * Instantiates a new audio animation handler.
	 * 
	 * @param imageView
	 *            the image view
	 * @param inOrOut
	 *            the in or out
	 */
	public AudioAnimationHandler(ImageView imageView, int inOrOut) {
		this.imageView = imageView;
		this.isLeft = inOrOut == MESSAGE_IN ? true : false;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Codes 0 to 2 pick the three playing frames; 3 and anything else show the third frame as
		// the resting state.
		switch (msg.what) {
		case 0:
			imageView
					.setImageResource(R.drawable.chat_in_voice_playing_f1);

			break;
		case 1:
			imageView
					.setImageResource(R.drawable.chat_in_voice_playing_f2);
			break;
		case 2:
			imageView
					.setImageResource(R.drawable.chat_in_voice_playing_f3);
			break;
		case 3:
		default:
			imageView
					.setImageResource(R.drawable.chat_in_voice_playing_f3);
			break;
		}
	}
}

/**
 * 停止定时器.
 */
private void stopTimer() {
	// Does nothing when no timer is scheduled; it is also called from inside the timer task to end
	// its own schedule.
	if (mTimer != null) {
		mTimer.cancel();
		mTimer = null;
	}
	if (mTimerTask != null) {
		mTimerTask.cancel();
		mTimerTask = null;
	}
}
private String getVodiePath(){
	String fileURL = mApp.getWorkspaceVoice().getAbsolutePath();
	 // The timestamp has one-second resolution, so two recordings by the same account started in
	 // the same second get the same name.
	 String ly_time = new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());
	 fileURL += "/"+getAccountManager().getAccount().getAccountName()+"_"+ly_time;
			fileURL += ".spx";
			Log.i("", "=============fileURL:" + fileURL);
	 return fileURL;
}

public void addPicByCarema(byte[] mContent){
	FileOutputStream fos = null;// 定义FileOutputStream对象.
	// 得到文件夹路径
	dir = new File(mFile.getAbsolutePath());
	if (!dir.exists()) {
		dir.mkdir();
	}
	// Fixed name, so each camera picture replaces the previous one; write errors are only printed
	// and can leave the file missing or partial.
	file = new File(mFile.getAbsolutePath() + "/carema.jpg");
	if (file.exists()) {
		file.delete();
	}
	try {
		fos = new FileOutputStream(file);
		fos.write(mContent);
		fos.flush();
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		try {
			if (fos != null) {
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

public void addPicByChoose(byte[] mContent){
	FileOutputStream fos = null;// 定义FileOutputStream对象.
	// 得到文件夹路径
	dir = new File(mFile.getAbsolutePath());
	if (!dir.exists()) {
		dir.mkdir();
	}
	// Same steps as addPicByCarema, but for gallery picks, written to pic.jpg.
	file = new File(mFile.getAbsolutePath() +"/pic.jpg");
	if (file.exists()) {
		file.delete();
	}
	try {
		fos = new FileOutputStream(file);
		fos.write(mContent);
		fos.flush();
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		try {
			if (fos != null) {
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	if (requestCode == 100) {
		//选择通知接收人
		if (resultCode == RESULT_OK) {
			resultExtra = data.getStringExtra("result");
			recividExtra = data.getStringExtra("recivid");
			mReceiverTv.setText(resultExtra);
		}
	}else if (requestCode == 102 && resultCode == RESULT_OK){//拍照
		showPicLayout(true);
		// The camera result carries a thumbnail bitmap under "data". It is saved at full JPEG
		// quality and previewed at half size, so a 320x240 thumbnail shows at 160x120.
		final Bitmap myBitmap = (Bitmap) (data.getExtras().get("data"));
		if (myBitmap != null)
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			myBitmap.compress(Bitmap.CompressFormat.JPEG,100, baos);
			byte[] mContent = baos.toByteArray();
			addPicByCarema(mContent);
			Bitmap newBitmap =ImageTools.zoomBitmap(myBitmap, myBitmap.getWidth() / 2, myBitmap.getHeight() / 2);
			mPicIv.setImageBitmap(newBitmap);
			picPath = mFile.getAbsolutePath() + "/carema.jpg";
			// The original is recycled only after both the saved bytes and the scaled copy were
			// made from it.
			myBitmap.recycle();
		}else{
			UIUtilities.showToast(mContext, "未拍摄照片");
		}

	}else if (requestCode == 103 && resultCode == RESULT_OK) {//选择
		showPicLayout(true);
		
		ContentResolver resolver = getContentResolver();
		// 照片的原始资源地址
		Uri originalUri;
		try {
			originalUri = data.getData();
			// 使用ContentProvider通过URI获取原始图片
			Bitmap photo = MediaStore.Images.Media.getBitmap(resolver, originalUri);
			// 为防止原始图片过大导致内存溢出，这里先缩小原图显示，然后释放原始Bitmap占用的内存
			if (photo != null) {
				// Each side is requested at a quarter, so 4000x3000 becomes 1000x750; that reduced
				// copy is both shown and saved as pic.jpg.
				Bitmap smallBitmap = ImageTools.zoomBitmap(photo, photo.getWidth() / SCALE, photo.getHeight() / SCALE);
				mPicIv.setImageBitmap(smallBitmap);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				smallBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] mContent = baos.toByteArray();
				addPicByChoose(mContent);
				picPath = mFile.getAbsolutePath() + "/pic.jpg";
				photo.recycle();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// If the image can't be read, the picture frame is hidden again and the editor
			// re-enabled.
			showPicLayout(false);
		} catch (IOException e) {
			e.printStackTrace();
			showPicLayout(false);
		}
			
	}else if (requestCode == 105) {//选择模板
		if (resultCode == RESULT_OK) {
			StringBuilder builder = new StringBuilder();
			templateExtra = data.getStringExtra("template");
			builder.append(mContentEt.getText().toString());
			// The template is inserted at the cursor, and the cursor goes to the start of the
			// insertion: "abc" with the cursor at 1 and template "X" becomes "aXbc" with the
			// cursor still at 1.
			if(templateExtra != null && !templateExtra.equals("")){
				int index = mContentEt.getSelectionStart();
				StringBuffer sb = new StringBuffer(mContentEt.getText().toString());
				sb = sb.insert(index,templateExtra);
				mContentEt.setText(sb);
				Editable et = mContentEt.getText();
				Selection.setSelection(et, index);
			}
		}
	}
}

}
