/*
 * Lets the user type feedback and submit it through the task manager while a progress dialog is
 * shown. A finished update with code 74 closes the dialog, then either reports the failure or
 * shows a toast and closes the screen. Cancelling the dialog stops the feedback task.
 */
package com.ralsarex.mobile72.qh.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.fragment.dialog.ProgressDialogFragment;
import com.ralsarex.mobile72.qh.task.network.FeedBackTask;
import com.ralsarex.mobile72.qh.utils.L;
import com.ralsarex.mobile72.qh.utils.UIUtilities;

public class FeedbackActivity extends SchoolActivity {

	private EditText et_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		et_content = (EditText) findViewById(R.id.content);
		setTitle(R.string.feedback);
		setRightTextButton(getString(R.string.submit), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = et_content.getText().toString();
				// isEmpty rejects only empty text; input of only spaces is still sent.
				if (TextUtils.isEmpty(content)) {
					UIUtilities.showToast(FeedbackActivity.this,"信息不能为空");
				} else {
					// The dialog is shown before the task starts so that onUpdate can dismiss it
					// when the result arrives.
					showDialog(SendingDialogFragment.class);
					getTaskManager().feedback(content);
				}
			}
		});
	}

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		super.onUpdate(what, data, successed);
		// 74: feedback task
		if (what == 74) {
			// Dismissed on both success and failure, before either branch runs.
			dismissDialog(SendingDialogFragment.class);
			if (!successed) {
				L.e(this, "onCreateAlbumFail");
				onRequestFail(data);
			} else {
				UIUtilities.showToast(FeedbackActivity.this,"发送成功");
				finish();
			}
		}
	}

	public static class SendingDialogFragment extends ProgressDialogFragment {

		@Override
		protected String getMessage() {
			return getString(R.string.sending);
		}

		@Override
		protected void onCancel() {
			// Cancelling the progress dialog stops the running FeedBackTask, so no code 74 result
			// should follow.
			mTaskManager.stopTask(FeedBackTask.class);
		}
	}

}
