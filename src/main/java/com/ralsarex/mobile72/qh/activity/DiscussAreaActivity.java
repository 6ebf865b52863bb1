/*
 * Shows the account's class posts in a pull-to-refresh list. The list is filled first from the
 * local store, then refreshed from the network, and pull-up loads older posts a page at a time.
 * Network replies come back through onUpdate, keyed by a number. A full refresh replaces mData and
 * is saved by SaveTask, after which LoadTask reads the stored rows back into mData, so the list
 * ends up matching storage. A long press offers delete for the user's own posts and copy for posts
 * with text. Only one delete may be pending at a time, tracked by isDeletable and
 * deletingPosition.
 */
package com.ralsarex.mobile72.qh.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.activity.base.SchoolListActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.Discuss;
import com.ralsarex.mobile72.qh.data.ListDiscussResult;
import com.ralsarex.mobile72.qh.data.Result;
import com.ralsarex.mobile72.qh.data.adapter.DiscussListAdapter;
import com.ralsarex.mobile72.qh.task.network.GetDiscussListTask;
import com.ralsarex.mobile72.qh.utils.L;
import com.ralsarex.mobile72.qh.utils.UIUtilities;
import com.ralsarex.mobile72.qh.widget.CommonDialogItem;
import com.ralsarex.mobile72.qh.widget.CommonDialogwithList;
import com.ralsarex.mobile72.qh.widget.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class DiscussAreaActivity extends SchoolListActivity {

	/**
	 * Request codes that onActivityResult uses to tell the compose screen's result from the detail
	 * screen's result.
	 */
	private static final int REQUEST_NEW_DISCUSS = 1001;
	private static final int REQUEST_DETAIL_DISCUSS = 1002;
	private static final String TAG = "DiscussAreaActivity";

	/**
	 * Backing list shared with the adapter. Every change to it must be followed by
	 * notifyDataSetChanged.
	 */
	private List<Discuss> mData = new ArrayList<Discuss>();
	private DiscussListAdapter mAdapter;
	private LoadTask mLoadTask;
	private SaveTask mSaveTask;
	private FirstLoadTask mFirstLoadTask;

	/**
	 * Allows one delete at a time. It is cleared when a delete is sent and set again when the
	 * delete reply arrives.
	 */
	private boolean isDeletable;

	private Context mContext;

	// 正在删除的说说的position
	private int deletingPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.discuss_area);

		mContext = this;

		setRightButton(R.drawable.title_jia_discuss, mOnClick);

		setTitle(SchoolApp.getInstance().getAccountManager().getAccount()
				.getClassName());

		init();

		// The progress bar stays up until a network reply reaches onUpdate, which hides it first
		// thing.
		mProgressBar.setVisibility(View.VISIBLE);
		firstLoad();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws rows when returning from another screen, because shown posts may have changed
		// there.
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}

	private void init() {

		// Starts unlocked so the first delete from the long-press menu can go through.
		isDeletable = true;

		mList.setOnRefreshListener(mPullRefreshListener);
		mList.setLoadingDrawable(getResources().getDrawable(
				R.drawable.icon_refresh));

		mAdapter = new DiscussListAdapter(this, mData);
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(onItemClickListener);

		mList.setOnItemLongClickListener(onItemLongClickListener);

		setEmpty(R.string.no_discuss);
	}

	private View.OnClickListener mOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A new post is only reflected after the compose screen returns RESULT_OK, which
			// triggers syncFromNetwork.
			startActivityForResult(WriteDiscussActivity.getIntent(
					DiscussAreaActivity.this, 0, getAccount().getClassId()),
					REQUEST_NEW_DISCUSS);
		}
	};

	@SuppressWarnings("unused")
	private void onClassChanged() {
		mData.clear();
		mAdapter.notifyDataSetChanged();
		firstLoad();
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_NEW_DISCUSS && resultCode == RESULT_OK) {
			syncFromNetwork();
		}

		if (requestCode == REQUEST_DETAIL_DISCUSS && resultCode == RESULT_OK) {
			Log.e(TAG, "删除返回1002");
			// Removes the post that was opened in the detail screen.
			mData.remove(SchoolApp.getInstance().getCurrentDiscuss());
			mAdapter.notifyDataSetChanged();
			syncFromNetwork();

		}
	}

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		mProgressBar.setVisibility(View.GONE);
		// Reply 32 answers a full refresh and reply 33 answers a page of older posts. Both clear
		// the pull indicator before handling success or failure.
		if (what == 32) {
			onSyncEnd();
			if (!successed) {
				L.e(this, "onRequestFail");
				onRequestFail(data);
			} else
				onSyncSucced(data);
		} else if (what == 33) {
			mList.onRefreshComplete();
			if (!successed) {
				L.e(this, "onRequestMoreFail");
				onRequestFail(data);
			} else
				onSyncMoreSucced(data);
		}

		if (what == 237) { // 删除说说
			if (successed && data instanceof Result) {

				Result result = (Result) data;

				Log.e(TAG, "删除说说返回 ： " + result.getSummary());

				// A reply with no pending position is ignored, so the row is neither removed nor
				// the toast shown, and the lock stays as it is.
				if (deletingPosition >= 0) {
					mData.remove(deletingPosition);
					mAdapter.notifyDataSetChanged();
					deletingPosition = -1;
					isDeletable = true;

					UIUtilities.showToast(mContext, result.getSummary());
				}
			} else {
				// On failure the lock is released without touching the list, so the user can try
				// again.
				deletingPosition = -1;
				isDeletable = true;
			}

		}

	}

	private void firstLoad() {
		L.d(this, "firstLoad");
		// An unfinished earlier load is cancelled, and the cancelled task's onPostExecute then
		// skips its result, so rows are never added twice.
		if (mFirstLoadTask != null
				&& mFirstLoadTask.getStatus() != AsyncTask.Status.FINISHED)
			mFirstLoadTask.cancel(true);
		mFirstLoadTask = new FirstLoadTask();
		mFirstLoadTask.execute();
	}

	private class FirstLoadTask extends AsyncTask<Void, Void, List<Discuss>> {

		@Override
		protected List<Discuss> doInBackground(Void... params) {
			return getDataSource().getDiscusses(getAccountName(),
					getAccount().getClassId());
		}

		@Override
		protected void onPreExecute() {
			mList.setVisibility(View.GONE);
		}

		@Override
		protected void onPostExecute(List<Discuss> result) {
			if (!isCancelled()) {
				mList.setVisibility(View.VISIBLE);
				// Appends rather than replaces, since mData is expected to be empty on a first
				// load.
				mData.addAll(result);
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
					// When a network sync starts, the empty view is left for the sync result to
					// decide. Without a network, the empty view reflects only the stored rows.
					if (!isShouldSync()) {
						showEmpty(mAdapter.isEmpty());
					}
				}
			}
		}
	}

	private boolean isShouldSync() {
		boolean synced = false;
		if (isNetworkAvailable() && shouldSync()) {
			syncFromNetwork();
			synced = true;
		}
		return synced;
	}

	/**
	 * Always true, so the first load syncs whenever the network is available.
	 */
	private boolean shouldSync() {
		return true;
	}

	private void syncFromNetwork() {
		L.d(this, "syncFromNetwork");
		showProgressIfNeed();
		getTaskManager().getDiscusses(getAccount().getClassId());
	}

	private void showProgressIfNeed() {
		// The spinner replaces the list only when nothing is shown. With rows present, the refresh
		// runs behind the existing list.
		if (mAdapter.isEmpty()) {
			mProgressBar.setVisibility(View.VISIBLE);
			mEmpty.setVisibility(View.GONE);
			mList.setVisibility(View.GONE);
		}
	}

	private void onSyncEnd() {
		// Undoes the hiding done by showProgressIfNeed, and also closes the pull-down indicator.
		if (mList.getVisibility() != View.VISIBLE)
			mList.setVisibility(View.VISIBLE);
		mList.onRefreshComplete();
		if (mProgressBar.getVisibility() != View.GONE)
			mProgressBar.setVisibility(View.GONE);
		if (mList.getVisibility() != View.VISIBLE)
			mList.setVisibility(View.VISIBLE);
	}

	private void onSyncSucced(BaseData data) {
		L.d(this, "onSyncSucced");
		ListDiscussResult result = (ListDiscussResult) data;
		// A null list leaves the shown rows and the store untouched.
		if (result.getDiscusses() != null) {
			mData.clear();
			mData.addAll(result.getDiscusses());
			// A full page of 25 suggests older posts exist, so pull-up is enabled. A shorter first
			// page leaves the current mode as is.
			if (result.getCount() == 25) {
				mList.setMode(PullToRefreshBase.Mode.BOTH);
				mList.setLoadingDrawable(getResources().getDrawable(
						R.drawable.icon_refresh));
			}
			// The adapter is notified here; LoadTask reads the stored rows back after the save
			// succeeds.
			mAdapter.notifyDataSetChanged();
			// append is false, so the store's copy for this class is replaced by the fresh list.
			saveToLocal(mData, false);
		}
	}

	private void syncMoreFromNetwork() {
		L.d(this, "syncFromNetwork");
		// With no posts, 0 is sent as the cursor. Otherwise the id of the last, oldest shown post
		// marks where the next page starts.
		long lastId = 0;
		if (mData.size() > 0) {
			lastId = mData.get(mData.size() - 1).getId();
		}
		getTaskManager().getDiscussesMore(getAccount().getClassId(), lastId);
	}

	private void onSyncMoreSucced(BaseData data) {
		L.d(this, "onSyncMoreSucced");
		ListDiscussResult result = (ListDiscussResult) data;
		// Older pages are appended in memory only, and are not written to the store here.
		if (result.getCount() > 0 && result.getDiscusses() != null) {
			mData.addAll(result.getDiscusses());
			mAdapter.notifyDataSetChanged();
		}
		// For example, a first page of 25 turns pull-up on, a next page of 10 is appended, and
		// since 10 < 25 pull-up is turned off.
		if (result.getCount() < 25) {
			mList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> mPullRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			syncFromNetwork();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			syncMoreFromNetwork();
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Discuss discuss = (Discuss) parent.getAdapter().getItem(position);

			// The chosen post is kept on the app object so onActivityResult can remove that same
			// object after a delete in the detail screen.
			SchoolApp.getInstance().setCurrentDiscuss(discuss);
			startActivityForResult(DiscussDetailActivity.getIntent(
					DiscussAreaActivity.this, discuss), REQUEST_DETAIL_DISCUSS);
		}
	};

	private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
			boolean hasItems = true;
			// The list's header row counts in the position, so the row's post is asked of the list.
			final Discuss discuss = (Discuss) parent.getItemAtPosition(position);
			List<CommonDialogItem> itemList = new ArrayList<CommonDialogItem>();
			final CommonDialogwithList dialog = new CommonDialogwithList(
					DiscussAreaActivity.this, itemList, true, null, false);

			// 判断是否可以删除
			if (discuss.isIs_oneself()) {

				CommonDialogItem item = new CommonDialogItem() {

					@Override
					public String getName() {
						return "删除";
					}

					@Override
					public void OnClick() {
						// A second delete while one is pending is refused with a toast, because
						// deletingPosition can track only one row.
						if (isDeletable) {
							isDeletable = false;
							// The index is taken at the moment of the tap, and the reply handler
							// removes that index.
							deletingPosition = mData.indexOf(discuss);
							getTaskManager().getDeleteDiscussTask(""
									+ mData.get(deletingPosition).getId());

						} else {
							UIUtilities.showToast(mContext, "系统正在删除数据，请等一下再进行删除操作哦~");
						}
						dialog.dismiss();
					}
				};
				itemList.add(item);
			}

			final String contentSting = discuss.getContent();
			if (!TextUtils.isEmpty(contentSting)) {
				CommonDialogItem item = new CommonDialogItem() {

					@Override
					public String getName() {
						return "复制";
					}

					@Override
					public void OnClick() {
						clipBoardCopy(contentSting);
						dialog.dismiss();
					}
				};
				itemList.add(item);
			}

			// Returning false when no option applies leaves the long press unconsumed and shows no
			// empty dialog.
			if (itemList.size() > 0) {
				dialog.show();
			} else {
				hasItems = false;
			}

			return hasItems;
		}

	};

	private void saveToLocal(List<Discuss> data, boolean append) {
		L.d(this, "saveToLocal");
		// A newer save replaces an unfinished one, so only the latest list is written and read
		// back.
		if (mSaveTask != null
				&& mSaveTask.getStatus() != AsyncTask.Status.FINISHED)
			mSaveTask.cancel(true);
		mSaveTask = new SaveTask(data, append);
		mSaveTask.execute();

	}

	/**
	 * Writes a copy of the given list taken when the task is created, replacing the stored list
	 * unless append is set.
	 */
	private class SaveTask extends AsyncTask<Void, Void, Boolean> {
		private boolean mAppend;
		private List<Discuss> mItems;

		public SaveTask(List<Discuss> data, boolean append) {
			mAppend = append;
			mItems = new ArrayList<Discuss>(data);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return getDataSource().insertDiscusses(getAccountName(),
					getAccount().getClassId(), mItems, mAppend);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Only a successful write is followed by reloading from storage. After a failed write,
			// the in-memory list stays as fetched.
			if (result)
				loadFromLocal();
		}
	}

	private void loadFromLocal() {
		L.d(this, "loadFromLocal");
		if (mLoadTask != null
				&& mLoadTask.getStatus() != AsyncTask.Status.FINISHED)
			mLoadTask.cancel(true);
		mLoadTask = new LoadTask();
		mLoadTask.execute();
	}

	private class LoadTask extends AsyncTask<Void, Void, List<Discuss>> {
		@Override
		protected List<Discuss> doInBackground(Void... params) {
			return getDataSource().getDiscusses(getAccountName(),
					getAccount().getClassId());
		}

		@Override
		protected void onPostExecute(List<Discuss> result) {

			// Replaces mData with exactly what the store holds, so the screen mirrors storage
			// after every save.
			if (!isCancelled()) {
				mData.clear();
				mData.addAll(result);
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
					showEmpty(mAdapter.isEmpty());
				}
			}
		}
	}

	@SuppressLint("NewApi") private void clipBoardCopy(String content) {
		// The ClipData clipboard is used from API 11 on. Older devices fall back to the text-only
		// clipboard service.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) this
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("label", content);
			clipboard.setPrimaryClip(clip);
		} else {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) this
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(content);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any list fetch still running so its reply does not arrive after the screen is
		// gone.
		getTaskManager().stopTask(GetDiscussListTask.class);
	}

	public interface BaseListener {
		public void onResult(int action, Object object, Object extra);
	}

}
