/*
 * Lists who praised one discussion and reloads the whole list on each pull down. There is no
 * paging: the list is set to pull from start only, and the pull-up handler does nothing. A
 * successful result replaces the adapter contents and switches the empty view on or off. addMe
 * lets the caller show the current user locally.
 */
package com.ralsarex.mobile72.qh.fragment.discuss;

import android.os.Bundle;
import android.widget.ListView;

import com.ralsarex.lib.util.LogUtils;
import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.data.Account;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.ListPraiseResult;
import com.ralsarex.mobile72.qh.data.Praise;
import com.ralsarex.mobile72.qh.data.adapter.PraiseListAdapter;
import com.ralsarex.mobile72.qh.fragment.SchoolListFragment;
import com.ralsarex.mobile72.qh.utils.L;
import com.ralsarex.mobile72.qh.widget.PullToRefreshBase;

public class DiscussPraisesFragment extends SchoolListFragment {

	private static final String DISCUSS_ID = "discuss_id";

	private PraiseListAdapter mAdapter;
	private long mDiscussId;

	public static DiscussPraisesFragment newInstance(long discussId) {
		DiscussPraisesFragment mFragment = new DiscussPraisesFragment();
		Bundle bundle = new Bundle();
		bundle.putLong(DISCUSS_ID, discussId);
		mFragment.setArguments(bundle);
		return mFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mDiscussId = getArguments().getLong(DISCUSS_ID);

		mList.setOnRefreshListener(mOnRefreshListener);
		// Pull up is disabled, which matches the empty onPullUpToRefresh below.
		mList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		mAdapter = new PraiseListAdapter(getActivity());
		mList.setAdapter(mAdapter);
		setEmpty(R.string.empty_praises);
		getPraiseList();
	}

	public void getPraiseList() {
		mList.setRefreshing();
		getTaskManager().getDiscussPraises(mDiscussId);
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			getPraiseList();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		}

	};

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		// The spinner stops before the success check, so both outcomes end the refresh.
		if (what == 250) {
			mList.onRefreshComplete();
			LogUtils.e("data.getClass().getSimpleName():" + data.getClass().getSimpleName());
			if (!successed) {
				LogUtils.e("fail:");
				onRequestFail(data);
			} else {
				LogUtils.e("success");
				onSucced(data);
			}
		}
	}

	private void onSucced(BaseData data) {
		L.d(this, "onSucced");
		ListPraiseResult result = (ListPraiseResult) data;
		// Clearing first makes a refresh replace the list instead of adding duplicate rows.
		mAdapter.clear();
		mAdapter.addAll(result.getPraises());
		if (mAdapter.isEmpty()) {
			showEmpty(true);
		} else {
			showEmpty(false);
		}
	}

	public void addMe() {
		// Does nothing if called before onActivityCreated has created the adapter.
		if (mAdapter != null) {
			Account currentAccount = getAccount();
			// Contains matches by user id, so calling addMe twice still adds the current user only
			// once.
			if (!mAdapter.Contains(currentAccount.getUserId())) {
				// The local praise carries only the user's id and name.
				mAdapter.add(new Praise(currentAccount.getUserId(), currentAccount.getUserName()));
			}
		}
	}
}
