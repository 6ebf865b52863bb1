/*
 * Builds a thumbnail on a background thread, trying three sources in turn: the thumbnail file, a
 * downsampled decode of the file, then a video frame. It stops trying once cancelled. On the main
 * thread it sets the result on the view, unless the task was cancelled or nothing could be
 * decoded. The paths come from the constructor rather than from the execute arguments.
 */
package com.ralsarex.mobile72.qh.task.local;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

/**
 * Loads a local file's thumbnail into an ImageView: the MediaStore thumbnail when there is one,
 * else a small decode of the image, else a video frame.
 */
public class ShowThumbnailTask extends AsyncTask<String, Void, Bitmap> {

	/**
	 * Smallest the shorter side may shrink to: a 1000x800 picture gets sample 8 (800/16 = 50 < 96
	 * stops it), decoding to about 125x100.
	 */
	private static final int THUMB_SIZE = 96;

	private String mThumbPath;
	private String mFilePath;
	private ImageView mImageView;

	public ShowThumbnailTask(String thumbPath, String filePath, ImageView v) {
		mThumbPath = thumbPath;
		mFilePath = filePath;
		mImageView = v;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap bitmap = null;
		if (mThumbPath != null) {
			bitmap = BitmapFactory.decodeFile(mThumbPath);
		}
		// Each later source is skipped once the task is cancelled.
		if (bitmap == null && !isCancelled()) {
			bitmap = decodeSampled(mFilePath);
		}
		if (bitmap == null && !isCancelled()) {
			bitmap = ThumbnailUtils.createVideoThumbnail(mFilePath, MediaStore.Images.Thumbnails.MINI_KIND);
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A task cancelled after decoding leaves the view untouched, and a null bitmap keeps the
		// view's current image.
		if (!isCancelled() && bitmap != null) {
			mImageView.setImageBitmap(bitmap);
		}
	}

	private static Bitmap decodeSampled(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// First pass reads only the size and allocates no pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// A file that is not a picture reports no size, so null is returned and the video fallback
		// runs.
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while (Math.min(opts.outWidth, opts.outHeight) / (sample * 2) >= THUMB_SIZE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}
}
