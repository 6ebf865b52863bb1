package com.ralsarex.mobile72.qh.widget;

import android.content.Context;

/**
 * A list shown under an anchor view; the platform's list popup serves it.
 */
public class ListPopupWindow extends android.widget.ListPopupWindow {

	public ListPopupWindow(Context context) {
		super(context);
	}
}
