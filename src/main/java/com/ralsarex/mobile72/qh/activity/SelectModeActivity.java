/*
 * Lets the user pick one template from a pull-to-refresh list and returns its content to the
 * caller as the "template" extra. Pages come from the task manager's template list task and arrive
 * in onUpdate. Result code 84 replaces the list, and code 85 appends to it. Pulling up continues
 * from the last loaded template's id, and pull-up stays on only while pages hold 25 items. Tapping
 * a row stores its content in dataString, which the send button returns.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.Template;
import com.ralsarex.mobile72.qh.data.TemplateResult;
import com.ralsarex.mobile72.qh.data.adapter.ArrayAdapter;
import com.ralsarex.mobile72.qh.utils.UIUtilities;
import com.ralsarex.mobile72.qh.widget.PullToRefreshBase;
import com.ralsarex.mobile72.qh.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SelectModeActivity extends SchoolActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private Context mContext;
	private ClassSubjectAdapter mAdapter;
	private PullToRefreshListView mList;

	/**
	 * Content of the last tapped template. It is null until a row is tapped, and is set back to
	 * null when a fresh load returns no templates.
	 */
	private String dataString;
	private static String TAG = "SelectModeActivity";

	private List<Template> lists = new ArrayList<Template>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_template);
		mContext = this;
		setTitle("选择模板");
		setRightButton(R.drawable.icon_send, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns RESULT_OK even when nothing was picked, passing whatever dataString
				// holds at that moment, which may be null.
				Intent intent = new Intent();
				intent.putExtra("template", dataString);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		initView();
		getTemplate();
	}

	private void getTemplate() {
		getTaskManager().createTemplateListTask("0");
	}

	private void getMoreTemplate(String tid) {
		getTaskManager().createTemplateListTask(tid);
	}

	private void initView() {
		mList = (PullToRefreshListView) findViewById(R.id.template_ptrlist);
		mList.setEmptyView(findViewById(android.R.id.empty));
		mList.setMode(PullToRefreshBase.Mode.BOTH);
		mList.setOnRefreshListener(this);
	}

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		super.onUpdate(what, data, successed);
		// Ends the refresh animation before anything else, so it stops on success, on failure and
		// for other result codes.
		mList.onRefreshComplete();
		if (what == 84) {
			if (successed) {
				TemplateResult result = (TemplateResult) data;
				if (result.getTemplateList().size() > 0) {
					// A page under 25 items is treated as the last one and pull-up is turned off:
					// 12 items give PULL_FROM_START, while 25 keep BOTH.
					if (result.getTemplateList().size() < 25) {
						mList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						mList.setMode(PullToRefreshBase.Mode.BOTH);
					}

					// A fresh load swaps in a new list and adapter, dropping earlier pages and any
					// selection.
					lists = result.getTemplateList();
					mAdapter = new ClassSubjectAdapter(mContext, lists);
					mList.setAdapter(mAdapter);
				} else {
					mList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					// An empty fresh load also clears dataString, so the send button cannot return
					// a template that is no longer in the list.
					lists = new ArrayList<Template>();
					dataString = null;
					mAdapter = new ClassSubjectAdapter(mContext, lists);
					mList.setAdapter(mAdapter);
				}
			} else {
				onRequestFail(data);
			}
		} else if (what == 85) {
			if (successed) {
				TemplateResult result = (TemplateResult) data;
				if (result.getTemplateList().size() > 0) {
					if (result.getTemplateList().size() < 25) {
						mList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						mList.setMode(PullToRefreshBase.Mode.BOTH);
					}

					List<Template> moreLists = result.getTemplateList();
					// Appends to the same list object the adapter keeps in its templates field,
					// then only notifies it, so earlier rows and their selection flags stay.
					lists.addAll(moreLists);
					mAdapter.notifyDataSetChanged();
				} else {
					// No more templates: the user is told, and pull-up is turned off.
					UIUtilities.showToast(mContext, "无更多数据");
					mList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			} else {
				onRequestFail(data);
			}
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getTemplate();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// nothing loaded yet, so there is no last id to continue from
		if (lists.isEmpty()) {
			getTemplate();
			return;
		}
		Log.e(TAG, lists.get(lists.size() - 1).getId());
		getMoreTemplate(lists.get(lists.size() - 1).getId());

	}

	/**
	 * Each row shows a template's content with a checkbox mirroring its selected flag, and a tap
	 * makes that template the only selected one.
	 */
	class ClassSubjectAdapter extends ArrayAdapter<Template> {
		private List<Template> templates;

		public ClassSubjectAdapter(Context context, List<Template> t) {
			super(context, android.R.layout.simple_list_item_1, t);
			templates = t;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.list_item_contact_child, null);
			}
			final Template item = templates.get(position);
			CheckBox ck = (CheckBox) convertView.findViewById(R.id.contact_child_cb);
			TextView nameView = (TextView) convertView.findViewById(R.id.contact_child_name_tv);

			nameView.setText(item.getContent());

			ck.setChecked(item.isSelected());

			// Set again on every bind because a recycled view now stands for a different position
			// and item.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dataString = lists.get(position).getContent();
					// Clears every flag first, so at most one template is selected at a time.
					for (int i = 0; i < templates.size(); i++) {
						templates.get(i).setSelected(false);
					}
					if (item.isSelected()) {
						item.setSelected(false);
					} else {
						item.setSelected(true);
					}
					notifyDataSetChanged();
				}
			});
			return convertView;
		};

	}
}
