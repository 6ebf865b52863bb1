/*
 * Shows the comments on one post, passed in through the intent, and lets the user page through
 * them, add a comment, and, on their own post, delete comments. Each request goes through the task
 * manager, and its reply arrives in onUpdate keyed by a number. Pull-down reloads the first page,
 * and pull-up asks for comments older than the adapter's smallest id. A successful add or delete
 * reloads the first page.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.activity.base.SchoolListActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.Discuss;
import com.ralsarex.mobile72.qh.data.ListCommentResult;
import com.ralsarex.mobile72.qh.data.Result;
import com.ralsarex.mobile72.qh.data.adapter.CommentListAdapter;
import com.ralsarex.mobile72.qh.fragment.dialog.ProgressDialogFragment;
import com.ralsarex.mobile72.qh.task.network.AddDiscussCommentTask;
import com.ralsarex.mobile72.qh.task.network.GetDiscussCommentsTask;
import com.ralsarex.mobile72.qh.utils.L;
import com.ralsarex.mobile72.qh.utils.UIUtilities;
import com.ralsarex.mobile72.qh.widget.CustomDialog;
import com.ralsarex.mobile72.qh.widget.PullToRefreshBase;

public class DiscussCommentsActivity extends SchoolListActivity implements
		AdapterView.OnItemLongClickListener, PullToRefreshBase.OnRefreshListener2 {
	private long mDiscussId;

	private static final String EXTRAS_ID = "extras_id";
	private static final String EXTRAS_DISSCUSS = "extras_discuss";

	private CommentListAdapter mAdapter;

	private Context mContext;

	private boolean isSelf;

	private Discuss mDiscuss;

	/**
	 * Both the post's id and the whole post are passed. The post is read back in onCreate to
	 * decide whether long-press delete is offered.
	 */
	public static Intent getIntent(Context from, long id, Discuss discuss) {
		Intent intent = new Intent(from, DiscussCommentsActivity.class);
		intent.putExtra(EXTRAS_ID, id);
		intent.putExtra(EXTRAS_DISSCUSS, discuss);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discuss_comments);

		mContext = this;

		Bundle extras = getIntent().getExtras();
		// Without extras the screen closes at once, and no list or controls are set up.
		if (extras == null) {
			L.e(this, "extras is null");
			finish();
		} else {
			mDiscussId = extras.getLong(EXTRAS_ID);
			mDiscuss = (Discuss) extras.getSerializable(EXTRAS_DISSCUSS);

			isSelf = mDiscuss.isIs_oneself();

			mAdapter = new CommentListAdapter(this);

			mList.setAdapter(mAdapter);
			mList.setLoadingDrawable(getResources().getDrawable(
					R.drawable.icon_refresh));
			mList.setOnRefreshListener(this);

			// 判断是否有删除权限，来决定是否添加长按
			if (isSelf) {
				mList.getRefreshableView().setOnItemLongClickListener(this);
			}

			setEmpty(R.string.no_comments);
			setTitle(R.string.comment_list);

			mCommentEdit = (EditText) findViewById(R.id.input_comment);
			mSendBtn = (Button) findViewById(R.id.send_btn);
			mSendBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doSend();
				}
			});

			doGet();
		}
	}

	private void doGet() {
		getTaskManager().getDiscussComments(mDiscussId);
	}

	private void doGetMore() {
		// The smallest comment id already shown is the cursor for the next older page.
		getTaskManager().getDiscussCommentsMore(mDiscussId, mAdapter.getMinId());
	}

	private void doSend() {
		String comment = mCommentEdit.getEditableText().toString();
		// An empty input only shows a toast, and nothing is sent.
		if (TextUtils.isEmpty(comment)) {
			UIUtilities.showToast(this, R.string.comment_content_null);
		} else {
			// The sending dialog stays up until reply 44 dismisses it, or until cancelling it
			// stops the add task.
			showDialog(SendingDialogFragment.class);

			getTaskManager().addDiscussComment(mDiscussId,
					comment,
					getAccount().getUserName(), getAccount().getClassId(), 0,
					String.valueOf(getAccount().getUserId()));
		}
	}

	private EditText mCommentEdit;
	private Button mSendBtn;

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		// Reply 42 answers a first-page fetch, 43 an older page, 44 a sent comment, and 239 a
		// comment delete.
		if (what == 42) {
			mList.onRefreshComplete();
			if (!successed) {
				onRequestFail(data);
			} else
				onSucced(data);
		} else if (what == 43) {
			mList.onRefreshComplete();
			if (!successed) {
				onRequestFail(data);
			} else
				onMoreSucced(data);
		} else if (what == 44) {
			dismissDialog(SendingDialogFragment.class);
			if (!successed) {
				onRequestFail(data);
			} else
				onCommentSucced();
		}

		else if (what == 239) {
			// 删除说说回复
			if (data instanceof Result) {
				Result result = (Result) data;
				// A successful delete refetches the first page. The server's summary text is shown
				// whether or not the delete succeeded.
				if (successed) {
					doGet();
				}
				Log.e(TAG, result.getSummary());
				UIUtilities.showToast(mContext, result.getSummary());
			} else {
				UIUtilities.showToast(mContext, "删除说说评论失败");
			}
		}

	}

	private void onSucced(BaseData data) {
		L.d(this, "onSucced");
		ListCommentResult result = (ListCommentResult) data;
		mAdapter.add(result.getComments(), false);
		if (mAdapter.isEmpty())
			showEmpty(true);
		// Pull-up is enabled only when the adapter holds exactly 25 comments, one full page.
		if (mAdapter.getCount() == 25) {
			mList.setMode(PullToRefreshBase.Mode.BOTH);
			mList.setLoadingDrawable(getResources().getDrawable(
					R.drawable.icon_refresh));
		}
	}

	private void onMoreSucced(BaseData data) {
		L.d(this, "onMoreSucced");
		ListCommentResult result = (ListCommentResult) data;
		mAdapter.add(result.getComments(), true);
		// Checks the size of this page. A page holding fewer than 25 comments turns
		// pull-up off.
		if (result.getComments().size() < 25) {
			mList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	private void onCommentSucced() {
		UIUtilities.showToast(this, R.string.comment_succed);
		// Clears the input so the same text is not sent twice, then reloads so the new comment
		// appears.
		mCommentEdit.setText("");
		doGet();
	}

	public static class SendingDialogFragment extends ProgressDialogFragment {
		@Override
		protected String getMessage() {
			return getString(R.string.sending_comment);
		}

		@Override
		protected void onCancel() {
			// Cancelling the progress dialog stops the pending add, so reply 44 for it is not
			// handled.
			mTaskManager.stopTask(AddDiscussCommentTask.class);
		}
	}

	private static final String TAG = "DiscussCommentsActivity";
	private CustomDialog cd;

	// 长按事件
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v,
			final int position, long id) {

		cd = new CustomDialog(mContext);
		cd.setTitle("删除");
		cd.setMessage("您确定删除评论吗？");
		cd.setPositiveButton("确定", new DialogInterface.OnClickListener() { // 确定

					@Override
					public void onClick(DialogInterface dialog, int which) {

						cd.dismiss();

						// Subtracts one from the list position to get the adapter index. For
						// example, a long press at position 3 deletes adapter item 2.
						long id = mAdapter.getItem(position - 1).getId();

						Log.e(TAG, "评论的id ： " + id);
						Log.e(TAG, "说说的mDiscussId ： " + mDiscussId);

						getTaskManager().getDeleteDiscussCommentTask(
								id + "",
								mDiscussId + "",
								SchoolApp.getInstance().getAccountManager()
										.getAccount().getClassId() + "");

					}
				});

		cd.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cd.dismiss();
			}
		});
		cd.show();

		// Returning false leaves the long press unconsumed. The dialog is already showing
		// regardless.
		return false;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		doGet();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		doGetMore();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any comment fetch still running so its reply does not reach a closed screen.
		getTaskManager().stopTask(GetDiscussCommentsTask.class);
	}
}
