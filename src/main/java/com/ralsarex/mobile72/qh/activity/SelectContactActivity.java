/*
 * Lets the user pick SMS recipients from grouped contacts and returns them to the caller. The
 * contact type arrives as the "type" extra and is sent to the task manager. A reply tagged 11
 * builds a ContactListAdapter1 in All mode, shows the select-all row, and binds the adapter to the
 * expandable list. The send button reads the current selection from the adapter and finishes with
 * RESULT_OK. The select-all box is a static field so other code can reach it, and it is cleared on
 * destroy.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.ListSmsContact;
import com.ralsarex.mobile72.qh.data.SmsContactGroup;
import com.ralsarex.mobile72.qh.data.adapter.ContactListAdapter1;
import com.ralsarex.mobile72.qh.widget.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class SelectContactActivity extends SchoolActivity {
	private PullToRefreshExpandableListView mEPListView;
	private ContactListAdapter1 mAdapter;
	private List<SmsContactGroup> groupLists;
	private LinearLayout mAllLayout;
	/**
	 * Static, so it outlives the activity; onDestroy clears it only when it still points at this
	 * instance's view.
	 */
	public static CheckBox mCheckBoxAll;
	private String typeExtra;
	private static final String TAG = "SelectContactActivity";
	private Context mContext;
	private ArrayList<String> tels = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_contact);
		setTitle("选择收件人");
		mContext = this;
		initView();
		typeExtra = getIntent().getStringExtra("type");
		setRightButton(R.drawable.icon_send, new View.OnClickListener() {
			private String dataNameString = "";
			private String recividString = "";

			@Override
			public void onClick(View v) {
				// When no contacts have loaded, the adapter is null. The result then carries empty
				// name and id strings and the tels list as it stands, which starts empty.
				Intent intent = new Intent();
				
				if (mAdapter != null) {
					dataNameString = mAdapter.getDataNameString();
					recividString = mAdapter.getDataString();
					tels = mAdapter.getSelectListTels();
					Log.e(TAG, "选择人数=" + tels.size());
				}
				intent.putExtra("result", dataNameString);
				intent.putExtra("recivid", recividString);
				intent.putStringArrayListExtra("tels", tels);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		// The "type" extra must be a decimal integer string, because Integer.valueOf parses it
		// here.
		getTaskManager().getSmsContact(Integer.valueOf(typeExtra), 0, 0L, false);
	}

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		super.onUpdate(what, data, successed);
		if (what == 11) {
			if (successed) {
				ListSmsContact result = (ListSmsContact) data;
				Log.e(TAG, result.toString());
				// The select-all row and the adapter appear only when at least one group is
				// returned; otherwise the list stays empty and the row stays hidden.
				if (result.getSmsContact().size() > 0) {
					showAllLayout(true);
					groupLists = result.getSmsContact();
					mAdapter = new ContactListAdapter1(mContext, ContactListAdapter1.ShowMode1.All);
					mAdapter.setSmsContactGroups(groupLists);
					mEPListView.getRefreshableView().setAdapter(mAdapter);
				}
			}
		}
	}

	private void initView() {
		mAllLayout = (LinearLayout) findViewById(R.id.all_layout);
		showAllLayout(false);
		mEPListView = (PullToRefreshExpandableListView) findViewById(R.id.base_pull_expandablelist);
		mEPListView.getRefreshableView().setGroupIndicator(null);
		mEPListView.getRefreshableView().setDivider(getResources().getDrawable(R.color.gray));
		mEPListView.getRefreshableView().setDividerHeight(1);
		mCheckBoxAll = (CheckBox) findViewById(R.id.all_checked_cb);
		mCheckBoxAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Both branches pass groupLists.size() - 1, which relies on groupLists already
					// being set by a successful load.
					mAdapter.selecteGroupContact(true, groupLists.size() - 1);
				} else {
					mAdapter.selecteGroupContact(false, groupLists.size() - 1);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// A newer instance may have reassigned the static field; the context check avoids wiping
		// that instance's reference.
		if (mCheckBoxAll != null && mCheckBoxAll.getContext() == this) {
			mCheckBoxAll = null;
		}
		super.onDestroy();
	}

	private void showAllLayout(boolean bool) {
		mAllLayout.setVisibility(bool ? View.VISIBLE : View.GONE);
	}
}
