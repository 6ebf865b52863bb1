/*
 * Wraps an Android Dialog that uses the CustomDialog style and the dialog_exchange layout, which
 * holds an edit field, an alert text and two buttons. Both constructors create the dialog and then
 * call onCreate, which sets the layout and looks up the four views, so every other method relies
 * on construction having finished. The button setters and the cancel options return this so calls
 * can be chained before show.
 */
package com.ralsarex.mobile72.qh.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;

public class ExchangeDialog {

	private Dialog mDialog;

	protected Context mContext;

	private EditText mEditText;

	private TextView mAlertTv;

	private Button mCancleButton;

	private Button mOkButton;

	public ExchangeDialog(Context context, boolean isSystem) {
		mDialog = new Dialog(context, R.style.CustomDialog);
		if (isSystem) {
			// 设置为系统级
			mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		this.mContext = context;
		// This must stay last, after mDialog exists, because onCreate sets the content view on it
		// and finds the views from it.
		onCreate();
	}

	public ExchangeDialog(Context context) {
		mDialog = new Dialog(context, R.style.CustomDialog);
		this.mContext = context;
		onCreate();
	}

	public ExchangeDialog setCanceledOnTouchOutside(boolean cancel) {
		mDialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ExchangeDialog setCancelable(boolean cancelable) {
		mDialog.setCancelable(cancelable);
		return this;
	}

	public View findViewById(int id) {
		return mDialog.findViewById(id);
	}

	protected Context getContext() {
		return mDialog.getContext();
	}

	private void onCreate() {

		mDialog.setContentView(R.layout.dialog_exchange);
		mEditText = (EditText) findViewById(R.id.dialog_requestnumber_et);
		mAlertTv = (TextView) findViewById(R.id.dialog_alert_tv);
		mCancleButton = (Button) findViewById(R.id.dialog_cancle_btn);
		mOkButton = (Button) findViewById(R.id.dialog_ok_btn);
	}

	/**
	 * The OK button has no click handling until this is called.
	 */
	public ExchangeDialog setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
		mOkButton.setText(text);
		mOkButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					// The listener receives 1 here and 0 from the cancel button. When a listener
					// is given, the dialog is not dismissed automatically, so the listener must
					// call dismiss itself.
					listener.onClick(mDialog, 1);
				}else{
					dismiss();
				}
			}
		});
		return this;
	}

	public ExchangeDialog setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
		mCancleButton.setText(text);
		mCancleButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(mDialog, 0);
				}else{
					dismiss();
				}
			}
		});
		return this;
	}

	public void show() {
		// Checking isShowing first makes repeated show or dismiss calls do nothing.
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}

	public void dismiss() {
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	public Dialog getDialog() {
		return mDialog;
	}

	public Window getWindow() {
		return mDialog.getWindow();
	}
}
