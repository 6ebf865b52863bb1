/*
 * Edits a familiarity number, meaning a relation name and a phone number. The intent action picks
 * the add or edit title. On OK both fields are checked, copied into the passed object and sent
 * through the task manager while a sending dialog is shown. A result with code 71 closes the
 * dialog and leads either to the failure path or to a success check that finishes with RESULT_OK.
 */
package com.ralsarex.mobile72.qh.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.EditFamiliarityNumResult;
import com.ralsarex.mobile72.qh.data.Result;
import com.ralsarex.mobile72.qh.data.TeacherFamiliarityNumber;
import com.ralsarex.mobile72.qh.fragment.dialog.ProgressDialogFragment;
import com.ralsarex.mobile72.qh.task.network.EditFamiliarityNumTask;
import com.ralsarex.mobile72.qh.utils.L;
import com.ralsarex.mobile72.qh.utils.UIUtilities;

public class FamiliarityNumEditActivity extends SchoolActivity {

	private EditText et_name;
	private EditText et_tel;
	private String action;
	public static final String ACTION_FAMILIARITYNUM_UPDATE = "com.ralsarex.mobile72.qh.familiaritynum.update";
	public static final String ACTION_FAMILIARITYNUM_ADD = "com.ralsarex.mobile72.qh.familiaritynum.add";
	private TeacherFamiliarityNumber number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.familiaritynumedit);
		action = getIntent().getAction();
		if (ACTION_FAMILIARITYNUM_ADD.equals(action)) {
			setTitle(R.string.add_fn);
		} else {
			setTitle(R.string.edit_fn);
		}
		// The "number" extra is read for both actions and dereferenced at once below, so it must
		// always be present.
		number = (TeacherFamiliarityNumber) getIntent().getSerializableExtra("number");
		et_name = (EditText) findViewById(R.id.et_name);
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_name.setText(number.getRelation());
		et_tel.setText(number.getDn());

		setRightTextButton(getString(R.string.ok), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = et_name.getText().toString();
				String tel = et_tel.getText().toString();
				// If either field is empty, a toast is shown and no request is sent.
				if (TextUtils.isEmpty(name)||TextUtils.isEmpty(tel)) {
					UIUtilities.showToast(FamiliarityNumEditActivity.this, "信息不完整");
					return;
				}
				// The in-memory object is updated before the request, so it keeps the new values
				// even if the request later fails.
				number.setRelation(name);
				number.setDn(tel);
				showDialog(SendingDialogFragment.class);
				getTaskManager().EditFamiliarityNumRequest(0, name,tel, number.getNumber());
			}
		});
	}

	@Override
	public void onUpdate(int what, BaseData r, boolean successed) {
		super.onUpdate(what, r, successed);
		// 编辑亲情号码请求
		if (what != 71) {
			return;
		}
		dismissDialog(SendingDialogFragment.class);

		if (!successed) {
			L.e(this, "onCreateAlbumFail");
			onRequestFail(r);
		} else {
			onEditSuccess(r);
		}
	}

	/**
	 * Cancelling the dialog stops the running EditFamiliarityNumTask.
	 */
	public static class SendingDialogFragment extends ProgressDialogFragment {
		@Override
		protected String getMessage() {
			return getString(R.string.sending);
		}

		@Override
		protected void onCancel() {
			mTaskManager.stopTask(EditFamiliarityNumTask.class);
		}
	}

	/**
	 * Only edittype 0 is handled. A result of 1 closes the screen with RESULT_OK, and any other
	 * result shows the server summary and leaves the form open to retry.
	 */
	private void onEditSuccess(BaseData r) {
		EditFamiliarityNumResult result = (EditFamiliarityNumResult) r;
		if (result.edittype == 0) {
			Result a = result.result;
			if (a.getResult() == 1) {
				UIUtilities.showToast(this, "提交成功!");
				setResult(RESULT_OK);
				finish();
			} else {
				UIUtilities.showToast(this, a.getSummary());
			}
		}
	}
}
