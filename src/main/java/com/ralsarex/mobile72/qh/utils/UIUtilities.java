/*
 * Forwards each toast, given as text or as a string resource id, to AlertUtil.showText.
 */
package com.ralsarex.mobile72.qh.utils;

import android.content.Context;

import com.ralsarex.mobile72.qh.activity.utils.AlertUtil;

/**
 * Short toasts, as AlertUtil shows them.
 */
public class UIUtilities {

	public static void showToast(Context c, CharSequence text) {
		AlertUtil.showText(c, text);
	}

	public static void showToast(Context c, int resId) {
		AlertUtil.showText(c, resId);
	}
}
