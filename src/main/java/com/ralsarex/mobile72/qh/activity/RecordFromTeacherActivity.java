/*
 * Shows a teacher's class attendance for one day: a calendar header above a grid of students who
 * swiped a card, plus the count and names of those who did not. onCreate inflates the header,
 * binds it in initHeaderView and attaches it to the grid. For a teacher account it then requests
 * the class's records for mRequstDate, which starts as today. Tapping a day moves the single
 * calendar mark there and requests that day; paging months only updates the title and arrow
 * buttons. Replies with code 79 reach onUpdate, which rebuilds the grid adapter and the summary
 * text, and tapping a student opens SeeStudentRecordActivity for that student and day.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.RecordStudent;
import com.ralsarex.mobile72.qh.data.RecordTeacherResult;
import com.ralsarex.mobile72.qh.data.adapter.ArrayAdapter;
import com.ralsarex.mobile72.qh.utils.DateUtils;
import com.ralsarex.mobile72.qh.widget.GridViewWithHeaderAndFooter;
import com.ralsarex.mobile72.qh.widget.KCalendar;
import com.ralsarex.mobile72.qh.widget.RecordFTItem;

import java.util.ArrayList;
import java.util.List;

public class RecordFromTeacherActivity extends SchoolActivity implements View.OnClickListener {

	private static final String TAG = "RecordFromTeacherActivity";
	/**
	 * 当前年
	 */
	private int year_now;
	/**
	 * 切换后的年份
	 */
	private int year_changed;
	/**
	 * 切换后的月份
	 */
	private int month_changed;
	/**
	 * 当年月
	 */
	private int month_now;
	/**
	 * 当前日期
	 */
	private int date_now;
	/**
	 * 日期标题布局
	 */
	private LinearLayout ll_popupLayout;
	/**
	 * 月份标题
	 */
	private TextView calendar_month;
	/**
	 * 上一个月
	 */
	private TextView calendar_last_month;
	/**
	 * 下一个月
	 */
	private TextView calendar_next_month;

	private String date = null;// 设置默认选中的日期 格式为 “2014-04-05” 标准DATE格式
	/**
	 * Today's date as made by DateUtils.getStrData, used as the first calendar mark.
	 */
	private String thisDay;

	private KCalendar calendar;

	private RecordAdapter mAdapter;

	private List<RecordStudent> mRecords;

	private String classId;
	private GridViewWithHeaderAndFooter mGridView;
	private View headerView;

	/**
	 * Day sent with each request and passed to the detail screen. It is set to today in
	 * initHeaderView and replaced on each day tap.
	 */
	private String mRequstDate;
	private Context mContext;

	/**
	 * Summary views in the header: names without a record, then the two counts.
	 */
	private TextView noRecordName;

	private TextView noRecordNumTv;

	private TextView recordNumTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_teacher);
		mContext = this;
		setTitle(getResources().getString(R.string.safe_school));
		mRecords = new ArrayList<RecordStudent>();
		// The header is inflated apart from the content view, so initHeaderView looks its views up
		// through headerView and must run after this line.
		headerView = View.inflate(mContext, R.layout.header_calendar_teacher_view, null);
		mApp = SchoolApp.getInstance();
		initHeaderView();
		mGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.signin_gridview_teacher);
		mGridView.addHeaderView(headerView);
		mAdapter = new RecordAdapter(mContext,mRecords);
		mGridView.setAdapter(mAdapter);
		// Only a teacher account sets classId and sends the first request.
		if (isTeacher()) {
			classId = getAccount().getClassId()+"";
			Log.e(TAG, "classId=="+classId);
			getRecordData();
		}
	}
	
	/**
	 * Asynchronous; the answer returns in onUpdate with code 79.
	 */
	private void getRecordData(){
		getTaskManager().getRecordFromTeacher(classId+"", mRequstDate);
	}
	
	private void initHeaderView(){
		calendar_month = (TextView) headerView.findViewById(R.id.calendar_month_teacher);
		calendar = (KCalendar)headerView.findViewById(R.id.popupwindow_calendar_teacher);
		noRecordName = (TextView) headerView.findViewById(R.id.record_teacher_norecord_tv);
		noRecordNumTv = (TextView) headerView.findViewById(R.id.record_teacher_norecordednum_tv);
		recordNumTv = (TextView) headerView.findViewById(R.id.record_teacher_recordednum_tv);
		thisDay = DateUtils.getStrData(calendar.getThisday());
		// At most one day carries a mark: all marks are removed and today is marked, and the click
		// listener repeats this for the tapped day.
		calendar.removeAllMarks();
		calendar.addMark(thisDay, 1);
		mRequstDate = DateUtils.getStrData2(calendar.getThisday());
		calendar.setGd(null);
		year_now = calendar.getCalendarYear();
		month_now = calendar.getCalendarMonth();
		date_now = calendar.getThisday().getDate();
		ll_popupLayout = (LinearLayout) headerView.findViewById(R.id.date_relativelayout_teacher);
		calendar_last_month = (TextView) headerView.findViewById(R.id.popupwindow_calendar_last_month_teacher);
		calendar_next_month = (TextView) headerView.findViewById(R.id.popupwindow_calendar_next_month_teacher);
		// Only the previous-month button is wired at start, so paging forward from the current
		// month is not possible.
		calendar_last_month.setOnClickListener(this);
		calendar_month.setText(new StringBuilder()
				.append(calendar.getCalendarYear()).append("年")
				.append(calendar.getCalendarMonth()).append("月").toString());
		// Runs only when date is set: "2014-04-05" yields year 2014 and month 4, and that month is
		// shown with the day highlighted.
		if (date != null) {
			int years = Integer.parseInt(date.substring(0, date.indexOf("-")));
			int month = Integer.parseInt(date.substring(
					date.indexOf("-") + 1, date.lastIndexOf("-")));
			calendar_month.setText(new StringBuilder()
					.append(years).append("年")
					.append(month).append("月").toString());
			calendar.showCalendar(years, month);
			calendar.setCalendarDayBgColor(date,
					R.drawable.calendar_date_focused);
		}
		calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
			public void onCalendarClick(int row, int col, String dateFormat) {
				// The tapped date is converted by DateUtils.getStrData3 into the request form and
				// fetched at once; the mark then moves to that day.
				mRequstDate = DateUtils.getStrData3(dateFormat);
				Log.e(TAG, "mRequstDate=="+mRequstDate);
				getRecordData();
				calendar.removeAllMarks();
				calendar.addMark(dateFormat, 1);
			}
		});
		calendar
				.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {

					@Override
					public void onCalendarDateChanged(int year, int month) {
						year_changed = year;
						month_changed = month;
						calendar_month.setText(new StringBuilder().append(year)
								.append("年").append(month).append("月").toString());
						// One month before the current month disables "previous", and the current
						// month disables "next". December counts as one month back from January,
						// and a later year changes nothing.
						if (year_now == year_changed
								|| year_now > year_changed) {
							if (month_now > month_changed) {
								if (month_now - month_changed == 1) {
									calendar_last_month.setOnClickListener(null);
									calendar_next_month.setOnClickListener(RecordFromTeacherActivity.this);
								} else {
									calendar_last_month.setOnClickListener(RecordFromTeacherActivity.this);
									calendar_next_month.setOnClickListener(RecordFromTeacherActivity.this);
								}
							} else if (month_changed == month_now) {
								calendar_next_month.setOnClickListener(null);
								calendar_last_month.setOnClickListener(RecordFromTeacherActivity.this);
							} else {
								if (month_now == 1) {
									if (month == 12) {
										calendar_last_month.setOnClickListener(null);
										calendar_next_month.setOnClickListener(RecordFromTeacherActivity.this);
									} else {
										calendar_last_month.setOnClickListener(RecordFromTeacherActivity.this);
										calendar_next_month.setOnClickListener(RecordFromTeacherActivity.this);
									}
								} else {
									calendar_next_month.setOnClickListener(RecordFromTeacherActivity.this);
									calendar_last_month.setOnClickListener(RecordFromTeacherActivity.this);
								}
							}
						}
					}

				});
	}

	public static void launchActivity(Context cxt) {
		Intent intent = new Intent(cxt, RecordFromTeacherActivity.class);
		cxt.startActivity(intent);
	}

	@Override
	public void onUpdate(int what, BaseData result, boolean successed) {
		super.onUpdate(what, result, successed);
		// Code 79 is the reply to getRecordFromTeacher; a failed reply is ignored.
		if (what == 79 && successed) {
			RecordTeacherResult r = (RecordTeacherResult) result;
			Log.e(TAG, r.toString());
			// The grid always gets a fresh adapter over the reply's record list, even when that
			// list is empty.
			mAdapter = new RecordAdapter(mContext, r.getRecordList());
			mGridView.setAdapter(mAdapter);
			int noRecordSize = r.getNoRecordList().size();
			int recordSize = r.getRecordList().size();
			// Names are joined with commas, as in "A,B,C". When the no-record list is empty, the
			// names text is cleared.
			if (noRecordSize>0) {
				StringBuilder stringBuilder = new StringBuilder();
				boolean flag = false;
				List<RecordStudent> noRecordList = r.getNoRecordList();
				for (RecordStudent recordStudent : noRecordList) {
					if (flag) {
						stringBuilder.append(",");
					} else {
						flag = true;
					}
					stringBuilder.append(recordStudent.getStudentName());
				}
				noRecordName.setText(stringBuilder.toString());
			} else {
				noRecordName.setText("");
			}
			if (recordSize>0) {
				mRecords = r.getRecordList();
				mAdapter = new RecordAdapter(mContext, mRecords);
			}
			// The headings carry the counts: 3 without and 25 with a record give "无刷卡考勤记录 (3)" and
			// "有刷卡考勤记录 (25)".
			noRecordNumTv.setText("无刷卡考勤记录"+" ("+noRecordSize+")");
			recordNumTv.setText("有刷卡考勤记录"+" ("+recordSize+")");
		}

	}
	
	/**
	 * Joins the strings with commas, e.g. ["A","B","C"] gives "A,B,C". Null gives null and an
	 * empty list gives "".
	 */
	public static String listToString(List<String> stringList){  
        if (stringList==null) {  
            return null;  
        }  
        StringBuilder result=new StringBuilder();  
        boolean flag=false;  
        for (String string : stringList) {  
            if (flag) {  
                result.append(",");  
            }else {  
                flag=true;  
            }  
            result.append(string);  
        }  
        return result.toString();  
    } 

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.popupwindow_calendar_last_month_teacher:// 上月监听按钮
			calendar.lastMonth();
			break;

		case R.id.popupwindow_calendar_next_month_teacher:// 下月监听按钮
			calendar.nextMonth();
			break;

		default:
			break;
		}
	}

	/**
	 * Grid adapter built on the project's ArrayAdapter. It also keeps its own reference to the
	 * list, and getView reads items from it directly.
	 */
	class RecordAdapter extends ArrayAdapter<RecordStudent>{
		
		private List<RecordStudent> lists = new ArrayList<RecordStudent>();

		public RecordAdapter(Context context, List<RecordStudent> lists) {
			super(context, android.R.layout.simple_list_item_1, lists);
			this.lists = lists;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled convertView is reused as a RecordFTItem, and a new one is inflated only
			// when none is offered, so the item layout's root must be a RecordFTItem.
			RecordFTItem item = (RecordFTItem) convertView;
			if (item == null) {
				item = (RecordFTItem)View.inflate(mContext, R.layout.widget_item_record_teacher, null);
			}
			// A null entry gets no data and no new click handler.
			if (lists.get(position) != null) {
				final RecordStudent student = lists.get(position);
				item.setData(student);
				item.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,SeeStudentRecordActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("student", student);
						intent.putExtras(bundle);
						// mRequstDate is read when the student is tapped, not when the row was
						// bound, so it carries whichever day was last tapped on the calendar.
						intent.putExtra("day", mRequstDate);
						startActivity(intent);
					}
				});
			}
			return item;
		}
		
	}
}
