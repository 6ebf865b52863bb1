/*
 * Builds a post from text, an optional picture and an optional voice clip, each attachment being
 * uploaded before the post and kept only as an id. The picture is picked and uploaded by another
 * activity started with an action intent; its result carries the attachment id and a local path
 * for the preview. The voice clip is recorded by a SpeexRecorder on its own thread into a new .spx
 * file, then uploaded, and its id arrives later through onUpdate. doSend passes whichever ids are
 * set along with the text, and the mSending flag holds back repeat taps until the post reply
 * comes.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.UploadDynamicAttachmentResult;
import com.ralsarex.mobile72.qh.tools.speex.recorder.SpeexRecorder;
import com.ralsarex.mobile72.qh.utils.UIUtilities;


/**
 * Posts to the class circle: text with one picture (uploaded through SendPhotoActivity's
 * "dynamicattachment" action) and/or one voice clip, each sent first as an attachment whose id
 * goes with the post. Back on success to a freshly synced DynamicListActivity.
 */
public class SendDynamicActivity extends SchoolActivity implements View.OnClickListener {

	/**
	 * Request code that ties the picture result in onActivityResult back to the image tap.
	 */
	private static final int REQUEST_IMAGE = 1;

	private EditText mContentEdit;
	private ImageView mImageView;
	private View mDeleteImageBtn;
	private Button mRecordBtn;
	private TextView mVoiceText;
	private View mDeleteVoiceBtn;

	/**
	 * Server attachment ids, null when the post has no picture or no voice; doSend sends them and
	 * the delete buttons clear them.
	 */
	private String mImageId;
	private String mAudioId;
	/**
	 * Non-null exactly while a recording runs, so onClick uses it to choose between start and
	 * stop.
	 */
	private SpeexRecorder mRecorder;
	private Thread mRecordThread;
	private String mVoicePath;
	private long mRecordStart;
	/**
	 * Set when a post request goes out and cleared by its reply, whether it succeeded or failed.
	 */
	private boolean mSending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_dynamic);
		setTitle(R.string.quanzi);
		mContentEdit = (EditText) findViewById(R.id.input_content);
		mImageView = (ImageView) findViewById(R.id.dynamic_image);
		mDeleteImageBtn = findViewById(R.id.delete_image_btn);
		mRecordBtn = (Button) findViewById(R.id.record_btn);
		mVoiceText = (TextView) findViewById(R.id.voice_text);
		mDeleteVoiceBtn = findViewById(R.id.delete_voice_btn);
		// All four views share onClick, which tells them apart by view id.
		mImageView.setOnClickListener(this);
		mDeleteImageBtn.setOnClickListener(this);
		mRecordBtn.setOnClickListener(this);
		mDeleteVoiceBtn.setOnClickListener(this);
		setRightTextButton(getString(R.string.publish), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSend();
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.dynamic_image) {
			Intent intent = new Intent("com.ralsarex.mobile72.qh.photo.dynamicattachment");
			intent.putExtra("type", 1);
			startActivityForResult(intent, REQUEST_IMAGE);
		} else if (id == R.id.delete_image_btn) {
			// Asks the task manager to drop the uploaded picture, then puts back the add-image
			// placeholder and hides the delete button.
			getTaskManager().delDynamicAttachment(mImageId);
			mImageId = null;
			mImageView.setImageResource(R.drawable.dynamic_add_image);
			mDeleteImageBtn.setVisibility(View.GONE);
		} else if (id == R.id.record_btn) {
			if (mRecorder == null) {
				startRecording();
			} else {
				stopRecording();
			}
		} else if (id == R.id.delete_voice_btn) {
			getTaskManager().delDynamicAttachment(mAudioId);
			mAudioId = null;
			mVoiceText.setText("");
			mDeleteVoiceBtn.setVisibility(View.GONE);
			mRecordBtn.setEnabled(true);
		}
	}

	private void startRecording() {
		// The millisecond timestamp in the name gives each recording its own file in the voice
		// workspace.
		mVoicePath = mApp.getWorkspaceVoice().getAbsolutePath() + "/dynamic_"
				+ System.currentTimeMillis() + ".spx";
		mRecorder = new SpeexRecorder(mVoicePath);
		// The recorder runs as a Runnable on its own thread, and setRecording turns capture on and
		// off.
		mRecordThread = new Thread(mRecorder);
		mRecordThread.start();
		mRecorder.setRecording(true);
		// Start time used by stopRecording to work out the clip length.
		mRecordStart = System.currentTimeMillis();
		mRecordBtn.setText(R.string.stop_record);
	}

	private void stopRecording() {
		mRecorder.setRecording(false);
		// Clearing the recorder first means the next tap on the record button starts a new
		// recording.
		mRecorder = null;
		try {
			// the recorder closes the file when its thread ends
			mRecordThread.join(1000);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that catching InterruptedException cleared.
			Thread.currentThread().interrupt();
		}
		mRecordBtn.setText(R.string.record_voice);
		// Integer division truncates: 1999 ms gives 1 second and is kept, while 900 ms gives 0 and
		// only shows the too-short toast, with nothing uploaded.
		long seconds = (System.currentTimeMillis() - mRecordStart) / 1000;
		if (seconds < 1) {
			UIUtilities.showToast(this, R.string.record_too_short);
			return;
		}
		// The record button stays disabled until the clip is deleted or its upload fails.
		mRecordBtn.setEnabled(false);
		mVoiceText.setText(getString(R.string.voice_length_format, seconds));
		// The length goes as a string; the upload reply comes back to onUpdate as 207.
		getTaskManager().sendDynamicVoiceAttachment(mVoicePath, String.valueOf(seconds));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a missing result leaves the current picture as it is.
		if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
			mImageId = data.getStringExtra(SendPhotoActivity.EXTRA_IMAGE_ATTACHMENT_ID);
			String path = data.getStringExtra(SendPhotoActivity.EXTRA_DYNAMIC_IMAGE_LOCAL_PATH);
			// Without a local path no preview is drawn, yet the id is kept and the delete button
			// still shows.
			if (path != null) {
				mImageView.setImageBitmap(BitmapFactory.decodeFile(path));
			}
			mDeleteImageBtn.setVisibility(View.VISIBLE);
		}
	}

	private void doSend() {
		String content = mContentEdit.getEditableText().toString();
		// At least one of text, picture or voice is needed; TextUtils.isEmpty only tests for
		// length, so text made only of spaces counts as content.
		if (TextUtils.isEmpty(content) && mImageId == null && mAudioId == null) {
			UIUtilities.showToast(this, R.string.discuss_content_null);
			return;
		}
		if (!mSending) {
			mSending = true;
			// Either id may be null when that attachment is absent; the last argument is always
			// null here.
			getTaskManager().sendDynamic(content, mAudioId, mImageId, null);
		}
	}

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		// 207 is the voice upload reply: success keeps the attachment id, failure clears the
		// length label and lets the user record again.
		if (what == 207) {
			if (successed) {
				mAudioId = ((UploadDynamicAttachmentResult) data).getAttachmentId();
				mDeleteVoiceBtn.setVisibility(View.VISIBLE);
			} else {
				onRequestFail(data);
				mVoiceText.setText("");
				mRecordBtn.setEnabled(true);
			}
		} else if (what == 201) {
			// Cleared before the success check so that after a failure the user can tap publish
			// again.
			mSending = false;
			if (successed) {
				UIUtilities.showToast(this, R.string.publish_succed);
				// After a successful post, the list screen replaces this one.
				startActivity(DynamicListActivity.getIntent(this, false, true));
				finish();
			} else {
				onRequestFail(data);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Stops a recording still running when the screen is destroyed; that clip is never
		// uploaded.
		if (mRecorder != null) {
			mRecorder.setRecording(false);
		}
		super.onDestroy();
	}
}
