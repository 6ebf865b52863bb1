/*
 * Base for list screens. It inflates a shared pull-to-refresh layout and gives show and hide
 * helpers for its list, empty text and progress views.
 */
package com.ralsarex.mobile72.qh.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.widget.PullToRefreshListView;

public class SchoolListFragment extends SchoolFragment {

	protected PullToRefreshListView mList;
	protected TextView mEmpty;
	protected View mProgressBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.base_pull_load_list_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The lookups run here because the view now exists. The layout must contain these ids, and
		// the set and show helpers below may be called only after this method has run.
		mEmpty = (TextView) findViewById(android.R.id.empty);
		mList = (PullToRefreshListView) findViewById(R.id.base_pull_list);
		mList.setLoadingDrawable(getResources().getDrawable(R.drawable.icon_refresh));
		mProgressBar = findViewById(R.id.progress_container);
	}

	public PullToRefreshListView getList() {
		return mList;
	}
	
	public void setEmpty(int resId) {
		mEmpty.setText(resId);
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
}
