/*
 * Writes a new discussion post, or a forward when the intent carries a nonzero forward id, and in
 * that case the picture picker is hidden. A picture picked from the gallery is copied into the
 * photo folder and compressed, and whether that copy's path is set decides which of the two
 * task-manager send calls is used. A progress dialog stays up while the post is sent; onUpdate
 * closes it on reply 45 or 248, and cancelling it stops WriteDiscussTask.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.fragment.dialog.ProgressDialogFragment;
import com.ralsarex.mobile72.qh.task.network.WriteDiscussTask;
import com.ralsarex.mobile72.qh.utils.BitmapUtil;
import com.ralsarex.mobile72.qh.utils.FileUtil;
import com.ralsarex.mobile72.qh.utils.UIUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Writes a discussion post of the class, optionally with one picture, or forwards the post
 * forwardId. Returns RESULT_OK when the post is sent.
 */
public class WriteDiscussActivity extends SchoolActivity {

	/**
	 * Intent extra keys written by getIntent and read in onCreate.
	 */
	private static final String EXTRAS_FORWARD_ID = "extras_forward_id";
	private static final String EXTRAS_CLASS_ID = "extras_class_id";
	private static final int REQUEST_PICK_IMAGE = 1;

	/**
	 * 0 means a new post and any other value means a forward of that post.
	 */
	private long mForwardId;
	/**
	 * Falls back to the account's own class only when the extra is missing.
	 */
	private long mClassId;
	private EditText mContentEdit;
	private ImageView mImageView;
	/** The compressed copy of the picked picture, or null for a text post. */
	private String mImagePath;

	public static Intent getIntent(Context from, long forwardId, long classId) {
		Intent intent = new Intent(from, WriteDiscussActivity.class);
		intent.putExtra(EXTRAS_FORWARD_ID, forwardId);
		intent.putExtra(EXTRAS_CLASS_ID, classId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_discuss);
		mForwardId = getIntent().getLongExtra(EXTRAS_FORWARD_ID, 0);
		mClassId = getIntent().getLongExtra(EXTRAS_CLASS_ID, getAccount().getClassId());
		setTitle(mForwardId == 0 ? R.string.write_discuss : R.string.forward_discuss);
		mContentEdit = (EditText) findViewById(R.id.input_content);
		mImageView = (ImageView) findViewById(R.id.discuss_image);
		// A forward carries no picture of its own, so the picker is only shown for new posts.
		mImageView.setVisibility(mForwardId == 0 ? View.VISIBLE : View.GONE);
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Picks from the shared external image store; the chosen URI comes back to
				// onActivityResult.
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_PICK_IMAGE);
			}
		});
		setRightTextButton(getString(R.string.publish), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSend();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			// copyImage returns null on failure, and then no preview is drawn and no picture is
			// sent.
			mImagePath = copyImage(data.getData());
			if (mImagePath != null) {
				mImageView.setImageBitmap(BitmapFactory.decodeFile(mImagePath));
			}
		}
	}

	/**
	 * Makes sure the photo folder exists, copies the picked stream into a new .jpg file there,
	 * compresses that file through BitmapUtil and returns the same file's path.
	 */
	private String copyImage(Uri uri) {
		try {
			FileUtil.checksdfilepath(FileUtil.PHOTO);
			File file = new File(FileUtil.PHOTO, FileUtil.getfilename() + ".jpg");
			InputStream in = getContentResolver().openInputStream(uri);
			FileUtil.copy(in, new FileOutputStream(file));
			BitmapUtil.compress(file, 480, 60);
			return file.getAbsolutePath();
		} catch (Exception e) {
			UIUtilities.showToast(this, "获取图片失败");
			return null;
		}
	}

	private void doSend() {
		String content = mContentEdit.getEditableText().toString();
		// Text or a picture is required; a forward without text is refused too, as it can have no
		// picture.
		if (TextUtils.isEmpty(content) && mImagePath == null) {
			UIUtilities.showToast(this, R.string.discuss_content_null);
			return;
		}
		// The dialog goes up before the request, and onUpdate closes it on either reply.
		showDialog(SendingDialogFragment.class);
		// as for comments: a teacher sends the user id, a parent the account id
		long userId = getAccount().getUserType() == 3 ? getAccount().getId() : getAccount().getUserId();
		// A text post and a picture post use different task-manager calls; both send the user name
		// and the chosen id as a string.
		if (mImagePath == null) {
			getTaskManager().writeDiscuss(content, mClassId, mForwardId, getAccount().getUserName(), userId + "");
		} else {
			getTaskManager().writeJPEGImageDiscuss(content, mClassId, mImagePath, mForwardId,
					getAccount().getUserName(), userId + "");
		}
	}

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		// 45 and 248 are the two send replies handled here; either one closes the dialog.
		if (what == 45 || what == 248) {
			dismissDialog(SendingDialogFragment.class);
			if (!successed) {
				onRequestFail(data);
			} else {
				UIUtilities.showToast(this, R.string.publish_succed);
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	/**
	 * Static nested class, as the framework must be able to recreate the fragment on its own.
	 */
	public static class SendingDialogFragment extends ProgressDialogFragment {
		@Override
		protected String getMessage() {
			return getString(R.string.sending);
		}

		@Override
		protected void onCancel() {
			// Cancelling the dialog stops the running WriteDiscussTask, which leaves the user on
			// the write screen.
			mTaskManager.stopTask(WriteDiscussTask.class);
		}
	}
}
