/*
 * Base class for the app's dialog fragments. At construction it takes the application singleton
 * and its task manager, and it forwards the dialog, inflater and cursor helpers to the host
 * activity.
 */
package com.ralsarex.mobile72.qh.fragment.dialog;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;

import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.activity.base.BaseActivity;
import com.ralsarex.mobile72.qh.task.TaskManager;

public class SchoolDialogFragment extends DialogFragment {

	protected SchoolApp mSchoolApp = SchoolApp.getInstance();
	protected TaskManager mTaskManager = mSchoolApp.getTaskManager();

	protected <T extends SchoolDialogFragment> void dismissDialog(Class<T> clss) {
		getBaseActivity().dismissDialog(clss);
	}

	protected LayoutInflater getInflater() {
		return LayoutInflater.from(getBaseActivity());
	}

	protected BaseActivity getBaseActivity() {
		// Every helper goes through this cast, so the fragment must be attached to a BaseActivity.
		// Any other host throws ClassCastException.
		return (BaseActivity) getActivity();
	}

	protected <T extends DialogFragment> void showDialog(Class<T> clss) {
		getBaseActivity().showDialog(clss);
	}

	protected <T extends DialogFragment> void showDialog(Class<T> clss, Bundle args) {
		getBaseActivity().showDialog(clss, args);
	}

	protected void startManagingCursor(Cursor c) {
		getBaseActivity().startManagingCursor(c);
	}

}
