/*
 * Shows grouped contacts in a pull-to-refresh expandable list. Each onResume starts
 * ContactsDBLoader, which reads cached JSON for the current account. When that JSON parses to a
 * non-empty group list, the groups go into the adapter. Otherwise the fragment asks mTaskManager
 * for the contact list. The reply arrives in onUpdate: a successful non-empty result fills the
 * adapter and is written back to the cache. Pulling down runs the same request with the progress
 * bar shown.
 */
package com.ralsarex.mobile72.qh.fragment.main;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.ContactGroupList;
import com.ralsarex.mobile72.qh.data.ListContactResult;
import com.ralsarex.mobile72.qh.data.adapter.ContactListAdapter;
import com.ralsarex.mobile72.qh.datasource.db.ContactsCache;
import com.ralsarex.mobile72.qh.datasource.db.ContactsCacheDao;
import com.ralsarex.mobile72.qh.datasource.db.DBLoader;
import com.ralsarex.mobile72.qh.fragment.SchoolFragment;
import com.ralsarex.mobile72.qh.widget.PullToRefreshBase;
import com.ralsarex.mobile72.qh.widget.PullToRefreshExpandableListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ContactsFragment2 extends SchoolFragment implements
		PullToRefreshBase.OnRefreshListener {

	private static final String TAG = "ContactsFragment2  家长和教师的通讯录";

	/**
	 * Passed to the adapter's constructor, then reassigned in onUpdate to the list from a
	 * successful response.
	 */
	private List<ContactGroupList> mGroups = new ArrayList<ContactGroupList>();
	private Context mContext;

	private View view;
	private ContactListAdapter mAdapter;
	private PullToRefreshExpandableListView mListView;
	protected TextView mEmpty;
	protected View mProgressBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e(TAG, "onCreateView");
		view = inflater.inflate(R.layout.fragment_contact2, container, false);
		
		mContext = getActivity();
		mEmpty = (TextView) view.findViewById(android.R.id.empty);
		mListView = (PullToRefreshExpandableListView) view
				.findViewById(R.id.base_pull_list);
		mListView.setLoadingDrawable(getResources().getDrawable(
				R.drawable.icon_refresh));
		mAdapter = new ContactListAdapter(mGroups, mContext);

		mProgressBar = view.findViewById(R.id.progress_container);

		mListView.setScrollbarFadingEnabled(true);
		// Only pull-down triggers onRefresh, and there is no pull-up loading.
		mListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mListView.setOnRefreshListener(this);
		mListView.setShowIndicator(false);

		// Sets only the label text; whether it is visible is left to showEmpty.
		setEmpty(R.string.no_contact);
		mListView.getRefreshableView().setAdapter(mAdapter);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e(TAG, "onActivityCreated");

	}

	@Override
	public void onResume() {
		Log.e(TAG, "onResume");
		super.onResume();
		// Runs on every resume, so the cache is reread each time the fragment returns to the
		// foreground.
		new ContactsDBLoader().execute();
	}

	public PullToRefreshExpandableListView getList() {
		return mListView;
	}

	public void setEmpty(int resId) {
		mEmpty.setText(resId);
	}

	public void setEmpty(String text) {
		mEmpty.setText(text);
	}

	public void showProgressBar(boolean show) {
		mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void showList(boolean show) {
		mListView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void showEmpty(boolean show) {
		mEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Restores the views after a failed request: the list shows, the spinner hides, the empty
	 * label shows only if the adapter has no items, and the pull-to-refresh animation stops.
	 */
	private void onSyncEnd() {
		showList(true);
		showProgressBar(false);
		showEmpty(mAdapter.isEmpty());
		mListView.onRefreshComplete();
	}

	/**
	 * The progress bar shown here is hidden again in onUpdate when the response arrives.
	 */
	private void syncSmsContact() {
		showProgressBar(true);
		getContactsTask();
	}

	private void getContactsTask() {
		mTaskManager.getContactTask("");
	}

	/**
	 * The DAO lookup by account name runs in doInBackground, and its return value is what
	 * handleResult receives.
	 */
	class ContactsDBLoader extends DBLoader<ContactsCache> {
		@Override
		protected ContactsCache doInBackground(Void... params) {
			ContactsCacheDao contactsCacheDao = new ContactsCacheDao(mContext);
			return contactsCacheDao.query(getAccountName());
		}

		@Override
		public void handleResult(ContactsCache result) {
			showProgressBar(false);
			// A null result means no cache row for this account, so the data is fetched from the
			// server instead.
			if (result == null) {
				getContactsTask();
			} else {
				String json = result.getJson();
				Gson gson = new Gson();
				Type type = new TypeToken<List<ContactGroupList>>() {
				}.getType();
				List<ContactGroupList> list = gson.fromJson(json, type);
				// An empty cached list is treated like a missing cache and also triggers a server
				// request.
				if (list.size() != 0) {
					mAdapter.addAllList(list);
					mAdapter.notifyDataSetChanged();
				} else {
					getContactsTask();
				}
			}
		}
	}

	@Override
	public void onUpdate(int what, BaseData date, boolean successed) {
		// 224: contact list request
		if (what != 224) {
			return;
		} else {
			// Runs before success is checked, so a failure also leaves mGroups empty.
			mGroups.clear();
			mListView.onRefreshComplete();
			showProgressBar(false);
			// Failure goes through onRequestFail and then onSyncEnd to reset the views; the
			// success path already hid the spinner and ended the refresh above.
			if (!successed) {
				onRequestFail(date);
				onSyncEnd();
			} else {
				// Any other data type on a successful 224 update is ignored.
				if (date instanceof ListContactResult) {
					ListContactResult contactDate = (ListContactResult) date;
					Log.e(TAG, "ListContactResult" + "-json="
							+ contactDate.toString());
					mGroups = contactDate.getGroupList();
					mAdapter.addAllList(contactDate.getGroupList());
					mAdapter.notifyDataSetChanged();
					if (mGroups.size() != 0) { // 防止 获取不到数据时 更新本地数据库内容
						// Blanks the label text so nothing stray shows if the label is visible.
						setEmpty("");
						ContactsCacheDao contactsCacheDao = new ContactsCacheDao(
								mContext);
						Gson gson = new Gson();
						Type type = new TypeToken<List<ContactGroupList>>() {
						}.getType();
						// Serialized with the same TypeToken type the loader parses with, so the
						// cached JSON reads back as List<ContactGroupList>.
						String json = gson.toJson(mGroups, type);
						// Keyed by account name, matching the query in ContactsDBLoader, so each
						// account has its own cache entry.
						contactsCacheDao.insertOrUpdata(json, getAccountName());
					}

				}
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		syncSmsContact();
	}
}
