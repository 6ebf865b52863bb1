/*
 * Shows images through the shared universal-image-loader instance: web pictures with the common
 * cached options, avatars with a placeholder chosen by user type, and pager pictures forwarded to
 * a BitmapLoadCallBack. It also clears the caches and encodes pictures as JPEG for upload. Every
 * call goes through ImageLoader.getInstance(), so the loader must be initialised before any of
 * these methods runs.
 */
package com.ralsarex.mobile72.qh.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.ralsarex.lib.bitmap.BitmapDisplayConfig;
import com.ralsarex.lib.bitmap.callback.BitmapLoadCallBack;
import com.ralsarex.lib.bitmap.callback.BitmapLoadFrom;
import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.widget.MatrixImageView;

import java.io.ByteArrayOutputStream;

/**
 * Web images and avatars through universal-image-loader (memory and disc cache), and the
 * picture sent on upload.
 */
public class ImageUtils {

	/**
	 * Shared by every web image and by the pager load; it sets no placeholder, only memory and
	 * disc caching.
	 */
	private static final DisplayImageOptions WEB_OPTIONS = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true).build();

	/**
	 * Built anew on each call so each avatar shows its own default picture while loading, for an
	 * empty URL and when loading fails.
	 */
	private static DisplayImageOptions avatarOptions(int defaultRes) {
		return new DisplayImageOptions.Builder().showStubImage(defaultRes)
				.showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes)
				.cacheInMemory(true).cacheOnDisc(true).build();
	}

	public static void displayWebImage(String url, ImageView v) {
		ImageLoader.getInstance().displayImage(url, v, WEB_OPTIONS);
	}

	public static void displayAvatar(String url, ImageView v) {
		ImageLoader.getInstance().displayImage(url, v, avatarOptions(R.drawable.avatar_0));
	}

	/** The default picture follows the user type: 1 teacher, 2 or 3 parent, else generic. */
	public static void displayAvatar(String url, ImageView v, int userType) {
		// For example, userType 3 picks avatar_2, and 0 or any other unlisted value picks
		// avatar_0.
		int res = userType == 1 ? R.drawable.avatar_1
				: (userType == 2 || userType == 3) ? R.drawable.avatar_2 : R.drawable.avatar_0;
		ImageLoader.getInstance().displayImage(url, v, avatarOptions(res));
	}

	public static void displayAvatar(long userId, ImageView v, int userType) {
		// Turns the user id into the middle-size avatar URL, then applies the same user-type rule
		// for the default picture.
		displayAvatar(AvatarUrlUtils.getMiddleAvatarUrl(userId), v, userType);
	}

	/** Loads a full picture for the pager and reports to cb, which shows it. */
	public static void displayImagePager(String url, final MatrixImageView v,
			final BitmapLoadCallBack<MatrixImageView> cb) {
		// loadImage is not bound to a view, so the callback, given v, does the showing; each
		// config passed to it is a fresh default.
		ImageLoader.getInstance().loadImage(url, WEB_OPTIONS, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String uri, View view) {
				cb.onLoadStarted(v, uri, new BitmapDisplayConfig());
			}

			@Override
			public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
				cb.onLoadCompleted(v, uri, bitmap, new BitmapDisplayConfig(), BitmapLoadFrom.URI);
			}

			@Override
			public void onLoadingFailed(String uri, View view, FailReason reason) {
				// No drawable is passed to the callback on failure.
				cb.onLoadFailed(v, uri, null);
			}
		});
	}

	public static void cancelDisplay(ImageView v) {
		ImageLoader.getInstance().cancelDisplayTask(v);
	}

	public static void clearMemoryCache() {
		ImageLoader.getInstance().clearMemoryCache();
	}

	public static void clearDiskCache() {
		ImageLoader.getInstance().clearDiscCache();
	}

	/** The picture as JPEG, scaled so its longer side is at most maxSize. */
	public static byte[] processUploadImage(String path, int maxSize) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The whole JPEG, at quality 80, is held in memory before being returned.
		BitmapUtil.decodeScaled(path, maxSize).compress(Bitmap.CompressFormat.JPEG, 80, out);
		return out.toByteArray();
	}
}
