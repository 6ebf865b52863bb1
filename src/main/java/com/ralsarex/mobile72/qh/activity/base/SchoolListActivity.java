/*
 * List version of the grid base: onContentChanged binds the pull-to-refresh list, the empty text
 * and the progress container, and the helpers switch each between VISIBLE and GONE.
 */
package com.ralsarex.mobile72.qh.activity.base;

import android.view.View;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.widget.PullToRefreshListView;

public class SchoolListActivity extends SchoolActivity {

	protected PullToRefreshListView mList;

	protected View mProgressBar;

	protected TextView mEmpty;

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		mEmpty = (TextView) findViewById(android.R.id.empty);
		mList = (PullToRefreshListView) findViewById(R.id.base_pull_list);
		// No null check comes first, so a layout without base_pull_list fails here with
		// NullPointerException.
		mList.setLoadingDrawable(getResources().getDrawable(R.drawable.icon_refresh));
		mProgressBar = findViewById(R.id.progress_container);
	}

	public PullToRefreshListView getList() {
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

	public void showList(boolean show) {
		mList.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void showEmpty(boolean show) {
		mEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
