/*
 * Shows one day's class timetable and lets the user step a day back or forward by arrow taps, a
 * horizontal fling, or the title (which resets to today). Each of these moves mCalendar, refreshes
 * the date and week labels, then calls doGet, which locks the arrows, shows the loading panel and
 * asks the task manager for that class and date. The reply arrives in onUpdate. There, success
 * fills the table or shows the empty view, and failure shows a toast. The arrows' enabled state
 * doubles as the "loading" flag that the fling handler checks.
 */
package com.ralsarex.mobile72.qh.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.SchoolTableResult;
import com.ralsarex.mobile72.qh.utils.DateUtils;
import com.ralsarex.mobile72.qh.utils.UIUtilities;
import com.ralsarex.mobile72.qh.widget.SchoolTimeTableView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 学校课程表
 */
public class SchoolTimeTableActivity extends SchoolActivity {

	/**
	 * Period labels handed to the timetable view: key 1 maps to the morning string and key 2 to
	 * the afternoon string.
	 */
	private Map<Integer, String> mTagMap = new HashMap<Integer, String>();
	private View mPreCourseView;
	private View mNextCourseView;
	private TextView mDateView;
	private TextView mWeekView;
	private SchoolTimeTableView mSchoolTimeTableView;
	/**
	 * Wraps the timetable; hidden while loading and shown only when a non-empty result arrives.
	 */
	private View mTableContainer;
	/**
	 * Despite its name, this is the R.id.container panel that holds both the progress_bar and
	 * empty children, toggled individually.
	 */
	private View mProgressBar;
	/**
	 * The day being displayed. onPre and onNext mutate it in place, while onToday replaces it.
	 */
	private Calendar mCalendar;

	private GestureDetector gestureDetector;

	private View.OnClickListener mPreClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onPre();
		}
	};

	private View.OnClickListener mNextClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onNext();
		}
	};

	private View.OnClickListener mTodayClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onToday();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_time_table);
		setTitle(R.string.school_time_table, mTodayClick);
		mPreCourseView = findViewById(R.id.course_pre_image);
		mPreCourseView.setOnClickListener(mPreClick);
		mNextCourseView = findViewById(R.id.course_next_image);
		mNextCourseView.setOnClickListener(mNextClick);
		mDateView = (TextView) findViewById(R.id.course_date_text);
		mWeekView = (TextView) findViewById(R.id.course_week_text);
		mSchoolTimeTableView = (SchoolTimeTableView) findViewById(R.id.school_time_table);
		mTableContainer = findViewById(R.id.school_time_table_container);
		mProgressBar = findViewById(R.id.container);

		// 处理手势事件
		gestureDetector = new GestureDetector(new SlideGestureDetector());
		mSchoolTimeTableView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});

		mCalendar = Calendar.getInstance();
		mTagMap.put(1, getString(R.string.am));
		mTagMap.put(2, getString(R.string.pm));
		// Labels must show the starting date before the first request is sent.
		updateView();
		doGet();
	}

	private void updateView() {
		mDateView.setText(DateUtils.getSchoolTimeDateShowFormat(mCalendar));
		mWeekView.setText(DateUtils.getSchoolTimeWeekFormat(this, mCalendar));
	}

	private void onPre() {
		// Calendar.add normalises across month and year ends, so stepping back from the first day
		// of a month yields the last day of the previous one.
		mCalendar.add(Calendar.DAY_OF_YEAR, -1);
		updateView();

		doGet();
	}

	private void onNext() {
		mCalendar.add(Calendar.DAY_OF_YEAR, 1);
		updateView();

		doGet();
	}

	private void onToday() {
		mCalendar = Calendar.getInstance();
		updateView();

		doGet();
	}

	private void doGet() {

		// 按钮暂不可用
		mPreCourseView.setEnabled(false);
		mNextCourseView.setEnabled(false);

		mTableContainer.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.VISIBLE);
		mProgressBar.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
		mProgressBar.findViewById(R.id.empty).setVisibility(View.GONE);

		// The date is sent in DateUtils' request format, which is separate from the two display
		// formats used in updateView.
		getTaskManager().getSchoolTimeTable(getAccount().getClassId(), DateUtils.getSchoolTimeDateFormat(mCalendar));
	}

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		// Only replies tagged 53 belong to this screen; any other tag is ignored.
		if (what == 53) {
			if (!successed) {
				onRequestFail(data);
				failed();
				return;
			}
			onSucced(data);
		}
	}

	// 获取数据成功后
	private void onSucced(BaseData data) {

		// 按钮可用
		mPreCourseView.setEnabled(true);
		mNextCourseView.setEnabled(true);

		SchoolTableResult result = (SchoolTableResult) data;
		mProgressBar.findViewById(R.id.progress_bar).setVisibility(View.GONE);
		// With zero courses the loading panel stays visible, with its spinner hidden and its empty
		// view shown, while the table stays hidden.
		if (result.getCount() == 0) {
			mProgressBar.findViewById(R.id.empty).setVisibility(View.VISIBLE);
		} else {
			mProgressBar.setVisibility(View.GONE);
			mTableContainer.setVisibility(View.VISIBLE);
			mSchoolTimeTableView.setCourses(mTagMap, result.getCourses());
		}

	}

	// 获取失败
	private void failed() {

		// 按钮可用
		mPreCourseView.setEnabled(true);
		mNextCourseView.setEnabled(true);

		// The table container is still GONE from doGet, so after a failure neither the table nor
		// the empty view is visible; only the toast is shown.
		mProgressBar.setVisibility(View.GONE);
		UIUtilities.showToast(this, R.string.get_school_time_table_fail);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch reaches the gesture detector before normal dispatch, so a fling anywhere in
		// the window can change the day. The method returns false regardless of what the children
		// did.
		gestureDetector.onTouchEvent(ev);
		super.dispatchTouchEvent(ev);
		return false;
	}

	/**
	 * 监听手势滚动左右滑动切换下一页 or 上一页
	 */
	class SlideGestureDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// 加载中不切换日期
			if (!mPreCourseView.isEnabled()) {
				return false;
			}
			// A fling needs more than 100 px of travel and more than 200 px/s horizontal speed.
			// For example, a fling from x=400 to x=250 covers 150 px leftward and moves to the
			// next day, while a reverse fling moves to the previous one.
			if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 200) {
				onNext();
				return true;
			} else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 200) {
				onPre();
				return true;
			}
			return false;
		}
	}
}
