package com.ralsarex.mobile72.qh.utils;

import android.graphics.Bitmap;

/**
 * Bitmap sizing for thumbnails.
 */
public class ImageTools {

	/** b scaled to w x h. */
	public static Bitmap zoomBitmap(Bitmap b, int w, int h) {
		return Bitmap.createScaledBitmap(b, w, h, true);
	}
}
