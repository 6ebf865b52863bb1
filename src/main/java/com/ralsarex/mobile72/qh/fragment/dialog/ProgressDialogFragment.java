/*
 * Builds a progress dialog from the CustomDialog wrapper and gives its inner Dialog to the
 * fragment framework. Subclasses set the title, the message and the cancel reaction by overriding
 * the three protected methods.
 */
package com.ralsarex.mobile72.qh.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ralsarex.mobile72.qh.widget.CustomDialog;

public class ProgressDialogFragment extends SchoolDialogFragment {

	/**
	 * Runs when the user cancels, but only if the fragment was cancelable when onCreateDialog ran.
	 */
	protected void onCancel() {

	}

	/**
	 * Returning null skips setting a title, and getMessage works the same way.
	 */
	protected String getTitle() {
		return null;
	}

	protected String getMessage() {
		return null;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		CustomDialog dialog = new CustomDialog(getBaseActivity());
		Dialog realDialog = dialog.getDialog();
		realDialog.setCanceledOnTouchOutside(false);
		if (isCancelable()) {
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					ProgressDialogFragment.this.onCancel();
				}
			});
		}

		String title = getTitle();
		String message = getMessage();

		if (title != null) {
			dialog.setTitle(title);
		}

		if (message != null) {
			dialog.setProgressMessage(message);
		}

		return realDialog;
	}

}
