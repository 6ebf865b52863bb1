/*
 * Resets a password in two requests. get_vcode asks the server to text a code for the typed user
 * name, and the send button checks the form and submits the name, user type, code and new
 * password. onUpdate tells the two replies apart by request code: 12 for the code and 13 for the
 * reset. A progress dialog covers the reset request and is dismissed when its reply arrives.
 */
package com.ralsarex.mobile72.qh.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.fragment.dialog.ProgressDialogFragment;
import com.ralsarex.mobile72.qh.task.network.ResetPasswordTask;
import com.ralsarex.mobile72.qh.utils.UIUtilities;

/**
 * Resets a forgotten password: the server sends a code by SMS to the account's number, and the code
 * with the new password (typed twice) sets it.
 */
public class ResetPasswordActivity extends SchoolActivity {
	private EditText mUsernameEdit;
	private RadioGroup mUserTypeGroup;
	private EditText mVCodeEdit;
	private EditText mFirstPwdEdit;
	private EditText mSecondPwdEdit;

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.reset_password);
		setTitle(R.string.reset_password);
		setRightButton(R.drawable.icon_send, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		mUsernameEdit = (EditText) findViewById(R.id.input_username);
		mUserTypeGroup = (RadioGroup) findViewById(R.id.user_type);
		mVCodeEdit = (EditText) findViewById(R.id.input_vcode);
		mFirstPwdEdit = (EditText) findViewById(R.id.input_first_pwd);
		mSecondPwdEdit = (EditText) findViewById(R.id.input_second_pwd);
		// The only check before asking for a code is that the user name is not empty.
		findViewById(R.id.get_vcode).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String username = mUsernameEdit.getEditableText().toString();
				if (TextUtils.isEmpty(username)) {
					UIUtilities.showToast(ResetPasswordActivity.this, R.string.empty_username);
				} else {
					getTaskManager().getVCode(username);
				}
			}
		});
	}

	/**
	 * The checks run in order and only the first failure is reported: missing name or code, then a
	 * missing password, then passwords that do not match.
	 */
	private void submit() {
		String username = mUsernameEdit.getEditableText().toString();
		String vcode = mVCodeEdit.getEditableText().toString();
		String firstPwd = mFirstPwdEdit.getEditableText().toString();
		String secondPwd = mSecondPwdEdit.getEditableText().toString();
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(vcode)) {
			UIUtilities.showToast(this, R.string.empty_username_vcode);
		} else if (TextUtils.isEmpty(firstPwd) || TextUtils.isEmpty(secondPwd)) {
			UIUtilities.showToast(this, R.string.password_null);
		} else if (!firstPwd.equals(secondPwd)) {
			UIUtilities.showToast(this, R.string.password_not_equal);
		} else {
			// 1: teacher, 3: parent
			int userType = mUserTypeGroup.getCheckedRadioButtonId() == R.id.user_type_parent ? 3 : 1;
			// The dialog is shown before the request starts and dismissed in onUpdate when request
			// 13 replies.
			showDialog(SubmitingDialgFragment.class);
			getTaskManager().resetPassword(username, userType, vcode, firstPwd);
		}
	}

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		if (what == 12) {
			if (successed) {
				UIUtilities.showToast(this, R.string.vcode_sent);
			} else {
				onRequestFail(data);
			}
		} else if (what == 13) {
			dismissDialog(SubmitingDialgFragment.class);
			if (successed) {
				UIUtilities.showToast(this, R.string.reset_password_succeed);
				// The screen closes only after a successful reset; on failure it stays open so the
				// form can be corrected.
				finish();
			} else {
				onRequestFail(data);
			}
		}
	}

	/**
	 * A progress dialog for the reset request; cancelling it stops the running ResetPasswordTask.
	 */
	public static class SubmitingDialgFragment extends ProgressDialogFragment {

		@Override
		protected String getMessage() {
			return getString(R.string.submiting);
		}

		@Override
		protected void onCancel() {
			mTaskManager.stopTask(ResetPasswordTask.class);
		}
	}
}
