/*
 * Shows the intro layouts in a ViewPager, one page for each entry of PAGES, in order. A page whose
 * layout holds a guide_start view ends the guide when it is tapped. The "from" extra given to
 * start decides whether login opens next.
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
import android.view.Window;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;

/**
 * The pages that introduce the app, shown once for each version. Started from the splash, the
 * last page goes on to the login screen.
 */
public class GuideActivity extends SchoolActivity {

	private static final String EXTRA_FROM = "from";

	/**
	 * Order here is page order; adding a layout here adds a page.
	 */
	private static final int[] PAGES = { R.layout.guide_page1, R.layout.guide_page2, R.layout.guide_page3 };

	public static void start(Context context, String from) {
		Intent intent = new Intent(context, GuideActivity.class);
		intent.putExtra(EXTRA_FROM, from);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide);
		ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as the key, so identity comparison
				// matches it.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Inflated without attaching, then added by hand, because the adapter has to add
				// the page to the container itself.
				View page = LayoutInflater.from(GuideActivity.this).inflate(PAGES[position], container, false);
				View start = page.findViewById(R.id.guide_start);
				if (start != null) {
					start.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onGuideEnd();
						}
					});
				}
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	private void onGuideEnd() {
		// Only the value "splash" leads on to LoginActivity; any other source, or none, just
		// closes the guide.
		if ("splash".equals(getIntent().getStringExtra(EXTRA_FROM))) {
			startActivity(new Intent(this, LoginActivity.class));
		}
		finish();
	}
}
