/*
 * Shows the user's point balance and a list of point records in one of two modes. queryMonthDetail
 * selects the mode: true lists per-item day entries, and false lists per-month totals for a year
 * chosen from three radio buttons. onCreate requests the balance and the first list;
 * pull-to-refresh and mode clicks re-run doGet. Replies come back through onUpdate, which fills
 * the balance labels or hands list data to onSucced. ScoreAdapter reads whichever list matches the
 * current mode, so the flag and the two lists must stay in step.
 */
package com.ralsarex.mobile72.qh.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolListActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.DayScore;
import com.ralsarex.mobile72.qh.data.FindDayScoreListResult;
import com.ralsarex.mobile72.qh.data.FindMonthScoreListResult;
import com.ralsarex.mobile72.qh.data.MonthScore;
import com.ralsarex.mobile72.qh.data.Score;
import com.ralsarex.mobile72.qh.utils.L;
import com.ralsarex.mobile72.qh.widget.PullToRefreshBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScoreListActivity extends SchoolListActivity implements View.OnClickListener{
	private static String TAG = "ScoreListActivity";
	
	private int folder_id = 0;
	private ScoreAdapter mAdapter;
	
	/**
	 * True selects the day-detail list (mDayScoreList), and false selects the monthly list
	 * (mMonthScoreList). Both the adapter and onSucced branch on it.
	 */
	private boolean queryMonthDetail = true;
	private List<DayScore> mDayScoreList = new ArrayList<DayScore>();
	private List<MonthScore> mMonthScoreList = new ArrayList<MonthScore>();
	private TextView availableScoreTV;
	private TextView totalScoreTV;
	private View yearFrame;
	private Context mContext;
	private RadioGroup yearGroup;
	private RadioButton yearCurrent;
	private RadioButton yearFormer;
	private RadioButton yearFirst;
	private RadioButton monthlyScoreRb;
	private RadioButton yearlyScoreRb;
	private ProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_list);
		mContext = this;
		
		mAdapter = new ScoreAdapter();
		mList.setAdapter(mAdapter);
		
		mList.setLoadingDrawable(getResources().getDrawable(R.drawable.icon_refresh));
		mList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mList.setOnRefreshListener(mOnRefreshListener);
		monthlyScoreRb=(RadioButton) findViewById(R.id.radio_monthly_score);
		yearlyScoreRb=(RadioButton) findViewById(R.id.radio_yearly_score);
		availableScoreTV=(TextView) findViewById(R.id.available_score);
		totalScoreTV=(TextView) findViewById(R.id.total_score);
		yearFrame=findViewById(R.id.year_frame);
		monthlyScoreRb.setOnClickListener(this);
		yearlyScoreRb.setOnClickListener(this);
		yearCurrent=(RadioButton) findViewById(R.id.year_current);
		yearFormer=(RadioButton) findViewById(R.id.year_former);
		yearFirst=(RadioButton) findViewById(R.id.year_first);
		// The three year buttons are labelled with the current year Y, then Y-1 and Y-2. Their
		// labels are later sent as the query year.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy");
		String curYear=sdf.format(new Date(System.currentTimeMillis()));
		int year=Integer.valueOf(curYear);
		yearCurrent.setText(curYear);
		yearFormer.setText(String.valueOf(year-1));
		yearFirst.setText(String.valueOf(year-2));
		
		yearGroup=(RadioGroup) findViewById(R.id.year_group);
		// The year picker is only relevant in monthly mode, which does not start selected.
		yearFrame.setVisibility(View.GONE);

		yearGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Picking a year queries that year's months directly, using the button's label
				// text.
				RadioButton rb=(RadioButton) group.findViewById(checkedId);
				String year=rb.getText().toString();
				getTaskManager().findMonthScore(year);
			}
		});
		
		setTitle("积分查询");
		showProgressBar(true);
		// The balance request runs alongside the list request; its reply is handled separately in
		// onUpdate.
		getTaskManager().getScore();
		doGet();
		setRightTextButton(getString(R.string.exchange), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ExchangeTabActivity.launchActivity(mContext);
			}
		});
	}
	
	//根据查询状态判断月度或年度查询
	private void doGet() {
		if (queryMonthDetail) {
			//月信息
			getTaskManager().findDayScore();
		} else {
			getTaskManager().findMonthScore(getMonth());
		}
	}
	
	/**
	 * Returns the label of whichever year button is checked, or null when none of the three is
	 * checked.
	 */
	private String getMonth() {
		
			String query_year=null;
			if (yearCurrent.isChecked()) {
				query_year=yearCurrent.getText().toString();
			} else if (yearFormer.isChecked()) {
				query_year=yearFormer.getText().toString();
			} else if (yearFirst.isChecked()) {
				query_year=yearFirst.getText().toString();
			}
			return query_year;
	}
	
	

	
	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		// Replies tagged 221 and 222 are handled identically: stop the spinner, end any
		// pull-refresh, and on failure set the empty text.
		if (what == 221) {
			showProgressBar(false);
			mList.onRefreshComplete();
			if (!successed) {
				onRequestFail(data);
				setEmpty(R.string.no_score_data);
				return;
			}
			onSucced(data);
		}
		if (what == 222) {
			showProgressBar(false);
			mList.onRefreshComplete();
			if (!successed) {
				onRequestFail(data);
				setEmpty(R.string.no_score_data);
				return;
			}
			onSucced(data);
		}
		// Replies tagged 220 carry the balance. Success fills the available and total labels, and
		// failure only reports the error.
		if (what == 220) {
			if (!successed) {
				onRequestFail(data);
			}
			else {
				Score score=(Score)data;
				availableScoreTV.setText(String.valueOf(score.getScore()));
				totalScoreTV.setText(String.valueOf(score.getTotal_score()));
			}
		}
	}

	private void onSucced(BaseData data) {
		L.d(this, "onSucced");
		// Both lists are cleared first. A reply whose type does not match the current mode
		// therefore leaves the list empty and shows the empty view. For example, a day result
		// arriving after switching to yearly mode is dropped.
		mDayScoreList.clear();
		mMonthScoreList.clear();
		if (data instanceof FindDayScoreListResult && queryMonthDetail) {
			FindDayScoreListResult result = (FindDayScoreListResult) data;
			List<DayScore> arr = result.getmDayScoreList();
			mDayScoreList.clear();
			mDayScoreList.addAll(arr);
			mAdapter.notifyDataSetChanged();
		}
		if (data instanceof FindMonthScoreListResult && !queryMonthDetail) {
			FindMonthScoreListResult result = (FindMonthScoreListResult) data;
			List<MonthScore> arr = result.mMonthScoreList;
			mMonthScoreList.clear();
			mMonthScoreList.addAll(arr);
			mAdapter.notifyDataSetChanged();
		}
		mList.onRefreshComplete();
		// isEmpty reflects getCount, which counts only the list for the current mode.
		if (mAdapter.isEmpty()) {
			setEmpty(R.string.no_score_data);
			showEmpty(true);
		}
		else showEmpty(false);
	}
	
	/**
	 * Both pull directions reload the current mode from scratch; there is no paging.
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			doGet();
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			doGet();
		}
	};
	
	class ScoreAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Reads the list for the current mode, so getItem and getView follow the same flag.
			return queryMonthDetail?mDayScoreList.size():mMonthScoreList.size();
		}

		@Override
		public Object getItem(int position) {
			return queryMonthDetail?mDayScoreList.get(position):mMonthScoreList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ScoreListActivity.this).inflate(R.layout.score_item, null);
			}
			Object obj = getItem(position);
			TextView column1=(TextView) convertView.findViewById(R.id.column_1);
			TextView score=(TextView) convertView.findViewById(R.id.score);
			if (obj instanceof DayScore) {
				column1.setText(((DayScore) obj).getMessageTypeName());
				score.setText(String.valueOf(((DayScore) obj).getScore())+" 分");
			}
			if (obj instanceof MonthScore) {
				int month=((MonthScore) obj).getMonth();
				String m;
				// Months below 10 are zero-padded, so year 2021 with month 3 is shown as
				// "2021-03".
				if (month<10)
					m="0"+month;
				else m=String.valueOf(month);
				column1.setText(((MonthScore) obj).getYear()+"-"+m);
				score.setText(String.valueOf(((MonthScore) obj).getScore())+" 分");
			}
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.radio_monthly_score:
			// The flag changes before doGet, so the request and the later onSucced both use the
			// new mode.
			queryMonthDetail=true;
			yearFrame.setVisibility(View.GONE);
			doGet();
			break;
		case R.id.radio_yearly_score:
			queryMonthDetail=false;
			yearFrame.setVisibility(View.VISIBLE);
			doGet();
			break;
		default:
			break;
		}
	}
	

}
