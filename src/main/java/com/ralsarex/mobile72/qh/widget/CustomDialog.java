/*
 * Wraps a Dialog built on the custom_dialog layout and offers setters that fill in and reveal its
 * parts; each setter returns this, so calls can chain before show(). The views are looked up once
 * in the constructor and reused, so every setter works on the same dialog. The list and the
 * message share the content area: showing a list hides the message container, and a later
 * setMessage shows it again.
 */
package com.ralsarex.mobile72.qh.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;

/**
 * The app's alert dialog: a title, a message (or a progress message), a list of choices or a
 * custom view, and up to two buttons. Each part shows only once it is set.
 */
public class CustomDialog {

	/**
	 * The wrapped dialog; subclasses reach it directly and callers reach it through getDialog.
	 */
	protected Dialog mDialog;

	/**
	 * Row last checked in a single-choice list; it is -1 until one is set and is updated on every
	 * tap.
	 */
	protected int mCheckedItem = -1;

	protected ListView mList;

	protected View mContentContainer;

	protected View mMessageContainer;

	private TextView mTitle;

	private TextView mMessage;

	private View mProgress;

	private ViewGroup mCustom;

	private Button mPositiveButton;

	private Button mNegativeButton;

	/**
	 * When isSystem is true, the window becomes an overlay shown over other apps; this is set
	 * right after the layout is built, before anything can show the dialog.
	 */
	public CustomDialog(Context context, boolean isSystem) {
		this(context);
		if (isSystem) {
			// 设置为系统级
			mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
		}
	}

	public CustomDialog(Context context) {
		// Every later findViewById depends on this layout being set first.
		mDialog = new Dialog(context, R.style.CustomDialog);
		mDialog.setContentView(R.layout.custom_dialog);
		mTitle = (TextView) findViewById(R.id.dialog_title);
		mMessageContainer = findViewById(R.id.dialog_message_container);
		mMessage = (TextView) findViewById(R.id.dialog_message);
		mProgress = findViewById(R.id.dialog_progress);
		mContentContainer = findViewById(R.id.dialog_content_container);
		mList = (ListView) findViewById(R.id.dialog_list);
		mCustom = (ViewGroup) findViewById(R.id.dialog_custom);
		mPositiveButton = (Button) findViewById(R.id.dialog_positive);
		mNegativeButton = (Button) findViewById(R.id.dialog_negative);
	}

	/**
	 * The dialog's own themed context, used to resolve string and array resources and to inflate
	 * views.
	 */
	protected Context getContext() {
		return mDialog.getContext();
	}

	public View findViewById(int id) {
		return mDialog.findViewById(id);
	}

	public Dialog getDialog() {
		return mDialog;
	}

	public CustomDialog setTitle(int resId) {
		return setTitle(getContext().getString(resId));
	}

	public CustomDialog setTitle(CharSequence title) {
		mTitle.setText(title);
		mTitle.setVisibility(View.VISIBLE);
		return this;
	}

	public CustomDialog setMessage(int resId) {
		return setMessage(getContext().getString(resId));
	}

	public CustomDialog setMessage(CharSequence message) {
		mMessage.setText(message);
		mMessageContainer.setVisibility(View.VISIBLE);
		// A plain message hides the spinner, so a progress dialog that is given a plain message
		// loses its spinner.
		mProgress.setVisibility(View.GONE);
		return this;
	}

	/** Shows the message beside a spinner. */
	public CustomDialog setProgressMessage(String message) {
		// setMessage hides the spinner, so it has to run before the spinner is shown again.
		setMessage(message);
		mProgress.setVisibility(View.VISIBLE);
		return this;
	}

	public CustomDialog setCancelable(boolean cancelable) {
		mDialog.setCancelable(cancelable);
		return this;
	}

	public CustomDialog setCanceledOnTouchOutside(boolean cancel) {
		mDialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public CustomDialog setOnCancelListener(DialogInterface.OnCancelListener listener) {
		mDialog.setOnCancelListener(listener);
		return this;
	}

	public CustomDialog setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
		return setPositiveButton(getContext().getString(resId), listener);
	}

	public CustomDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		setButton(mPositiveButton, text, listener, DialogInterface.BUTTON_POSITIVE);
		return this;
	}

	public CustomDialog setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
		return setNegativeButton(getContext().getString(resId), listener);
	}

	public CustomDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		setButton(mNegativeButton, text, listener, DialogInterface.BUTTON_NEGATIVE);
		return this;
	}

	/** Without a listener the button just dismisses; with one, the listener dismisses. */
	private void setButton(Button button, CharSequence text, final DialogInterface.OnClickListener listener,
			final int which) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		// The shared button bar is revealed along with whichever button is set first.
		findViewById(R.id.dialog_buttons).setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The listener receives the wrapped Dialog and BUTTON_POSITIVE or
					// BUTTON_NEGATIVE, and must dismiss the dialog itself.
					listener.onClick(mDialog, which);
				} else {
					dismiss();
				}
			}
		});
	}

	public CustomDialog setItems(int itemsId, DialogInterface.OnClickListener listener) {
		return setItems(getContext().getResources().getStringArray(itemsId), listener);
	}

	/** A list of choices; a tap calls the listener with the row's index. */
	public CustomDialog setItems(CharSequence[] items, final DialogInterface.OnClickListener listener) {
		// Rows use custom_dialog_list_item with its item_text view; showList also hides the
		// message.
		showList(new ArrayAdapter<CharSequence>(getContext(), R.layout.custom_dialog_list_item, R.id.item_text, items));
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					// A tap does not dismiss the dialog; the listener decides what happens.
					listener.onClick(mDialog, position);
				}
			}
		});
		return this;
	}

	public CustomDialog setSingleChoiceItems(int itemsId, int checkedItem, DialogInterface.OnClickListener listener) {
		return setSingleChoiceItems(getContext().getResources().getStringArray(itemsId), checkedItem, listener);
	}

	/** A list with the checked row marked; a tap checks the row and calls the listener. */
	public CustomDialog setSingleChoiceItems(String[] items, int checkedItem,
			final DialogInterface.OnClickListener listener) {
		mCheckedItem = checkedItem;
		showList(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice,
				android.R.id.text1, items));
		// Single-choice mode lets setItemChecked mark the starting row's radio button and moves
		// the mark on each tap.
		mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mList.setItemChecked(checkedItem, true);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mCheckedItem = position;
				if (listener != null) {
					listener.onClick(mDialog, position);
				}
			}
		});
		return this;
	}

	/**
	 * Reveals the content area with the list and hides the message container; the new adapter
	 * replaces any earlier list.
	 */
	private void showList(ListAdapter adapter) {
		mContentContainer.setVisibility(View.VISIBLE);
		mList.setVisibility(View.VISIBLE);
		mMessageContainer.setVisibility(View.GONE);
		mList.setAdapter(adapter);
	}

	public CustomDialog setCustomView(int layoutId) {
		// Inflated against mCustom so it gets that parent's layout parameters, but not attached,
		// because setCustomView adds it.
		return setCustomView(LayoutInflater.from(getContext()).inflate(layoutId, mCustom, false));
	}

	public CustomDialog setCustomView(View view) {
		// Any earlier custom view is removed, so each call replaces the content instead of
		// stacking views.
		mCustom.removeAllViews();
		mCustom.addView(view);
		mCustom.setVisibility(View.VISIBLE);
		mContentContainer.setVisibility(View.VISIBLE);
		return this;
	}

	public void show() {
		// The isShowing checks make a repeated show or dismiss call do nothing.
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}

	public void dismiss() {
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
