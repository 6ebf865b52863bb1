/*
 * Callback for loading a bitmap into a view of type T: the start hook is optional, while
 * completion, with the bitmap's source, and failure must be handled.
 */
package com.ralsarex.lib.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ralsarex.lib.bitmap.BitmapDisplayConfig;

/**
 * Hears how loading a bitmap into a view goes.
 */
public abstract class BitmapLoadCallBack<T extends View> {

	/**
	 * Does nothing unless a subclass overrides it.
	 */
	public void onLoadStarted(T container, String uri, BitmapDisplayConfig config) {
	}

	public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadFrom from);

	public abstract void onLoadFailed(T container, String uri, Drawable failedDrawable);
}
