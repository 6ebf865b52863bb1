/*
 * Builds the grid once in the constructor and afterwards only rewrites it. showCalendar fills a
 * 6-by-7 array of date strings for the month, and refresh sets each cell's number and background
 * from that array, the marks and today. The cell click listeners read the array at tap time, so
 * they follow month changes. Month steps go through changeMonth, which redraws the grid and then
 * tells the date-changed listener. A default swipe detector is set in the constructor and sees
 * touches before the cells do.
 */
package com.ralsarex.mobile72.qh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralsarex.mobile72.qh.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Month calendar: a week-day row and six weeks of day cells, Sunday first. Marked days ("yyyy-MM-dd")
 * get a marker, a day may get a background; a tap on a day of the shown month reports its row,
 * column and date. lastMonth/nextMonth, or a swipe while a gesture detector is set, change the
 * month and report it.
 */
public class KCalendar extends ViewFlipper {

	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);
	}

	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}

	/**
	 * Six weeks always suffice: at most six leading blanks plus 31 days fill 37 of the 42 cells.
	 */
	private static final int ROWS = 6;
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	/**
	 * Locale.US keeps the digits ASCII, which the day-number parsing in refresh depends on.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	/**
	 * Fixed when the view is created; refresh highlights this day as today.
	 */
	private final Date thisday = new Date();
	private final TextView[][] cells = new TextView[ROWS][7];
	private final String[][] dates = new String[ROWS][7];
	private final Map<String, Integer> marks = new HashMap<String, Integer>();
	private final Map<String, Integer> dayBgColors = new HashMap<String, Integer>();
	private int calendarYear;
	private int calendarMonth;
	private GestureDetector gd;
	private OnCalendarClickListener onCalendarClickListener;
	private OnCalendarDateChangedListener onCalendarDateChangedListener;

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout grid = new LinearLayout(context);
		grid.setOrientation(LinearLayout.VERTICAL);
		grid.addView(row(context, -1));
		for (int r = 0; r < ROWS; r++) {
			grid.addView(row(context, r));
		}
		addView(grid);
		gd = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// A fling shorter than 50 pixels sideways is ignored; a leftward fling goes to the
				// next month.
				if (e1 == null || Math.abs(e2.getX() - e1.getX()) < 50) {
					return false;
				}
				if (e2.getX() < e1.getX()) {
					nextMonth();
				} else {
					lastMonth();
				}
				return true;
			}
		});
		Calendar c = Calendar.getInstance();
		showCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
	}

	/** The week-day row for r = -1, else week r of day cells. */
	private LinearLayout row(Context context, final int r) {
		LinearLayout row = new LinearLayout(context);
		// Each row is 40dp high, and the seven cells share the width equally by weight.
		int height = (int) (40 * getResources().getDisplayMetrics().density);
		for (int col = 0; col < 7; col++) {
			TextView cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			cell.setTextColor(getResources().getColor(R.color.text_dark));
			row.addView(cell, new LinearLayout.LayoutParams(0, height, 1));
			if (r < 0) {
				cell.setText(WEEK[col]);
				continue;
			}
			cells[r][col] = cell;
			final int c = col;
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cells outside the shown month have a null date and ignore taps.
					if (dates[r][c] != null && onCalendarClickListener != null) {
						onCalendarClickListener.onCalendarClick(r, c, dates[r][c]);
					}
				}
			});
		}
		return row;
	}

	public Date getThisday() {
		return thisday;
	}

	public int getCalendarYear() {
		return calendarYear;
	}

	/** 1 to 12. */
	public int getCalendarMonth() {
		return calendarMonth;
	}

	public void showCalendar(int year, int month) {
		calendarYear = year;
		calendarMonth = month;
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		// Sunday becomes 0, so first is the number of blank cells before day 1; for example, a
		// month that starts on Wednesday gives first = 3, and cell 3 holds day 1.
		int first = c.get(Calendar.DAY_OF_WEEK) - 1;
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < ROWS * 7; i++) {
			int day = i - first + 1;
			String date = null;
			if (day >= 1 && day <= days) {
				c.set(Calendar.DAY_OF_MONTH, day);
				date = format.format(c.getTime());
			}
			dates[i / 7][i % 7] = date;
		}
		refresh();
	}

	/** Shows the day's cell on the drawable res. */
	public void setCalendarDayBgColor(String date, int drawableRes) {
		dayBgColors.put(date, drawableRes);
		refresh();
	}

	/** Marks the day; id is the kind of mark (every kind shows the same marker). */
	public void addMark(String date, int id) {
		marks.put(date, id);
		refresh();
	}

	public void addMarks(List<String> dates, int id) {
		for (String date : dates) {
			marks.put(date, id);
		}
		refresh();
	}

	public void removeAllMarks() {
		marks.clear();
		refresh();
	}

	public void lastMonth() {
		changeMonth(-1);
	}

	public void nextMonth() {
		changeMonth(1);
	}

	private void changeMonth(int delta) {
		// Counts months from year 0 so the year rolls over: month 1 with delta -1 gives year*12 -
		// 1, which splits into year - 1 and month 12.
		int m = calendarYear * 12 + calendarMonth - 1 + delta;
		showCalendar(m / 12, m % 12 + 1);
		if (onCalendarDateChangedListener != null) {
			onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth);
		}
	}

	/** The swipe detector; null turns swiping off. */
	public void setGd(GestureDetector gd) {
		this.gd = gd;
	}

	public void setOnCalendarClickListener(OnCalendarClickListener l) {
		onCalendarClickListener = l;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener l) {
		onCalendarDateChangedListener = l;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the detector reports the event as handled, the event is not passed on to the cells.
		if (gd != null && gd.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void refresh() {
		String today = format.format(thisday);
		for (int r = 0; r < ROWS; r++) {
			for (int col = 0; col < 7; col++) {
				TextView cell = cells[r][col];
				String date = dates[r][col];
				// The characters from index 8 are the day; parsing drops the leading zero, so "05"
				// shows as 5.
				cell.setText(date == null ? "" : String.valueOf(Integer.parseInt(date.substring(8))));
				// A set background takes priority over a mark, and a mark over the today colour;
				// removeAllMarks leaves the backgrounds in place.
				if (date != null && dayBgColors.containsKey(date)) {
					cell.setBackgroundResource(dayBgColors.get(date));
				} else if (date != null && marks.containsKey(date)) {
					cell.setBackgroundResource(R.color.calendar_mark);
				} else if (today.equals(date)) {
					cell.setBackgroundResource(R.color.calendar_today);
				} else {
					// Resource 0 clears any background left from an earlier month.
					cell.setBackgroundResource(0);
				}
			}
		}
	}
}
