/*
 * A dialog for picking a year and month, all held in one Calendar that the plus/minus buttons and
 * the year text field change in place. The constructor inflates the layout and wires the
 * listeners, then calls initData. initData seeds the Calendar with the current time and, when
 * limit is true, moves the upper bound to the current year and month. Each step checks against
 * startYear, endYear and endmonth and writes the result back to the two fields. The positive
 * button hands that same Calendar to the DateWatcher given to setDateWatcher, and either button
 * dismisses the dialog.
 */
package com.ralsarex.mobile72.qh.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;

import java.util.Calendar;

public class MonthPickerDialog extends Dialog implements DialogInterface {

	/**
	 * Every listener reads and moves this one instance, and the positive button passes it out as
	 * is.
	 */
	private Calendar cal;
	private ImageButton year_plus;
	private ImageButton month_plus;
	private ImageButton month_minus;
	private ImageButton year_minus;
	private EditText year_display;
	private EditText month_display;
	private int startYear = 2000;// 根据需求进行调整最小时间设置(开始时间)
	private int endYear = 2100;// 根据需求进行调整最大时间设置(结束时间)
	/**
	 * Zero-based like Calendar.MONTH, so 11 means December and 4 means May.
	 */
	private int endmonth = 12 - 1;// 根据需求进行调整最大时间设置(结束月)
	private Context mContext;
	private TextView mTitleView;
	private Button mPositiveButton;
	private Button mNegativeButton;
	private Button mNeutralButton;

	/**
	 * Indexed by Calendar.MONTH, which runs 0 to 11, so index 0 shows January.
	 */
	String[] months = new String[] { "1月", "2月", "3月", "4月", "5月", "6月", "7月",
			"8月", "9月", "10月", "11月", "12月" };

	/**
	 * limit true caps the range at the month the dialog opens in; false keeps the year-2100
	 * December cap.
	 */
	public MonthPickerDialog(Context context, boolean limit) {
		super(context, R.style.CustomDialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = context;

		setContentView(R.layout.dialog_monthpicker);
		mTitleView = (TextView) findViewById(R.id.title);
		mPositiveButton = (Button) findViewById(R.id.button1);
		mNegativeButton = (Button) findViewById(R.id.button2);
		mNeutralButton = (Button) findViewById(R.id.button3);
		setCanceledOnTouchOutside(true);
		mPositiveButton.setOnClickListener(mButtonHandler);
		mNegativeButton.setOnClickListener(mButtonHandler);

		month_plus = (ImageButton) findViewById(R.id.month_plus);
		month_plus.setOnClickListener(month_plus_listener);

		month_display = (EditText) findViewById(R.id.month_display);

		month_minus = (ImageButton) findViewById(R.id.month_minus);
		month_minus.setOnClickListener(month_minus_listener);

		year_plus = (ImageButton) findViewById(R.id.year_plus);
		year_plus.setOnClickListener(year_plus_listener);

		year_display = (EditText) findViewById(R.id.year_display);
		// The watcher is attached before initData fills the field, so that first setText already
		// runs through year_watcher.
		year_display.addTextChangedListener(year_watcher);

		year_minus = (ImageButton) findViewById(R.id.year_minus);
		year_minus.setOnClickListener(year_minus_listener);
		this.initData(limit);
	}

	private void initData(boolean limit) {
		this.cal = Calendar.getInstance();
		month_display.setText(months[cal.get(Calendar.MONTH)]);
		year_display.setText(String.valueOf(cal.get(Calendar.YEAR)));

		// Set after the fields are filled, so the cap is the opening moment: opened in May of year
		// Y gives endYear Y and endmonth 4.
		if (limit) {
			endYear = cal.get(Calendar.YEAR);
			endmonth = cal.get(Calendar.MONTH);
		}

		InputFilter[] filterArray_year = new InputFilter[1];
		// Four characters matches the watcher, which only parses an entry of exactly that length.
		filterArray_year[0] = new InputFilter.LengthFilter(4);// 设置输入框输入长度
		year_display.setFilters(filterArray_year);
	}

	View.OnClickListener year_plus_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				year_display.requestFocus();

				// Stays at endYear instead of passing it; the field is rewritten either way.
				if (cal.get(Calendar.YEAR) < endYear) {
					cal.add(Calendar.YEAR, 1);
				}
				// setText fires year_watcher, which sets the year again and may pull the month
				// back through setmonthdisaly.
				year_display.setText(String.valueOf(cal.get(Calendar.YEAR)));
			} catch (Exception e) {
			}
		}
	};

	View.OnClickListener year_minus_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				year_display.requestFocus();

				// At or below startYear the year wraps to endYear: with bounds 2000 and 2100,
				// minus on 2000 shows 2100.
				if (cal.get(Calendar.YEAR) <= startYear) {
					cal.set(Calendar.YEAR, endYear);// 如果小于设置的时间，则显示设置的最大时间
				} else {
					cal.add(Calendar.YEAR, -1);
				}

				year_display.setText(String.valueOf(cal.get(Calendar.YEAR)));
			} catch (Exception e) {
			}
		}
	};

	View.OnClickListener month_plus_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// Advances unless already at endYear and endmonth; Calendar.add rolls December
				// into January of the next year, so both fields are refreshed.
				if (cal.get(Calendar.YEAR) != endYear
						|| cal.get(Calendar.MONTH) != endmonth) {
					cal.add(Calendar.MONTH, 1);
					month_display.setText(months[cal.get(Calendar.MONTH)]);
					year_display.setText(String.valueOf(cal.get(Calendar.YEAR)));
				}
			} catch (Exception e) {
			}
		}
	};

	View.OnClickListener month_minus_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// Calendar rolls January back to December of the previous year, and both fields
				// follow.
				cal.add(Calendar.MONTH, -1);
				month_display.setText(months[cal.get(Calendar.MONTH)]);
				year_display.setText(String.valueOf(cal.get(Calendar.YEAR)));
			} catch (Exception e) {
			}
		}
	};

	TextWatcher year_watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			try {
				// Partial typing such as "20" leaves cal untouched; non-numeric text makes
				// parseInt throw, which the empty catch absorbs.
				if ((s.toString()).length() == 4) {
					int year = Integer.parseInt(s.toString());
					// Replacing the Editable re-enters afterTextChanged with endYear, which then
					// takes the in-range branch.
					if (year > endYear) {
						cal.set(Calendar.YEAR, endYear);
						s.replace(0, s.length(), String.valueOf(endYear));
					} else if (year < startYear) {
						cal.set(Calendar.YEAR, startYear);// 如果小于设置的时间，则显示设置的最大时间
						s.replace(0, s.length(), String.valueOf(endYear));
					} else {
						cal.set(Calendar.YEAR, year);
						setmonthdisaly();
					}
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * At endYear a later month is pulled back to endmonth (endmonth 4 and month 9 gives 4), then
	 * the label is shown.
	 */
	private void setmonthdisaly() {
		if (cal.get(Calendar.YEAR) == endYear
				&& cal.get(Calendar.MONTH) > endmonth) {
			cal.set(Calendar.MONTH, endmonth);
		}
		month_display.setText(months[cal.get(Calendar.MONTH)]);
	}

	/**
	 * Null means the positive button only dismisses.
	 */
	DateWatcher mDateWatcher = null;

	public interface DateWatcher {
		public void onDateChanged(Calendar cal);
	}

	/**
	 * Returns this so the call can be chained after the constructor.
	 */
	public MonthPickerDialog setDateWatcher(DateWatcher datewatcher) {
		mDateWatcher = datewatcher;
		return this;
	}

	private android.view.View.OnClickListener mButtonHandler = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == mPositiveButton) {
				if (mDateWatcher != null) {
					mDateWatcher.onDateChanged(cal);

				}

			} else if (v == mNegativeButton){

			}

			// Runs for both buttons that use this handler; the neutral button has no listener
			// attached.
			dismiss();
		}
	};

}
