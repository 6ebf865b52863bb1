/*
 * Shows one picture in a zoomable MatrixImageView, loaded by ImageUtils.displayImagePager from the
 * intent's data. Zoom gestures are switched on only after a bitmap was shown; on failure they stay
 * off and a short toast appears.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ralsarex.lib.bitmap.BitmapDisplayConfig;
import com.ralsarex.lib.bitmap.callback.BitmapLoadCallBack;
import com.ralsarex.lib.bitmap.callback.BitmapLoadFrom;
import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.BaseActivity;
import com.ralsarex.mobile72.qh.utils.ImageUtils;
import com.ralsarex.mobile72.qh.widget.MatrixImageView;

/**
 * One picture (the intent's data, an http URL) full screen and zoomable; back, or a tap while
 * no picture is shown, closes it.
 */
public class BigImageActivity extends BaseActivity {

	/**
	 * The URL goes in the intent's data, which onCreate reads without a null check, so start this
	 * screen through this method.
	 */
	public static Intent getViewIntent(Context context, Uri uri) {
		Intent intent = new Intent(context, BigImageActivity.class);
		intent.setData(uri);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_big_image);
		final MatrixImageView imageView = (MatrixImageView) findViewById(R.id.image);
		// Any click the view passes to this listener closes the screen.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageUtils.displayImagePager(getIntent().getData().toString(), imageView,
				new BitmapLoadCallBack<MatrixImageView>() {
					@Override
					public void onLoadCompleted(MatrixImageView container, String uri, Bitmap bitmap,
							BitmapDisplayConfig config, BitmapLoadFrom from) {
						// Gestures are enabled before the bitmap is set, and only on this success
						// path.
						imageView.setGestureEnable(true);
						imageView.setImageBitmap(bitmap);
					}

					@Override
					public void onLoadFailed(MatrixImageView container, String uri, Drawable drawable) {
						imageView.setGestureEnable(false);
						Toast.makeText(BigImageActivity.this, "图片无法加载", Toast.LENGTH_SHORT).show();
					}
				});
	}
}
