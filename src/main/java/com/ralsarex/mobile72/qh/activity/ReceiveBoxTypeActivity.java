/*
 * Lists a parent's received messages of one type for one month, with an optional search keyword,
 * in pages of 25. Tabs, the month buttons, search and pull-down all reload the first page. Pull-up
 * asks for the page after the last message shown. The loadingMore flag, set by load and read by
 * onUpdate, decides whether the reply replaces the adapter or is appended to it.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.ReceiveBoxResult;
import com.ralsarex.mobile72.qh.data.ReceiveMsg;
import com.ralsarex.mobile72.qh.data.adapter.ReceiveBoxAdapter;
import com.ralsarex.mobile72.qh.utils.DateUtils;
import com.ralsarex.mobile72.qh.utils.UIUtilities;
import com.ralsarex.mobile72.qh.widget.PullToRefreshBase;
import com.ralsarex.mobile72.qh.widget.PullToRefreshListView;

import java.util.List;

/**
 * The parent's receive box: notices, homework, grades or comments (one tab each), of this month or
 * the last, optionally searched; 25 a page, pull up for more.
 */
public class ReceiveBoxTypeActivity extends SchoolActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/** The tabs and the box type (query_type) each shows, numbered as in the send boxes. */
	private static final int[] TAB_IDS = { R.id.receive_type_notice, R.id.receive_type_homework,
			R.id.receive_type_score, R.id.receive_type_remark };
	/**
	 * Parallel to TAB_IDS: tab i queries TYPES[i], so the homework tab asks for type 6.
	 */
	private static final int[] TYPES = { 3, 6, 5, 4 };
	/**
	 * Also the test for more data: a reply shorter than this turns pull-up off.
	 */
	private static final int PAGE_SIZE = 25;

	private int queryType = TYPES[0];
	/**
	 * Month string from DateUtils, either this month or last month.
	 */
	private String month;
	/**
	 * True only while the pending request is a next page.
	 */
	private boolean loadingMore;
	private EditText mSearchContentET;
	private PullToRefreshListView mListView;
	private ReceiveBoxAdapter mAdapter;

	public static void launchActivity(Context cxt) {
		cxt.startActivity(new Intent(cxt, ReceiveBoxTypeActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receive_box_type);
		setTitle(getString(R.string.receive_box));
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		findViewById(TAB_IDS[0]).setSelected(true);
		findViewById(R.id.searchImg).setOnClickListener(this);
		findViewById(R.id.lastMonthTV).setOnClickListener(this);
		findViewById(R.id.thisMonthTV).setOnClickListener(this);
		mSearchContentET = (EditText) findViewById(R.id.searchContentET);
		mListView = (PullToRefreshListView) findViewById(R.id.base_pull_list);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(this);
		month = DateUtils.nowYYMM();
		load(false);
	}

	/** The first page, or the page after the last message shown. */
	private void load(boolean more) {
		// A pull-up on an empty or missing list is treated as a fresh first-page load.
		loadingMore = more && mAdapter != null && mAdapter.getCount() > 0;
		String key = mSearchContentET.getText().toString();
		// The id of the last message shown marks where the next page starts; 0 asks for the first
		// page. A blank or whitespace-only keyword is sent as null, and the user and class ids are
		// sent as strings.
		getTaskManager().receiveBoxAttTask(queryType, month,
				loadingMore ? Long.valueOf(mAdapter.getLastMsgId()) : 0L, PAGE_SIZE,
				TextUtils.isEmpty(key.trim()) ? null : key, getAccount().getUserId() + "",
				getAccount().getClassId() + "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lastMonthTV:
			month = DateUtils.lastYYMM();
			break;
		case R.id.thisMonthTV:
			month = DateUtils.nowYYMM();
			break;
		case R.id.searchImg:
			// Search only reloads, and the keyword is picked up from the text field inside load.
			break;
		default:
			// Exactly the clicked tab is marked selected, and its type becomes the query type.
			for (int i = 0; i < TAB_IDS.length; i++) {
				findViewById(TAB_IDS[i]).setSelected(TAB_IDS[i] == v.getId());
				if (TAB_IDS[i] == v.getId()) {
					queryType = TYPES[i];
				}
			}
			break;
		}
		// Every click, whether on a tab, a month or search, reloads page one with the current
		// type, month and keyword.
		load(false);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		load(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		load(true);
	}

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		super.onUpdate(what, data, successed);
		if (what != 88) {
			return;
		}
		// The refresh indicator is stopped before the outcome is checked, so it also stops when
		// the request fails.
		mListView.onRefreshComplete();
		if (!successed) {
			onRequestFail(data);
			return;
		}
		List<ReceiveMsg> list = ((ReceiveBoxResult) data).getMsglist();
		// Example: 10 rows (fewer than 25) leave only pull-down, while a full 25 keeps pull-up in
		// case more remain.
		mListView.setMode(list.size() < PAGE_SIZE ? PullToRefreshBase.Mode.PULL_FROM_START
				: PullToRefreshBase.Mode.BOTH);
		if (loadingMore) {
			// An empty next page shows a toast, and the list stays as it is.
			if (list.isEmpty()) {
				UIUtilities.showToast(this, "无更多数据");
			}
			mAdapter.addMoreList(list);
		} else {
			// A first-page reply replaces the adapter, which discards any rows loaded earlier.
			mAdapter = new ReceiveBoxAdapter(this, list);
			mListView.setAdapter(mAdapter);
		}
	}
}
