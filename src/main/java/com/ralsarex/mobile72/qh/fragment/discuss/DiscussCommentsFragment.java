/*
 * Shows the comments of one discussion in a pull-to-refresh list and pages by the id of the last
 * comment loaded. The discussion id arrives in the arguments bundle. Pulling down reloads the
 * first page, and pulling up asks for the comments after the last one held in comments. Results
 * come back through onUpdate, which stops the spinner and sends each result to the first-page or
 * the appended-page handler. addMyComment puts the user's own comment at the top locally, without
 * making a request.
 */
package com.ralsarex.mobile72.qh.fragment.discuss;

import android.os.Bundle;
import android.widget.ListView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.data.Account;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.Comment;
import com.ralsarex.mobile72.qh.data.ListCommentResult;
import com.ralsarex.mobile72.qh.data.adapter.CommentListAdapter;
import com.ralsarex.mobile72.qh.fragment.SchoolListFragment;
import com.ralsarex.mobile72.qh.utils.AvatarUrlUtils;
import com.ralsarex.mobile72.qh.utils.L;
import com.ralsarex.mobile72.qh.widget.PullToRefreshBase;

import java.util.List;

public class DiscussCommentsFragment extends SchoolListFragment {

	private static final String DISCUSS_ID = "discuss_id";
	private CommentListAdapter mAdapter;
	private long mDiscussId;
	/**
	 * Holds only the most recently received page, not the whole list. Its last element is the
	 * paging cursor for pull up.
	 */
	private List<Comment> comments;

	public static DiscussCommentsFragment newInstance(long discussId) {
		DiscussCommentsFragment mFragment = new DiscussCommentsFragment();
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
		mAdapter = new CommentListAdapter(getActivity());
		mList.setAdapter(mAdapter);
		setEmpty(R.string.empty_comments);
		getList(0);
	}

	/**
	 * An id of zero or less requests the first page, and a positive id requests the comments that
	 * come after it.
	 */
	public void getList(long commentId) {
		mList.setRefreshing();
		if (commentId > 0) {
			getTaskManager().getDiscussCommentsMore(mDiscussId, commentId);
		} else {
			getTaskManager().getDiscussComments(mDiscussId);
		}
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			getList(0);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Uses the last comment of the latest page: for example, a page ending in id 910 asks
			// for the comments after 910.
			getList(comments.get(comments.size() - 1).getId());
		}

	};

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		// Both branches stop the refresh spinner before checking success, so a failed request
		// never leaves the list spinning.
		if (what == 42) {
			mList.onRefreshComplete();
			if (!successed) {
				onRequestFail(data);
				return;
			}
			onSucced(data);
		} else if (what == 43) {
			mList.onRefreshComplete();
			if (!successed) {
				onRequestFail(data);
				return;
			}
			onMoreSucced(data);
		}
	}

	private void onSucced(BaseData data) {
		L.d(this, "onSucced");
		ListCommentResult result = (ListCommentResult) data;
		comments = result.getComments();
		mAdapter.add(result.getComments(), false);
		if (mAdapter.isEmpty()) {
			showEmpty(true);
		} else {
			showEmpty(false);
		}
		// Pull up is turned on only when the first load fills exactly 25 rows. With 10 rows, for
		// example, the list keeps its current mode.
		if (mAdapter.getCount() == 25) {
			mList.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}

	private void onMoreSucced(BaseData data) {
		L.d(this, "onMoreSucced");
		ListCommentResult result = (ListCommentResult) data;
		// The second argument is true here and false in onSucced, which tells the adapter whether
		// this is an appended page or a first page.
		mAdapter.add(result.getComments(), true);
		comments = result.getComments();
		// If the appended page holds fewer than 25 items, the fragment goes back to
		// pull-down only.
		if (comments.size() < 25) {
			mList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	public void addMyComment(String commentContent) {
		if (mAdapter != null) {

			Comment comment = new Comment();
			comment.setContent(commentContent);
			comment.setCreatedAt("刚刚");
			// Id 0 and the fixed creation text mark a comment added on the device; addFirst keeps
			// it at the top, so it never becomes the paging cursor.
			comment.setId(0);
			Account account = getAccount();
			comment.setUserId(account.getUserId());
			comment.setUserName(account.getUserName());
			comment.setUserImage(AvatarUrlUtils.getSmallAvatarUrl(account.getUserId()));
			mAdapter.addFirst(comment);
		}
	}
}
