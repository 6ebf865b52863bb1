/*
 * Shows a parent's card-swipe attendance records on a month calendar, with a list below it that
 * holds one day's records. onCreate builds the calendar header and the list. For a parent account
 * it then asks the task manager for the month in mMonth. The reply comes back through onUpdate
 * with code 78: records are grouped by day into recordMap, those days are marked, and today's
 * records are shown if no day with records has been tapped. Tapping a day swaps in that day's
 * records, and paging to another month rewrites mMonth and requests again. After each reply a
 * background task folds the stored safemsg count into homemsg and reports code 60.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.RecordParent;
import com.ralsarex.mobile72.qh.data.SigninParentResult;
import com.ralsarex.mobile72.qh.data.SmsCount;
import com.ralsarex.mobile72.qh.utils.DateUtils;
import com.ralsarex.mobile72.qh.utils.PreferencesService;
import com.ralsarex.mobile72.qh.utils.SmsCountUtils;
import com.ralsarex.mobile72.qh.widget.KCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordFromParentActivity extends SchoolActivity implements View.OnClickListener {

	private static final String TAG = "RecordFromParentActivity";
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
	 * 选择的当前日期
	 */
	private TextView date_item_tv;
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

	private KCalendar calendar;

	private DataAdapter mAdapter;

	private List<RecordParent> mRecords;

	private ListView mListView;

	private String studentId;

	/**
	 * Maps a day key, as made by DateUtils.getStrData, to that day's records. onUpdate fills it,
	 * and the day-click listener and today's list read it. A key from a later reply overwrites the
	 * earlier list.
	 */
	private Map<String, List<RecordParent>> recordMap = new HashMap<String, List<RecordParent>>();
	/**
	 * Day keys passed to calendar.addMarks. One entry is added per record, so a day with three
	 * records appears three times, and the list keeps growing across replies.
	 */
	private List<String> lists = new ArrayList<String>();

	private View headerView;
	/**
	 * Today's key in the same form as the recordMap keys, so today's records can be shown as soon
	 * as data arrives.
	 */
	private String thisDay;
	
	/**
	 * Month sent with each request: the year followed by a two-digit month, e.g. "201404" after
	 * paging to April 2014.
	 */
	private String mMonth;
	
	private PreferencesService service;
	private Context mContext;
	/**
	 * The last count task started, kept so updateSmsCountdelta can skip starting another while it
	 * runs.
	 */
	private updateSmsCountdelta smscounttask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.header_calendar_parent_view);
		mContext = this;
		setTitle(getResources().getString(R.string.safe_school));
		mRecords = new ArrayList<RecordParent>();
		mApp = SchoolApp.getInstance();
		initHeaderView();
		mListView = (ListView) findViewById(R.id.recordListView);
		mAdapter = new DataAdapter(mContext, mRecords);
		mListView.setAdapter(mAdapter);
		// Only a parent account gets a studentId; for any other account no request is made here,
		// and getRecordData would return early.
		if (isParent()) {
			studentId = getAccount().getUserId()+"";
			Log.e(TAG, "studentId=="+studentId);
			getRecordData();
		}
		service = SchoolApp.getInstance().getPreferencesService();
	}
	
	/**
	 * Fires an asynchronous request for the student's records in mMonth. Nothing is returned here;
	 * the data arrives later in onUpdate with code 78.
	 */
	private void getRecordData(){
		if (studentId == null) {
			return;
		}
		getTaskManager().getRecordByStudent(studentId+"",mMonth);
	}
	
	/**
	 * Binds the header views, stores today's year, month and day, and installs the day-click and
	 * month-change listeners. It runs before getRecordData in onCreate because it sets mMonth and
	 * thisDay.
	 */
	private void initHeaderView(){
		calendar_month = (TextView) findViewById(R.id.calendar_month);
		calendar = (KCalendar)findViewById(R.id.popupwindow_calendar);
		thisDay = DateUtils.getStrData(calendar.getThisday());
		calendar.setGd(null);
		year_now = calendar.getCalendarYear();
		month_now = calendar.getCalendarMonth();
		date_now = calendar.getThisday().getDate();
		ll_popupLayout = (LinearLayout) findViewById(R.id.date_relativelayout);
		calendar_last_month = (TextView) findViewById(R.id.popupwindow_calendar_last_month);
		calendar_next_month = (TextView) findViewById(R.id.popupwindow_calendar_next_month);
		date_item_tv = (TextView) findViewById(R.id.safe_sms_date_tv);
		date_item_tv.setText(date_now+"");
		// Only the previous-month button is wired at start, so from the current month the user can
		// page back but not forward.
		calendar_last_month.setOnClickListener(this);
		// The first request uses the real current month from Calendar, not the calendar widget's
		// state.
		mMonth = DateUtils.getSmsMonthRequestFormat(Calendar.getInstance());
		calendar_month.setText(new StringBuilder()
				.append(calendar.getCalendarYear()).append("年")
				.append(calendar.getCalendarMonth()).append("月").toString());
		// Runs only when date holds a value: for "2014-04-05" the text before the first hyphen
		// gives 2014 and the text between the hyphens gives 4, so that month is shown with the day
		// highlighted.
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
		// 监听所选中的日期
		calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
			public void onCalendarClick(int row, int col, String dateFormat) {
				// Takes the number after the last hyphen of the clicked date, e.g. 5 for
				// "2014-04-05", and shows it in date_item_tv.
				int month = Integer.parseInt(dateFormat.substring(dateFormat
						.lastIndexOf("-") + 1));
				date_item_tv.setText(month+"");

				// A day with records gets its own adapter. Otherwise the adapter wraps mRecords,
				// which this class never adds to, so the list shows empty.
				if (recordMap.get(dateFormat)!=null) {
					mAdapter = new DataAdapter(mContext, recordMap.get(dateFormat));
					mListView.setAdapter(mAdapter);
				}else{
					mAdapter = new DataAdapter(mContext, mRecords);
					mListView.setAdapter(mAdapter);
				}
			}
		});
		calendar
				.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {

					@Override
					public void onCalendarDateChanged(int year, int month) {
						// Saves the page shown and builds mMonth from it (2014 and 4 give
						// "201404", 2014 and 11 give "201411"). It then retitles the header and
						// requests that month.
						year_changed = year;
						month_changed = month;
						if (month < 10) {
							mMonth = new StringBuilder().append(year).append("0").append(month).toString();
						}
						else {
							mMonth = new StringBuilder().append(year).append(month).toString();
						}
						
						calendar_month.setText(new StringBuilder().append(year)
								.append("年").append(month).append("月").toString());
						getRecordData();
						// One month before the current month disables "previous", and the current
						// month disables "next". December shown while the current month is January
						// counts as one month back. With these two buttons alone, paging stays
						// within the current and the previous month; a later year leaves the
						// listeners unchanged.
						if (year_now == year_changed
								|| year_now > year_changed) {
							if (month_now > month_changed) {
								if (month_now - month_changed == 1) {
									calendar_last_month.setOnClickListener(null);
									calendar_next_month.setOnClickListener(RecordFromParentActivity.this);
								} else {
									calendar_last_month.setOnClickListener(RecordFromParentActivity.this);
									calendar_next_month.setOnClickListener(RecordFromParentActivity.this);
								}
							} else if (month_changed == month_now) {
								calendar_next_month.setOnClickListener(null);
								calendar_last_month.setOnClickListener(RecordFromParentActivity.this);
							} else {
								if (month_now == 1) {
									if (month == 12) {
										calendar_last_month.setOnClickListener(null);
										calendar_next_month.setOnClickListener(RecordFromParentActivity.this);
									} else {
										calendar_last_month.setOnClickListener(RecordFromParentActivity.this);
										calendar_next_month.setOnClickListener(RecordFromParentActivity.this);
									}
								} else {
									calendar_next_month.setOnClickListener(RecordFromParentActivity.this);
									calendar_last_month.setOnClickListener(RecordFromParentActivity.this);
								}
							}
						}
					}

				});
	}

	public static void launchActivity(Context cxt) {
		Intent intent = new Intent(cxt, RecordFromParentActivity.class);
		cxt.startActivity(intent);
	}

	@Override
	public void onUpdate(int what, BaseData result, boolean successed) {
		super.onUpdate(what, result, successed);
		// Code 78 is the reply to getRecordByStudent; a failed reply changes nothing.
		if (what == 78 && successed) {
			SigninParentResult r = (SigninParentResult) result;
			r.getRecordList().size();
			List<List<RecordParent>> contacts = r.getRecordList();
			// Each inner list is taken as one day's records and keyed by the day of its first
			// entry.
			for (List<RecordParent> list : contacts) {
				recordMap.put(DateUtils.getStrData(String.valueOf(list.get(0).getRecordDay())), list);
				Log.e(TAG, "key="+DateUtils.getStrData(String.valueOf(list.get(0).getRecordDay())));
				for (RecordParent recordParent : list) {
					lists.add(DateUtils.getStrData(String.valueOf(recordParent.getRecordDay())));
				}
			}
			calendar.addMarks(lists, 1);
			// Today's records are swapped in only while the list still shows mRecords, that is,
			// while no day with records has been tapped. After the swap the adapter no longer
			// holds mRecords, so later replies leave the list alone.
			if (recordMap.get(thisDay)!=null && mAdapter.datas == mRecords) {
				mAdapter.addRecordData(recordMap.get(thisDay));
			}
			
			// Runs after every successful reply, including replies to month changes.
			updateSmsCountdelta();
			
		}

	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.popupwindow_calendar_last_month:// 上月监听按钮
			calendar.lastMonth();
			break;

		case R.id.popupwindow_calendar_next_month:// 下月监听按钮
			calendar.nextMonth();
			break;

		default:
			break;
		}
	}
	
	/*
	 * 提交刷卡考勤数据为已查阅更改未查阅短信数
	 */
	void updateSmsCountdelta(){
		// A new task starts unless the previous one is still running; a call made meanwhile is
		// dropped, not queued.
		if (smscounttask==null||smscounttask.getStatus()!=AsyncTask.Status.RUNNING) {
			smscounttask = new updateSmsCountdelta();
			smscounttask.execute();
		}
		
	}
	
	private class updateSmsCountdelta extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Reads the stored count for this account and the current month, subtracts
				// safemsg_count from homemsg_count, sets safemsg_count to zero and writes it back;
				// e.g. 7 and 3 become 4 and 0.
				SmsCount lasted = SmsCountUtils.getinstance(
						getApplicationContext()).getCountLasted(
						getAccountName(),
						DateUtils.getSmsMonthRequestFormat(Calendar
								.getInstance()));
				lasted.setHomemsg_count(lasted.getHomemsg_count()
						- lasted.getSafemsg_count());
				lasted.setSafemsg_count(0);
				SmsCountUtils.getinstance(getApplicationContext())
						.setCountLasted(
								false,
								getAccountName(),
								DateUtils.getSmsMonthRequestFormat(Calendar
										.getInstance()), lasted);
			} catch (Exception e) {
			}
			// Exceptions are swallowed, so onPostExecute still runs.
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Back on the UI thread, reports code 60 with no data and success true to the task
			// manager.
			getTaskManager().updateResult(this, 60, null, true);
		}

	}

	/**
	 * Holds the list it is given as-is rather than a copy, so it shares that list with the caller.
	 */
	class DataAdapter extends BaseAdapter {
		List<RecordParent> datas = new ArrayList<RecordParent>();
		Context cxt;

		public DataAdapter(Context cxt, List<RecordParent> datas) {
			this.cxt = cxt;
			this.datas = datas;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public RecordParent getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Clears the list it currently holds, which may be mRecords or a recordMap entry, before
		 * switching to r; the cleared list is emptied for every other holder too.
		 */
		public void addRecordData(List<RecordParent> r){
			datas.clear();
			datas = r;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused: a row is inflated only when convertView is null, and its TextViews
			// are cached in a ViewHolder kept as the view's tag.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.list_item_record_parent, null);
				holder = new ViewHolder();
				holder.time = (TextView) convertView
						.findViewById(R.id.item_safe_sms_time_tv);
				holder.type = (TextView) convertView
						.findViewById(R.id.item_safe_sms_content_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			RecordParent rp = getItem(position);
			// Only the time text is filled for each row.
			holder.time.setText(rp.getRecordDate()+"");
			return convertView;
		}

		class ViewHolder {
			TextView time;
			TextView type;
		}
	}
}
