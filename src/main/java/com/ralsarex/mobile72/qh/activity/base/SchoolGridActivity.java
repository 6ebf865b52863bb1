/*
 * Grid screen base. Once the layout is set, onContentChanged binds the pull-to-refresh grid, the
 * progress container and the empty view. The show methods switch each one between VISIBLE and
 * GONE, so subclasses can move between loading, empty and content states.
 */
package com.ralsarex.mobile72.qh.activity.base;

import android.view.View;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.widget.PullToRefreshGridView;

public class SchoolGridActivity extends SchoolActivity {

	protected PullToRefreshGridView mList;

	protected View mProgressBar;

	protected TextView mEmpty;

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		mList = (PullToRefreshGridView) findViewById(R.id.base_pull_grid);
		// The grid is required, and a layout without base_pull_grid throws at once; the progress
		// and empty views are not checked, so their helpers fail later if those views are missing.
		if (mList == null) {
			throw new IllegalStateException("PullToRefreshGridView is null");
		}
		mList.setLoadingDrawable(getResources().getDrawable(R.drawable.icon_refresh));

		mProgressBar = findViewById(R.id.progress_container);

		mEmpty = (TextView) findViewById(android.R.id.empty);
	}

	public PullToRefreshGridView getGrid() {
		return mList;
	}

	public void setEmpty(int resId) {
		mEmpty.setText(resId);
	}

	public void setEmpty(String str) {
		mEmpty.setText(str);
	}

	public void showProgressBar(boolean show) {
		mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void showEmpty(boolean show) {
		mEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void showGrid(boolean show) {
		mList.setVisibility(show ? View.VISIBLE : View.GONE);
	}

}
