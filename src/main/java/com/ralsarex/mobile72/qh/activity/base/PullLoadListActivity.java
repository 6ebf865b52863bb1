/*
 * List screen that inflates activity_pull_load_list in onCreate, which also triggers the parent
 * title-bar binding; onContentChanged only forwards to the parent.
 */
package com.ralsarex.mobile72.qh.activity.base;

import android.os.Bundle;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.widget.PullToRefreshListView;

public class PullLoadListActivity extends SchoolActivity {

	private PullToRefreshListView mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_pull_load_list);
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();

	}
}
