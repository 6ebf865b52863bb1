package com.ralsarex.mobile72.qh.fragment.main;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.ReceiveBoxTypeActivity;
import com.ralsarex.mobile72.qh.activity.RecordFromParentActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.SmsCount;
import com.ralsarex.mobile72.qh.fragment.SchoolFragment;
import com.ralsarex.mobile72.qh.utils.DateUtils;
import com.ralsarex.mobile72.qh.utils.SmsCountUtils;

import java.util.Calendar;

/**
 * 
 * 家长端，学校主页--力量秀效果
 * 
 */
public class NoticeParentFragment extends SchoolFragment implements View.OnClickListener {
	private View view;

	private View mNoticeLL;
	private RelativeLayout mSafeschoolLL;

	private TextView unreadTv, unreadMsg;

	private updateSmsCountdelta task;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_notice_parent, null);
		mSafeschoolLL = (RelativeLayout) view.findViewById(R.id.notice_parent_safeschool_ll);
		mNoticeLL = (View) view.findViewById(R.id.notice_parent_notice_ll);
		unreadTv=(TextView)view.findViewById(R.id.unread_count);
		unreadMsg=(TextView)view.findViewById(R.id.unread_count1);

		mSafeschoolLL.setOnClickListener(this);
		mNoticeLL.setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		updateSmsCountdelta();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.notice_parent_safeschool_ll:
			RecordFromParentActivity.launchActivity(getActivity());
			break;
		case R.id.notice_parent_notice_ll:
			ReceiveBoxTypeActivity.launchActivity(getActivity());
			break;

		default:
			break;
		}

	}

	@Override
	public void onUpdate(int what, BaseData date, boolean successed) {
		super.onUpdate(what, date, successed);
		if (what == 60) { // 短信数量
			if (successed) {
				updateSmsCountdelta();

			}
		}

	}

	void updateSmsCountdelta() {
		if (task == null || task.getStatus() != AsyncTask.Status.RUNNING) {
			task = new updateSmsCountdelta();
			task.execute();
		}
	}

	private class updateSmsCountdelta extends AsyncTask<Void, Void, SmsCount> {
		@Override
		protected SmsCount doInBackground(Void... params) {
			SmsCount lasted = null;
			try {
				lasted = SmsCountUtils.getinstance(getApplicationContext()).getCountLasted(getAccountName(),
						DateUtils.getSmsMonthRequestFormat(Calendar.getInstance()));
			} catch (Exception e) {
			}
			return lasted;
		}

		@Override
		protected void onPostExecute(SmsCount result) {
			super.onPostExecute(result);
			if (result != null) {

				int unreadCount = result.getNotice_count() + result.getHomework_count() + result.getScore_count()
						+ result.getRemark_count();
				int unreadMsgCount = result.getSafemsg_count();
				if (unreadCount <= 0) {
					unreadTv.setVisibility(View.GONE);
				} else {
					unreadTv.setVisibility(View.VISIBLE);
					if (unreadCount < 99)
						unreadTv.setText(String.valueOf(unreadCount));
					else
						unreadTv.setText(String.valueOf("99+"));
				}

				if (unreadMsgCount <= 0) {
					unreadMsg.setVisibility(View.GONE);
				} else {
					unreadMsg.setVisibility(View.VISIBLE);
					if (unreadMsgCount < 99)
						unreadMsg.setText(String.valueOf(unreadMsgCount));
					else
						unreadMsg.setText(String.valueOf("99+"));
				}
			}
		}
	}

}
