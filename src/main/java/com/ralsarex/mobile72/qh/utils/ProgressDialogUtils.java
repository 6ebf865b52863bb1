/*
 * Static factories that build an Android ProgressDialog, show it at once and return it so the
 * caller can later dismiss it. Each call makes a new dialog and keeps no reference to it.
 */
package com.ralsarex.mobile72.qh.utils;

import android.app.ProgressDialog;
import android.content.Context;

public final class ProgressDialogUtils {
	
	private static final String TAG = "ProgressDialogUtils";

	/**
	 * 显示进度条对话框
	 */
	public static ProgressDialog showProgressDialog(Context context,
			String title, String msg, boolean indeterminate) {
		ProgressDialog mProgressDialog = new ProgressDialog(context);
		// A null title skips setTitle, so the dialog keeps its default title.
		if (title != null) {
			mProgressDialog.setTitle(title);
		}
		mProgressDialog.setMessage(msg);
		mProgressDialog.setIndeterminate(indeterminate);
		mProgressDialog.show();
		return mProgressDialog;
	}
	
	/**
	 * Shows a dialog with no title, message or indeterminate setting applied.
	 */
	public static ProgressDialog showProgressDialog(Context context){
		ProgressDialog mProgressDialog = new ProgressDialog(context);
		mProgressDialog.show();
		return mProgressDialog;
	}
	
	public static ProgressDialog showProgressDialogWithTitle(Context context,
			String title, String msg, boolean indeterminate) {
		ProgressDialog mProgressDialog = new ProgressDialog(context);
		// Unlike the first overload, setTitle is always called, with an empty string in place of
		// null.
		if (title != null) {
			mProgressDialog.setTitle(title);
		} else {
			mProgressDialog.setTitle("");
		}
		mProgressDialog.setMessage(msg);
		mProgressDialog.setIndeterminate(indeterminate);
		mProgressDialog.show();
		return mProgressDialog;
	}
	
}
