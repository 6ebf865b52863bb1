/*
 * Shows a list of Image objects passed in the intent as a ViewPager of full-size pictures, with
 * the given title. The PagerAdapter inflates one page per position when the pager asks for it and
 * loads that image's large URL into it. It removes the page again when the pager destroys it.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.Image;
import com.ralsarex.mobile72.qh.utils.ImageUtils;

import java.util.ArrayList;

/**
 * Swipes through a list of pictures (the class circle's), full size, under a title.
 */
public class PhotoPagerActivity extends SchoolActivity {

	/**
	 * Intent keys used by both getIntent and onCreate.
	 */
	private static final String EXTRAS_IMAGES = "extras_images";
	private static final String EXTRAS_TITLE = "extras_title";

	public static Intent getIntent(Context from, ArrayList<Image> images, String title) {
		Intent intent = new Intent(from, PhotoPagerActivity.class);
		intent.putParcelableArrayListExtra(EXTRAS_IMAGES, images);
		intent.putExtra(EXTRAS_TITLE, title);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_pager);
		setTitle(getIntent().getStringExtra(EXTRAS_TITLE));
		final ArrayList<Image> images = getIntent().getParcelableArrayListExtra(EXTRAS_IMAGES);
		// An intent without the image list closes the screen before any view is wired up.
		if (images == null) {
			finish();
			return;
		}
		ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself, so the key object and the view are
				// the same.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The page is inflated without being attached, then added once below; attaching it
				// here as well would add it to the container twice.
				View page = LayoutInflater.from(PhotoPagerActivity.this).inflate(R.layout.image_pager_item,
						container, false);
				// The page's own loading indicator is hidden before the image load starts.
				page.findViewById(R.id.loading).setVisibility(View.GONE);
				ImageUtils.displayWebImage(images.get(position).getUrl_large(),
						(ImageView) page.findViewById(R.id.image));
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes exactly the view that instantiateItem returned for this position.
				container.removeView((View) object);
			}
		});
	}
}
