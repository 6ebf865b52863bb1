/*
 * Lets the user pick one subject from a list fetched once on creation and returns its name to the
 * caller as the "class" extra. onUpdate handles result code 82 by building the adapter over the
 * returned subjects, and an empty result changes nothing. Tapping a row stores the name in
 * dataString, marks only that subject selected and shows the name in a toast.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.ClassSubject;
import com.ralsarex.mobile72.qh.data.SubjectResult;
import com.ralsarex.mobile72.qh.data.adapter.ArrayAdapter;
import com.ralsarex.mobile72.qh.utils.UIUtilities;

import java.util.ArrayList;
import java.util.List;

public class SelectSubjectActivity extends SchoolActivity {
	private Context mContext;
	private ListView mListView;
	private ClassSubjectAdapter mAdapter;

	/**
	 * Name of the last tapped subject. It is null until a row is tapped, and the send button
	 * returns it as it is.
	 */
	private String dataString;
	private static String TAG = "SelectSubjectActivity";

	private List<ClassSubject> lists = new ArrayList<ClassSubject>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_subject);
		mContext = this;
		setTitle("选择学科");
		setRightButton(R.drawable.icon_send, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("class", dataString);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		initView();

		// A single request with no paging; the subjects arrive through onUpdate.
		getTaskManager().getSubjectTask();
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.subject_listView1);
		mListView.setEmptyView(findViewById(android.R.id.empty));
	}

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		super.onUpdate(what, data, successed);

		if (what == 82) {
			if (successed) {
				SubjectResult result = (SubjectResult) data;
				// Only a non-empty result replaces the list and adapter; an empty one keeps
				// whatever is already shown.
				if (result.getSubjectList().size() > 0) {
					lists = result.getSubjectList();
					mAdapter = new ClassSubjectAdapter(mContext, lists);
					mListView.setAdapter(mAdapter);
				}
			} else {
				onRequestFail(data);
			}
		}

	}

	/**
	 * Binds the contact-child row layout to subjects. The checkbox mirrors each subject's selected
	 * flag, and a tap makes that subject the only selected one.
	 */
	class ClassSubjectAdapter extends ArrayAdapter<ClassSubject> {
		private List<ClassSubject> subjects;

		public ClassSubjectAdapter(Context context, List<ClassSubject> subjects) {
			super(context, android.R.layout.simple_list_item_1, subjects);
			this.subjects = subjects;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.list_item_contact_child, null);
			}
			final ClassSubject item = subjects.get(position);
			CheckBox ck = (CheckBox) convertView.findViewById(R.id.contact_child_cb);
			TextView nameView = (TextView) convertView.findViewById(R.id.contact_child_name_tv);

			nameView.setText(item.getSubjectName());

			ck.setChecked(item.isSelected());

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dataString = lists.get(position).getSubjectName();
					UIUtilities.showToast(mContext, dataString);
					// Clears every flag first, so at most one subject stays selected.
					for (int i = 0; i < subjects.size(); i++) {
						subjects.get(i).setSelected(false);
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
