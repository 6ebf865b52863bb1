/*
 * Shows the help screen: a list of common problems loaded through the task manager, with a footer
 * button that opens FeedbackActivity. onCreate attaches the footer and adapter and then starts the
 * request. onUpdate code 89 hands the result to onSyncSucced, or to onRequestFail on failure.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.ProblemlistResult;
import com.ralsarex.mobile72.qh.data.adapter.ProblemAdapter;

/**
 * 帮助与反馈
 */
public class HelpAndFeedBackActivity extends SchoolActivity implements
	View.OnClickListener {
    private final static String TAG = "HelpAndFeedBackActivity";

    private Context mContext;
    private Button mFeedbackBtn;
    private ListView problemlistView;
    private ProblemAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_help_feedback);
	mContext = this;
	setTitle(getResources().getString(R.string.help_feedback));
	// The footer is added before setAdapter, and the feedback button is looked up inside the
	// footer view, not the activity layout.
	View foot = View.inflate(this, R.layout.help_list_foot, null);
	problemlistView = (ListView) findViewById(R.id.problemListView);
	problemlistView.addFooterView(foot);
	mFeedbackBtn = (Button) foot.findViewById(R.id.feedbackBtn);
	mFeedbackBtn.setOnClickListener(this);
	mAdapter = new ProblemAdapter(this);
	problemlistView.setAdapter(mAdapter);
	getproblemlist();
    }

    private void getproblemlist() { // 获取常见问题列表
	// Starts the problem-list request; the result comes back to onUpdate with code 89.
	getTaskManager().problemlistTask();
    }

    public static void launchActivity(Context cxt) {
	Intent intent = new Intent(cxt, HelpAndFeedBackActivity.class);
	cxt.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
	// Only the footer's feedback button is registered with this listener, so any other id falls
	// through to the default branch.
	switch (v.getId()) {
	case R.id.feedbackBtn:
	    startActivity(new Intent(HelpAndFeedBackActivity.this, FeedbackActivity.class));
	    break;
	default:
	    break;

	}
    }

    @Override
    public void onUpdate(int what, BaseData data, boolean successed) {
	super.onUpdate(what, data, successed);
	// 常见问题列表
	if (what == 89) {
	    // Code 89 is the problem-list reply; a failure goes to onRequestFail, inherited from the
	    // base class.
	    if (!successed) {
		onRequestFail(data);
	    } else {
		onSyncSucced(data);
	    }
	}
    }

    private void onSyncSucced(BaseData data) {
	// Casts without a type check, so this depends on code 89 always carrying a ProblemlistResult.
	// A null list leaves the adapter as it is; otherwise the items are added and the adapter is
	// set again so the list shows them.
	ProblemlistResult result = (ProblemlistResult) data;
	if (result.getmProblemlist() != null) {
	    mAdapter.add(result.getmProblemlist());// 加入数据
	    problemlistView.setAdapter(mAdapter);
	}
    }

}
