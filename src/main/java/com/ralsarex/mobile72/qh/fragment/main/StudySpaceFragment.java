/*
 * Shows the study resource grid and opens the screen for the tapped entry. Items are loaded into
 * the base adapter in onActivityCreated. The first four positions open ResourceMainActivity with
 * the position as its type, local disk opens FileDialog at the download workspace, and the app
 * entry opens AppListActivity.
 */
package com.ralsarex.mobile72.qh.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.AppListActivity;
import com.ralsarex.mobile72.qh.activity.FileDialog;
import com.ralsarex.mobile72.qh.activity.ResourceMainActivity;

public class StudySpaceFragment extends MainBaseFragment {

	private static final int QUESTION_BANK = 0;
	private static final int WEEK_PRACTICE = 1;
	private static final int DAY_PRACTICE = 2;
	private static final int AUTO_LEARN = 3;
	private static final int LOCAL_DISK = 4;
	private static final int TECH_APP = 5;

	/**
	 * Row order must match the constants above; the first four constants are also the type passed
	 * to ResourceMainActivity.getIntent, so reordering rows changes which resource a tap opens.
	 */
	private static final int[][] ITEMS = { { R.string.question_bank,R.drawable.ic_question_bank }, { R.string.week_practice , R.drawable.ic_week_practice},
			{ R.string.day_practice ,R.drawable.ic_day_practice, }, { R.string.auto_learn , R.drawable.ic_auto_learn},
		   { R.string.local_disk , R.drawable.local_disk},
		   { R.string.tech_app , R.drawable.tech_app},

	};

	public StudySpaceFragment() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getAdapter().loadItems(toList(ITEMS));

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// There is no default case; each of the six rows has its own case.
		switch (position) {
		case QUESTION_BANK:
			Log.i("******************", "QUESTION_BANK click");
			startActivity(ResourceMainActivity.getIntent(getSchoolActivity(),
					QUESTION_BANK));
			break;
		case WEEK_PRACTICE:
			Log.i("******************", "WEEK_PRACTICE click");
			startActivity(ResourceMainActivity.getIntent(getSchoolActivity(),
					WEEK_PRACTICE));
			break;
		case DAY_PRACTICE:
			Log.i("******************", "DAY_PRACTICE click");
			startActivity(ResourceMainActivity.getIntent(getSchoolActivity(),
					DAY_PRACTICE));
			break;
		case AUTO_LEARN:
			Log.i("******************", "AUTO_LEARN click");
			startActivity(ResourceMainActivity.getIntent(getSchoolActivity(),
					AUTO_LEARN));
			break;
			//本地磁盘
		case LOCAL_DISK:
			Intent  intent =new Intent(getSchoolActivity(), FileDialog.class);
			// FileDialog starts browsing at the app's download workspace; OPEN, theme and
			// IS_DOWNED are flags passed to FileDialog.
			intent.putExtra("START_PATH", mSchoolApp.getWorkspaceDownload().getAbsolutePath());
			intent.putExtra("OPEN", true);
			intent.putExtra("theme",R.style.Default);
			intent.putExtra("IS_DOWNED",true);
			startActivity(intent);
			break;
			//技术应用
		case TECH_APP:
			Intent intent1 = new Intent(getSchoolActivity(), AppListActivity.class);
			startActivity(intent1);
			break;	
		}
	}
}
