/*
 * Wraps Android toasts, one shared progress dialog and a simple alert dialog. processThread keeps
 * its dialog in the static pd, which hideeProcess later dismisses.
 */
package com.ralsarex.mobile72.qh.activity.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

public class AlertUtil {
	public static void showText(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
	public static void showText(Context context, int resid) {
		Toast.makeText(context, resid, Toast.LENGTH_SHORT).show();
	}
	
	public static ProgressDialog pd;
	public static void processThread(Context c, String title,
			String message) {
		pd = ProgressDialog.show(c, title, message);
	}

	public static void hideeProcess() {
		// Does nothing if no dialog was shown yet or it is already gone.
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}
	/**
	 * 工具函数，用于显示提示框
	 */
	public static void showDialog(Context context,String title,String msg,String btnText,DialogInterface.OnClickListener onlistener, String cancleBtnText, DialogInterface.OnClickListener cancleListener) {
		// Each part is added only when its text is non-empty, so null or "" for cancleBtnText
		// gives a one-button dialog, and a listener whose button text is empty is ignored.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (!TextUtils.isEmpty(msg)) {
			builder.setMessage(msg);
		}
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		if (!TextUtils.isEmpty(btnText)) {
			builder.setPositiveButton(btnText, onlistener);
		}
		if (!TextUtils.isEmpty(cancleBtnText)) {
			builder.setNegativeButton(cancleBtnText, cancleListener);
		}
		builder.create().show();
	}
}
