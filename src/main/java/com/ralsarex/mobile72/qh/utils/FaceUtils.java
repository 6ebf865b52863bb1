package com.ralsarex.mobile72.qh.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.ralsarex.mobile72.qh.R;

/**
 * Shows face codes (R.array.face_codes, e.g. "[微笑]") in a text as the pictures of
 * R.array.face_icons at the same index.
 */
public class FaceUtils {

	private static final int FACE_SIZE_DP = 20;

	public static SpannableString replaceFace(Context c, String text) {
		return replace(c, text, FACE_SIZE_DP);
	}

	/** text with each face code covered by its picture, sizeDp square. */
	static SpannableString replace(Context c, String text, int sizeDp) {
		SpannableString result = new SpannableString(text == null ? "" : text);
		Resources res = c.getResources();
		String[] codes = res.getStringArray(R.array.face_codes);
		TypedArray icons = res.obtainTypedArray(R.array.face_icons);
		int size = Math.round(sizeDp * res.getDisplayMetrics().density);
		String s = result.toString();
		for (int i = 0; i < codes.length; i++) {
			for (int at = s.indexOf(codes[i]); at >= 0; at = s.indexOf(codes[i], at + codes[i].length())) {
				Drawable face = icons.getDrawable(i);
				face.setBounds(0, 0, size, size);
				result.setSpan(new ImageSpan(face, ImageSpan.ALIGN_BOTTOM), at, at + codes[i].length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		icons.recycle();
		return result;
	}
}
