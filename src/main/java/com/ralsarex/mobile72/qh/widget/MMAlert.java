/*
 * Builds and shows a bottom action sheet in code, with no layout file. It makes an untitled dialog
 * holding a vertical column of text rows: an optional title, the given items, then one closing
 * row. Each row's listener closes the dialog first and then reports the row's index. The dialog is
 * returned already shown, so the caller can dismiss it.
 */
package com.ralsarex.mobile72.qh.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;

/**
 * Action sheet at the bottom of the screen: an optional title, one button per item and a cancel
 * button. A tap reports the item's index (cancel reports items.length) and closes the sheet.
 */
public final class MMAlert {

	/**
	 * whichButton counts only the item rows and the closing row, never the title. The closing
	 * row's value is always items.length.
	 */
	public interface OnAlertSelectId {
		void onClick(int whichButton);
	}

	private MMAlert() {
	}

	public static Dialog showAlert(Context context, String title, String[] items, String exit,
			final OnAlertSelectId alertDo) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundResource(R.color.dialog_bg);
		if (!TextUtils.isEmpty(title)) {
			// The title row gets a null listener, so tapping it neither reports anything nor
			// closes the sheet.
			layout.addView(button(context, title, null));
		}
		// Appends the closing row after the items. For example, items {"A", "B"} give labels {"A",
		// "B", cancel}, and the closing row reports 2. When exit is null or empty, the app's
		// cancel string is used.
		String[] labels = new String[items.length + 1];
		System.arraycopy(items, 0, labels, 0, items.length);
		labels[items.length] = TextUtils.isEmpty(exit) ? context.getString(R.string.cancel) : exit;
		for (int i = 0; i < labels.length; i++) {
			final int which = i;
			layout.addView(button(context, labels[i], new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the callback runs, so a callback that opens
					// another dialog does not have to close this one.
					dialog.dismiss();
					if (alertDo != null) {
						alertDo.onClick(which);
					}
				}
			}));
		}
		dialog.setContentView(layout);
		Window window = dialog.getWindow();
		// Bottom gravity and a full-width, content-high layout are applied after setContentView,
		// so the sheet spans the screen's width along the bottom edge.
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
		return dialog;
	}

	private static TextView button(Context context, String text, View.OnClickListener l) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		// Sets the minimum row height to 48 dp, converted to pixels. At density 2 this is 96 px.
		tv.setMinHeight((int) (48 * context.getResources().getDisplayMetrics().density));
		tv.setTextColor(context.getResources().getColor(R.color.text_dark));
		tv.setOnClickListener(l);
		return tv;
	}
}
