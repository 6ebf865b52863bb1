package com.ralsarex.mobile72.qh.utils;

import android.content.Context;
import android.text.SpannableString;

/**
 * FaceUtils for chat bubbles: the same faces, drawn larger.
 */
public class FaceUtils2 {

	private static final int FACE_SIZE_DP = 24;

	public static SpannableString replaceFace(Context c, String text) {
		return FaceUtils.replace(c, text, FACE_SIZE_DP);
	}
}
