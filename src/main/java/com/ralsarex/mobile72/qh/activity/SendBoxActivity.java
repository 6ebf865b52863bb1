/*
 * Shows one month of sent messages of one type for the account's class in a pull-to-refresh list,
 * optionally filtered by search text. month, the search text, msgType and classId feed every
 * sendBoxAttTask request. getNetwork clears the rows and starts over, while getMoreNetwork
 * continues after the last message shown. Replies come back in onUpdate under code 87, where a
 * page is either added to the rows already shown or becomes a new adapter. The search button and
 * the this-month and last-month buttons change the query and reload.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.SendBoxResult;
import com.ralsarex.mobile72.qh.data.SendMsg;
import com.ralsarex.mobile72.qh.data.adapter.SendBoxAdapter;
import com.ralsarex.mobile72.qh.utils.DateUtils;
import com.ralsarex.mobile72.qh.utils.UIUtilities;
import com.ralsarex.mobile72.qh.widget.PullToRefreshBase;
import com.ralsarex.mobile72.qh.widget.PullToRefreshListView;

import java.util.List;

public class SendBoxActivity extends SchoolActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private static final String MSG_TYPE = "msg_type";
	private static final String MSG_TITLE = "msg_title";
	private static final String TAG = "SendBoxActivity";
	/**
	 * Year-month key from DateUtils sent with each request. It starts at the current month and is
	 * switched by the month buttons.
	 */
	private String month;
	private String classId;
	private Context mContext;
	private TextView mThisMonthTV;
	private TextView mLastMonthTV;
	private EditText mSearchContentET;
	/**
	 * Search text for the request, or null when the field is blank or holds only spaces.
	 */
	private String keyString;
	private SendBoxAdapter mAdapter;
	private TextView mSearchImg;
	private PullToRefreshListView mListView;

	private int msgType;

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getNetwork();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getMoreNetwork();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_box);
		// Falls back to type 2 when the caller put no type extra.
		msgType = getIntent().getIntExtra(MSG_TYPE, 2);
		String titleName = getIntent().getStringExtra(MSG_TITLE);
		// A caller's title gets the send-box suffix appended; without one, the receive-box title
		// is shown instead.
		if (!TextUtils.isEmpty(titleName))
			setTitle(titleName.concat(getResources().getString(
					R.string.interact_send_box)));
		else
			setTitle(getResources().getString(R.string.receive_box));
		mContext = this;

		initView();
		month = DateUtils.nowYYMM();
		Log.e(TAG, "month=" + month);
		// Class id from getAccount(), turned into a string for the request.
		classId = getAccount().getClassId() + "";
		Log.e(TAG, "classId==" + classId);
		getNetwork();

	}

	private void initView() {

		mSearchContentET = (EditText) findViewById(R.id.searchContentET);
		mSearchImg = (TextView) findViewById(R.id.searchImg);
		mLastMonthTV = (TextView) findViewById(R.id.lastMonthTV);
		mThisMonthTV = (TextView) findViewById(R.id.thisMonthTV);

		mSearchImg.setOnClickListener(this);
		mLastMonthTV.setOnClickListener(this);
		mThisMonthTV.setOnClickListener(this);

		mListView = (PullToRefreshListView) findViewById(R.id.base_pull_list);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(listener);

	}

	private void getNetwork() {
		// Emptying the rows first is what lets onUpdate tell a fresh load from a next page.
		if (mAdapter != null) {
			mAdapter.clear();
		}
		if (!TextUtils.isEmpty(mSearchContentET.getText().toString().trim())) {
			// Sends the untrimmed text, while text made only of spaces counts as no search.
			keyString = mSearchContentET.getText().toString();
		} else {
			keyString = null;
		}
		// getNetwork passes 0 and getMoreNetwork the last message shown (or -1 when none is); both
		// ask for 25 items.
		getTaskManager().sendBoxAttTask(msgType, month, 0l, classId,
				25, keyString);
	}

	private void getMoreNetwork() {
		if (!TextUtils.isEmpty(mSearchContentET.getText().toString().trim())) {
			keyString = mSearchContentET.getText().toString();
		} else {
			keyString = null;
		}
		getTaskManager().sendBoxAttTask(msgType, month,
				mAdapter != null && mAdapter.getCount() > 0 ? Long.valueOf(mAdapter.getLastMsgId()) : -1l,
				classId, 25, keyString);
	}

	public static void launchActivity(Context cxt, int msgType, String titleName) {
		// Refuses to launch only when the type is not positive and the title is also empty, so
		// either one alone is enough: (0, a title) still opens the screen with type 0.
		if (msgType <= 0 && TextUtils.isEmpty(titleName)) {
			Toast.makeText(cxt, "无效的发件箱类型", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(cxt, SendBoxActivity.class);
			intent.putExtra(MSG_TYPE, msgType);
			intent.putExtra(MSG_TITLE, titleName);
			cxt.startActivity(intent);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchImg:
			getNetwork();
			break;
		case R.id.lastMonthTV:
			month = DateUtils.lastYYMM();
			Log.e(TAG, "month=" + month);
			getNetwork();
			break;
		case R.id.thisMonthTV:
			month = DateUtils.nowYYMM();
			Log.e(TAG, "month=" + month);
			getNetwork();
			break;

		default:
			break;
		}

	}

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		super.onUpdate(what, data, successed);
		mListView.onRefreshComplete();
		if (what == 87) {
			if (successed) {
				SendBoxResult result = (SendBoxResult) data;
				Log.e(TAG, result.toString());
				if (result.getMsglist().size() > 0) {

					List<SendMsg> lists = result.getMsglist();
					// A page under 25 messages is taken as the last one and pull-up is turned off,
					// while a full page of 25 keeps both directions.
					if (lists.size() < 25) {
						mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						mListView.setMode(PullToRefreshBase.Mode.BOTH);
					}

					// getNetwork empties the rows first, so rows still shown mean this is the next
					// page, which is added to them.
					if (mAdapter != null && mAdapter.getCount() > 0) {
						mAdapter.addMoreList(lists);
					} else {
						mAdapter = new SendBoxAdapter(mContext, lists);
						mListView.setAdapter(mAdapter);
					}
				} else {

					// An empty page leaves the rows as they are and only tells the user.
					UIUtilities.showToast(mContext, "无更多数据");
				}
			}

		}
	}
}
