/*
 * Puts an ExpandableListView inside the pull-to-refresh frame. The base class supplies the list
 * readiness checks and the adapter refresh.
 */
package com.ralsarex.mobile72.qh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * A ExpandableListView that refreshes when pulled.
 */
public class PullToRefreshExpandableListView extends PullToRefreshAdapterViewBase<ExpandableListView> {

	public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
		// Passes attrs on, so list attributes set in XML reach the inner list.
		return new ExpandableListView(context, attrs);
	}
}
