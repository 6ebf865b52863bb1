/*
 * Shows the comments on one dynamic item, chosen by the id passed in the intent, and lets the user
 * post a new one. The comments are first read from the local data source on a background task,
 * then optionally refreshed from the network through the task manager. Network replies come back
 * through onUpdate, keyed by request code; each reply is written to the local store and shown. A
 * successful send clears the list and reloads it with a network sync. Loading more uses the id of
 * the last shown comment, stores the new page, then re-reads the local store without syncing.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.activity.utils.AlertUtil;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.DynamicComment;
import com.ralsarex.mobile72.qh.data.ListDynamicCommentResult;
import com.ralsarex.mobile72.qh.data.RemoteErrorData;
import com.ralsarex.mobile72.qh.data.Result;
import com.ralsarex.mobile72.qh.utils.ImageUtils;
import com.ralsarex.mobile72.qh.widget.PullToRefreshBase;
import com.ralsarex.mobile72.qh.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The mComments list belongs to the activity, and the adapter, the load-more cursor and the reload
 * after a send all read or replace it.
 */
public class DynamicCommentListActivity extends SchoolActivity {

	public static final String BUNDLE_DYNAMIC_ID = "dynamic_id";

	private EditText inputMessage;
	private Button sendBtn;
	private PullToRefreshListView mListView;
	protected View mProgressBar;
	protected TextView mEmpty;
	private DynamicCommentAdapter mAdapter;
	/**
	 * Falls back to 0 when the intent carries no id extra.
	 */
	private long dynamicId;

	private ArrayList<DynamicComment> mComments = new ArrayList<DynamicComment>();

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		if (data instanceof RemoteErrorData) {
			Toast.makeText(this, "服务器通讯错误", Toast.LENGTH_SHORT).show();
			if (what == 205) {
				AlertUtil.hideeProcess();
			}
			mListView.onRefreshComplete();
			return;
		}
		if (what == 203) {// 获取动态评论列表
			ListDynamicCommentResult res = (ListDynamicCommentResult) data;
			if (res.getDynamicComments() != null
					&& res.getDynamicComments().size() != 0) {
				mEmpty.setVisibility(View.GONE);
				mAdapter.setDynamicComments(res.getDynamicComments());
				mAdapter.notifyDataSetChanged();
				getDataSource().insertDynamicComments(res.getDynamicComments(),
						getAccount().getUserId());
				// A full page of 25 enables pulling from the end so more comments can load; fewer
				// than 25 leaves the mode as it was.
				if (res.getDynamicComments().size() == 25) {
					mListView.setMode(PullToRefreshBase.Mode.BOTH);
				}
				mListView.onRefreshComplete();
			} else {
				mEmpty.setVisibility(View.VISIBLE);
				mListView.onRefreshComplete();
			}
		} else if (what == 205) {// 评论发送

			Result res = (Result) data;
			String resultMsg = (res.getResult() == 1) ? "评论发表成功" : "评论发表失败";
			AlertUtil.hideeProcess();
			Toast.makeText(this, resultMsg, Toast.LENGTH_SHORT).show();
			// Only success resets the input, hides the keyboard and reloads with sync, so a failed
			// send keeps the typed text for a retry.
			if (res.getResult() == 1) {
				inputMessage.setText("");
				mComments.clear();
				mAdapter.notifyDataSetChanged();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				loadData(true);
			}
		} else if (what == 209) {// 获取更多动态评论列表
			ListDynamicCommentResult dynamics = (ListDynamicCommentResult) data;
			List<DynamicComment> list = dynamics.getDynamicComments();
			// Instead of appending the page to the adapter directly, this stores it and
			// loadData(false) re-reads the local store, so the list shows whatever the store now
			// holds.
			getDataSource().insertDynamicComments(list, getAccount().getUserId(),
					true);
			loadData(false);
			mListView.onRefreshComplete();
			// A short page, for example 12 comments after a full 25, means the end is reached, so
			// only pull-down refresh stays enabled.
			if (list.size() < 25) {
				mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}
	}

	/**
	 * Builds the launch intent; onCreate reads the id back under BUNDLE_DYNAMIC_ID.
	 */
	public static Intent getIntent(Context context, long dynamicId) {
		Intent intent = new Intent(context, DynamicCommentListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLong(BUNDLE_DYNAMIC_ID, dynamicId);
		intent.putExtras(bundle);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mc_dynamic_comment_list);
		setTitle(R.string.message_comment);
		dynamicId = getIntent().getLongExtra(BUNDLE_DYNAMIC_ID, 0);
		inputMessage = (EditText) findViewById(R.id.input_message);
		sendBtn = (Button) findViewById(R.id.send_btn);
		mListView = (PullToRefreshListView) findViewById(R.id.base_pull_list);
		mListView.setLoadingDrawable(getResources().getDrawable(
				R.drawable.icon_refresh));
		mProgressBar = findViewById(R.id.progress_container);
		mEmpty = (TextView) findViewById(android.R.id.empty);
		mEmpty.setText("暂无评论");
		sendBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (inputMessage.getText() == null
						|| inputMessage.getText().toString().trim().equals("")) {
					Toast.makeText(DynamicCommentListActivity.this, "评论不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					AlertUtil.processThread(DynamicCommentListActivity.this,
							"提示", "正在发送，请稍候...");
					getTaskManager().sendDynamicComment(
							inputMessage.getText().toString(), dynamicId);
				}
			}
		});
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				syncFromNetwork();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				syncMoreFromNetwork();
			}
		});
		mAdapter = new DynamicCommentAdapter();
		mListView.setAdapter(mAdapter);
		// Shows cached comments first; passing true then triggers a network refresh once the local
		// read finishes.
		loadData(true);
	}

	/**
	 * 加载更多
	 */
	private void syncMoreFromNetwork() {
		// The last comment's id is the cursor for the next page request.
		DynamicComment comment = mComments.get(mComments.size() - 1);
		if (null != comment) {
			long lastId = comment.getCommentId();
			getTaskManager().getMoreDynamicComments(lastId, dynamicId);
		}
	}

	private void loadData(boolean shouldSync) {
		new LoadContacts(shouldSync).execute();
	}

	private void syncFromNetwork() {
		// Passes 0 rather than a last comment id, unlike syncMoreFromNetwork, to fetch the first
		// page.
		getTaskManager().getDynamicComments(0, dynamicId);
	}

	class DynamicCommentAdapter extends BaseAdapter {

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isEmpty() {
			return mComments.isEmpty();
		}

		/**
		 * Replaces the whole contents of the shared mComments list rather than adding to it.
		 */
		public void setDynamicComments(List<DynamicComment> comments) {
			mComments.clear();
			mComments.addAll(comments);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mComments.size();
		}

		@Override
		public Object getItem(int position) {
			return mComments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return mComments.get(position).get_id();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DynamicComment dynamicComment = (DynamicComment) getItem(position);
			MsgCenterListViewHolder holder;
			// The tag type is checked before reuse, so a recycled view of another kind is inflated
			// fresh instead of being cast.
			if (convertView != null
					&& convertView.getTag() instanceof MsgCenterListViewHolder) {
				holder = (MsgCenterListViewHolder) convertView.getTag();
			} else {
				convertView = getLayoutInflater().inflate(
						R.layout.dynamic_comment_list_item, parent, false);
				holder = new MsgCenterListViewHolder();
				holder.senderName = (TextView) convertView
						.findViewById(R.id.sender_name);
				holder.avatar = (ImageView) convertView
						.findViewById(R.id.sender_avatar);
				holder.sendTime = (TextView) convertView
						.findViewById(R.id.send_time);
				holder.content = (TextView) convertView
						.findViewById(R.id.msg_content);
				convertView.setTag(holder);
			}
			holder.senderName.setText(dynamicComment.getSenderName());
			holder.sendTime.setText(dynamicComment.getUpdateTime());
			holder.content.setText(dynamicComment.getCommentContent());
			ImageUtils.displayAvatar(dynamicComment.getUserAvatar(),
					holder.avatar);
			return convertView;
		}

	}

	private class LoadContacts extends
			AsyncTask<Integer, Void, List<DynamicComment>> {
		/**
		 * Decides what happens after the local read: a network refresh, or simply ending the
		 * refresh state.
		 */
		boolean shouldSync = true;

		public LoadContacts(boolean shouldSync) {
			this.shouldSync = shouldSync;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<DynamicComment> doInBackground(Integer... params) {
			return mDataSource.getDynamicCommentsByCommentId(dynamicId);
		}

		@Override
		protected void onPostExecute(List<DynamicComment> result) {
			mAdapter.setDynamicComments(result);
			if (shouldSync) {
				// Shows the refresh indicator while the network call runs; onUpdate later calls
				// onRefreshComplete when the reply or an error comes back.
				mListView.setRefreshing();
				syncFromNetwork();
			} else {
				onSyncEnd();
			}
		}

		/**
		 * Shows the list, hides the progress container and shows the empty text only when the
		 * adapter holds no comments.
		 */
		public void onSyncEnd() {
			showList(true);
			showProgressBar(false);
			showEmpty(mAdapter.isEmpty());
			mListView.onRefreshComplete();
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
	}

	/**
	 * Caches the row's child views on the row's tag, so recycled rows skip the findViewById
	 * lookups.
	 */
	private class MsgCenterListViewHolder {
		public ImageView avatar;
		public TextView senderName;
		public TextView content;
		public TextView sendTime;
	}
}
