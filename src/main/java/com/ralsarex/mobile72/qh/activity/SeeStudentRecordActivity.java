/*
 * Shows one student's card-swipe attendance records for one day in a grid. The caller supplies a
 * RecordStudent under "student" and a day string under "day". The header shows the day, formatted
 * by DateUtils, and the student's name. A request for that student and day is then sent, and its
 * reply, tagged 80, fills the grid through RecordAdapter.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.ListStudentRecordResult;
import com.ralsarex.mobile72.qh.data.RecordStudent;
import com.ralsarex.mobile72.qh.data.StudentRecord;
import com.ralsarex.mobile72.qh.data.adapter.ArrayAdapter;
import com.ralsarex.mobile72.qh.utils.DateUtils;
import com.ralsarex.mobile72.qh.widget.StudentRecordItem;

import java.util.ArrayList;
import java.util.List;

public class SeeStudentRecordActivity extends SchoolActivity {

	private static String TAG = "SeeStudentRecordActivity";
	private TextView mDayTv;
	private TextView mNameTv;
	private GridView mGridView;
	private Context mContext;
	private RecordStudent extraStudent;
	private String extraDay;

	private RecordAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_see_student_record);
		mContext = this;
		// Both extras are required: the student is dereferenced at once for its id and name, and
		// the day is parsed for display.
		extraStudent = (RecordStudent) getIntent().getSerializableExtra("student");
		extraDay = getIntent().getStringExtra("day");
		initView();
		getTaskManager().getStudentRecord(extraStudent.getStudentId(), extraDay);
	}
	
	private void initView() {
		setTitle("刷卡考勤记录");
		mDayTv = (TextView)findViewById(R.id.see_student_day_tv);
		mNameTv = (TextView)findViewById(R.id.see_student_name_tv);
		mGridView = (GridView)findViewById(R.id.see_student_gridview);
		
		mDayTv.setText(DateUtils.getStrData5(extraDay));
		mNameTv.setText(extraStudent.getStudentName());
	}

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		// The base class sees every reply first; this screen then handles only tag 80.
		super.onUpdate(what, data, successed);
		if (what == 80) {
			if (successed) {
				ListStudentRecordResult result = (ListStudentRecordResult) data;
				// An empty record list leaves the grid without an adapter, so nothing is drawn.
				if (result.getRecordList().size()>0) {
					List<StudentRecord> rescordLists = result.getRecordList();
					mAdapter = new RecordAdapter(mContext, rescordLists);
					mGridView.setAdapter(mAdapter);
				}
			}
			else {
				onRequestFail(data);
			}
		}
	}
	class RecordAdapter extends ArrayAdapter<StudentRecord> {
		
		/**
		 * Keeps its own reference to the list passed in, and getView reads items from this
		 * reference.
		 */
		List<StudentRecord> lists = new ArrayList<StudentRecord>();
		public RecordAdapter(Context context, List<StudentRecord> lists) {
			super(context, android.R.layout.simple_list_item_1, lists);
			this.lists = lists;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views are reused as StudentRecordItem; a new one is inflated from
			// widget_student_record only when none is offered.
			StudentRecordItem item = (StudentRecordItem) convertView;
			if (item == null) {
				item = (StudentRecordItem)StudentRecordItem.inflate(mContext, R.layout.widget_student_record, null);
			}
			item.setData(lists.get(position));
			return item;
		}
	}
}
