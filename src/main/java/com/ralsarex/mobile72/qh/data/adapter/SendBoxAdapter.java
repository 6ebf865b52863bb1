/*
 * Shows sent messages as list rows, choosing a text, picture or voice layout from each message's
 * content type and a label from its message type. Picture rows open a full-screen viewer when
 * tapped. Voice rows download their file into the app's voice workspace in the background and play
 * the local copy when tapped. The player, animation timer and icon handler are static fields, so
 * starting any voice ends the previous playback and resets its icon, even when that playback came
 * from another instance of this adapter.
 */
package com.ralsarex.mobile72.qh.data.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.activity.BigImageActivity;
import com.ralsarex.mobile72.qh.data.SendMsg;
import com.ralsarex.mobile72.qh.tools.speex.recorder.SpeexPlayer;
import com.ralsarex.mobile72.qh.utils.FileHelper;
import com.ralsarex.mobile72.qh.utils.ImageUtils;
import com.ralsarex.mobile72.qh.utils.L;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps its own reference to the list given to the constructor. getItemViewType, addMoreList and
 * getLastMsgId read or change that list directly, while getView takes its items through getItem.
 */
public class SendBoxAdapter extends ArrayAdapter<SendMsg> {
	private static final String TAG = "SendBoxAdapter";
	private List<SendMsg> lists = new ArrayList<SendMsg>();
	private Context context;
	private static int TYPE_TEXT = 1;// 文本消息
	private static int TYPE_PIC = 2;// 图片消息
	private static int TYPE_VOICE = 3;// 语音消息
	/**
	 * Static so the handler of the row that is playing outlives later getView calls, and can be
	 * sent frame 3 when another voice starts.
	 */
	private static AudioAnimationHandler audioAnimationHandler;
	private static Timer mTimer;
	private static TimerTask mTimerTask;
	private FileHelper fileHelper;

	public SendBoxAdapter(Context context, List<SendMsg> lists) {
		super(context, android.R.layout.simple_list_item_1, lists);
		this.lists = lists;
		this.context = context;
	}

	/**
	 * Receives frame numbers from the animation timer thread and sets the voice icon. It is built
	 * with the no-argument Handler constructor on the thread that calls playAudioAnimation, which
	 * is the click thread, so the view is changed on that thread.
	 */
	public class AudioAnimationHandler extends Handler {
		ImageView imageView;
		private boolean isLeft;

		public AudioAnimationHandler(ImageView imageView, int inOrOut) {
			this.imageView = imageView;
			this.isLeft = (inOrOut == 1);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// 0..2 are animation frames, anything else shows the last frame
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
			default:
				imageView
						.setImageResource(R.drawable.chat_in_voice_playing_f3);
				break;
			}
		}
	}

	// Splayer
	private static SpeexPlayer splayer;
	/**
	 * The last frame sent, stepped 1, 2, 0, 1 and so on by the timer task. It is not reset between
	 * playbacks, so a new animation carries on from where the last one stopped.
	 */
	private int index;
	/**
	 * Set once the timer sees the player alive. Until then a player that is not yet alive does not
	 * stop the timer.
	 */
	public boolean hasPlayed = false;

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		final SendMsg msg = getItem(position);
		// Each of the three typed branches inflates a fresh layout and ignores convertView. Only
		// an unknown type (0) reuses convertView, or falls back to an empty View when there is
		// none.
		int type =  getItemViewType(position);
		if (type == TYPE_TEXT) {
			convertView = View.inflate(context, R.layout.list_item_sendbox_text, null);
			TextView textMsgTypeName = (TextView) convertView.findViewById(R.id.msgTypeName);
			TextView textTimeTv = (TextView) convertView.findViewById(R.id.smsTime);
			TextView textContentTv = (TextView) convertView.findViewById(R.id.item_sendbox_text_content_tv);
			TextView textSendToNum = (TextView) convertView.findViewById(R.id.sendToNum);
			// Message types 1, 3, 4, 5 and 6 get a label; any other value leaves the label text as
			// it was inflated. The picture and voice branches follow the same rule.
			if(msg.getMsg_type().equals("1")){
			textMsgTypeName.setText("办公短信");
			}else if(msg.getMsg_type().equals("3")){
			textMsgTypeName.setText("通知");
			}else if(msg.getMsg_type().equals("4")){
			textMsgTypeName.setText("评语");
			}else if(msg.getMsg_type().equals("5")){
			textMsgTypeName.setText("成绩");
			}else if(msg.getMsg_type().equals("6")){
			textMsgTypeName.setText("作业");
			}
			textTimeTv.setText(msg.getTimestamp());
			textContentTv.setText(msg.getContent());
			textSendToNum.setText(msg.getReceiver());
		} else if (type == TYPE_PIC) {
			convertView = View.inflate(context, R.layout.list_item_sendbox_pic, null);
			TextView textMsgTypeName = (TextView) convertView.findViewById(R.id.msgTypeName);
			TextView textTimeTv = (TextView) convertView.findViewById(R.id.smsTime);
			ImageView picIv = (ImageView) convertView.findViewById(R.id.item_sendbox_pic_iv);
			TextView textSendToNum = (TextView) convertView.findViewById(R.id.sendToNum);
			if(msg.getMsg_type().equals("1")){
				textMsgTypeName.setText("办公短信");
				}else if(msg.getMsg_type().equals("3")){
				textMsgTypeName.setText("通知");
				}else if(msg.getMsg_type().equals("4")){
				textMsgTypeName.setText("评语");
				}else if(msg.getMsg_type().equals("5")){
				textMsgTypeName.setText("成绩");
				}else if(msg.getMsg_type().equals("6")){
				textMsgTypeName.setText("作业");
				}
			textTimeTv.setText(msg.getTimestamp());
			// For picture rows the content holds the image location. The same string is parsed
			// into the Uri handed to BigImageActivity on tap.
			ImageUtils.displayAvatar(msg.getContent(), picIv);
			textSendToNum.setText(msg.getReceiver());
			picIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// overridePendingTransition needs an Activity, so the adapter must be built
					// with an Activity context.
					context.startActivity(BigImageActivity.getViewIntent(context, Uri.parse(msg
									.getContent())));
					((Activity)context).overridePendingTransition(0, 0);
				}
			});
		} else if (type == TYPE_VOICE) {
			String fileUrl = msg.getContent();
			// Decoded so that the file name matches the saved file: .../a%20b.spx becomes .../a
			// b.spx, and fileName becomes a b.spx. The click handler rebuilds the same local path
			// from fileName.
			final String fileURL = URLDecoder.decode(fileUrl);
			final String fileName = fileURL.substring(fileURL.lastIndexOf("/") + 1);
			Log.e(TAG, "fileName===" + fileName);
			// The check is made on the raw URL. A new download thread is started each time this
			// row is bound, writing fileName into the voice workspace, with mhandler given to
			// FileHelper.
			if (fileUrl.contains("spx")) {
				new Thread() {
					public void run() {
						if (fileURL != null) {
							L.e(TAG, "******download_fileurl***" + fileURL);
							fileHelper = new FileHelper(mhandler);
							fileHelper.down_file(
									fileURL,
									SchoolApp
											.getInstance()
											.getWorkspaceVoice()
											.getAbsolutePath(), fileName);
						}
					};
				}.start();
			}
			
			
			convertView = View.inflate(context, R.layout.list_item_sendbox_voice, null);
			TextView textMsgTypeName = (TextView) convertView.findViewById(R.id.msgTypeName);
			TextView textTimeTv = (TextView) convertView.findViewById(R.id.smsTime);
			final ImageView voiceIv = (ImageView) convertView .findViewById(R.id.item_sendbox_voice_iv);
			TextView lengthTv = (TextView) convertView.findViewById(R.id.item_sendbox_voice_length_tv);
			LinearLayout voiceLL = (LinearLayout) convertView .findViewById(R.id.voice_ll);
			TextView textSendToNum = (TextView) convertView.findViewById(R.id.sendToNum);
			if(msg.getMsg_type().equals("1")){
				textMsgTypeName.setText("办公短信");
				}else if(msg.getMsg_type().equals("3")){
				textMsgTypeName.setText("通知");
				}else if(msg.getMsg_type().equals("4")){
				textMsgTypeName.setText("评语");
				}else if(msg.getMsg_type().equals("5")){
				textMsgTypeName.setText("成绩");
				}else if(msg.getMsg_type().equals("6")){
				textMsgTypeName.setText("作业");
				}
			textTimeTv.setText(msg.getTimestamp());
			lengthTv.setText(msg.getLength());
			voiceLL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Plays the copy in the voice workspace, not the remote URL.
					String voicefileName = SchoolApp.getInstance()
							.getWorkspaceVoice().getAbsolutePath()
							+ "/" + fileName;
					playAudioAttachment(voiceIv, voicefileName);
				}
			});
			textSendToNum.setText(msg.getReceiver());
		} else if (convertView == null) {
			convertView = new View(context);
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// getItemViewType returns values 0 to 3, so four view types are reported.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// Content type -1 is text, 0 is a picture and 1 is voice. Any other value maps to 0, which
		// getView renders as an empty View.
		return lists.get(position).getContentType().equals("-1") ? TYPE_TEXT : lists.get(position).getContentType().equals("0") ? TYPE_PIC : lists.get(position).getContentType().equals("1") ? TYPE_VOICE : 0;
	}

	/**
	 * Bound to the thread that builds the adapter. It gives every message the default handling.
	 */
	public Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};

	/**
	 * Appends to the list passed in at construction, then redraws the rows.
	 */
	public void addMoreList(List<SendMsg> moreLists) {
		this.lists.addAll(moreLists);
		notifyDataSetChanged();
	}

	/**
	 * Returns the id of the last row. On an empty list, get(-1) throws IndexOutOfBoundsException.
	 */
	public String getLastMsgId() {
		String msgId = lists.get(lists.size() - 1).getMsg_id();
		return msgId;
	}

	/**
	 * 播放语音
	 * 
	 * @param mVoiceIv
	 * @param voidePathName
	 */
	private void playAudioAttachment(ImageView mVoiceIv, String voidePathName) {
		// Because splayer is static, this ends playback started by this or any other adapter
		// instance.
		if (splayer != null) {
			splayer.endPlay();
		}
		splayer = new SpeexPlayer(voidePathName);
		splayer.startPlay();
		playAudioAnimation(mVoiceIv, 1);
	}

	private void playAudioAnimation(ImageView imageView, int inOrOut) {
		// Cancels the previous animation timer so its task stops sending frames before the new one
		// starts.
		stopTimer();

		hasPlayed = false;
		final Timer timer = new Timer();
		mTimer = timer;
		// Sends frame 3 to the old handler so the icon that was animating last is left on the
		// final frame.
		if (audioAnimationHandler != null) {
			Message msg = new Message();
			msg.what = 3;
			audioAnimationHandler.sendMessage(msg);
		}
		audioAnimationHandler = new AudioAnimationHandler(imageView, inOrOut);
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				// Runs every 500 ms on the Timer thread. sendMessage posts each frame to the
				// handler's thread.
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
					// The timer stops only after playback has been seen. Before the player is
					// alive, each tick sends frame 3 and keeps polling. This cancels the timer
					// captured here, which stays correct after mTimer points to a newer one.
					if (hasPlayed) {
						timer.cancel();
					}
				}
			}
		};
		mTimer.schedule(mTimerTask, 0, 500);
	}

	/**
	 * Clears both static references. Cancelling a Timer also drops the tasks scheduled on it.
	 */
	private void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

}
