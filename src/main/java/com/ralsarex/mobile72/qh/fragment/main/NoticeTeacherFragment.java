/*
 * Shows the teacher's school home screen: four tiles open the notice, grade, remark and attendance
 * record screens, and a badge shows the unread home-school message count. The count is read off
 * the main thread by UpdateSmsCount from SmsCountUtils, for the account and the current month's
 * request format. It is reread both when the screen resumes and when an update of kind 60
 * succeeds; a zero or negative count hides the badge.
 */
package com.ralsarex.mobile72.qh.fragment.main;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.RecordFromTeacherActivity;
import com.ralsarex.mobile72.qh.activity.SendGradeActivity;
import com.ralsarex.mobile72.qh.activity.SendNoticeActivity;
import com.ralsarex.mobile72.qh.activity.SendRemarkActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.SmsCount;
import com.ralsarex.mobile72.qh.fragment.SchoolFragment;
import com.ralsarex.mobile72.qh.utils.DateUtils;
import com.ralsarex.mobile72.qh.utils.SmsCountUtils;

import java.util.Calendar;

/**
 * 教师端，学校主页: tiles to send a notice, grades or remarks and to see the class attendance; the
 * notice tile shows the unread home-school message count of the cached SmsCount.
 */
public class NoticeTeacherFragment extends SchoolFragment implements View.OnClickListener {

	private TextView unreadTv;

	/**
	 * The last started count task, kept so a new one starts only when this one is not running.
	 */
	private UpdateSmsCount task;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_notice_teacher, null);
		unreadTv = (TextView) view.findViewById(R.id.unread_count);
		view.findViewById(R.id.notice_teacher_notice_ll).setOnClickListener(this);
		view.findViewById(R.id.notice_teacher_grade_ll).setOnClickListener(this);
		view.findViewById(R.id.notice_teacher_remark_ll).setOnClickListener(this);
		view.findViewById(R.id.notice_teacher_safeschool_ll).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		// Rereads the count each time the screen comes back, so counts stored while it was away
		// show without a reload.
		updateSmsCount();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notice_teacher_notice_ll:
			SendNoticeActivity.launchActivity(getActivity());
			break;
		case R.id.notice_teacher_grade_ll:
			SendGradeActivity.launchActivity(getActivity());
			break;
		case R.id.notice_teacher_remark_ll:
			SendRemarkActivity.launchActivity(getActivity());
			break;
		case R.id.notice_teacher_safeschool_ll:
			RecordFromTeacherActivity.launchActivity(getActivity());
			break;
		default:
			break;
		}
	}

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		super.onUpdate(what, data, successed);
		// Only a successful update of kind 60, the SMS count, rereads the cache; other updates go
		// to the base class alone.
		if (what == 60 && successed) { // 短信数量
			updateSmsCount();
		}
	}

	void updateSmsCount() {
		// A call while a task runs is dropped, not queued; a finished or never-started task is
		// replaced by a new one, since an AsyncTask can execute only once.
		if (task == null || task.getStatus() != AsyncTask.Status.RUNNING) {
			task = new UpdateSmsCount();
			task.execute();
		}
	}

	private class UpdateSmsCount extends AsyncTask<Void, Void, SmsCount> {
		@Override
		protected SmsCount doInBackground(Void... params) {
			// Any failure while reading yields null, which onPostExecute takes as leaving the
			// badge as it is.
			try {
				return SmsCountUtils.getinstance(getApplicationContext()).getCountLasted(getAccountName(),
						DateUtils.getSmsMonthRequestFormat(Calendar.getInstance()));
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(SmsCount result) {
			if (result == null) {
				return;
			}
			int unread = result.getHomemsg_count();
			// Example: 0 hides the badge, 5 shows "5", 98 shows "98", and 99 or more show "99+".
			unreadTv.setVisibility(unread <= 0 ? View.GONE : View.VISIBLE);
			unreadTv.setText(unread < 99 ? String.valueOf(unread) : "99+");
		}
	}
}
