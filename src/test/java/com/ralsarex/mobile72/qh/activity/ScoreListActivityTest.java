/*
 * Opens the teacher's score list and checks the monthly view, the yearly view and the move to the
 * gift exchange. The test expects 60 points for each elapsed month, so the total is 60 times the
 * current month number and matches the available points. The yearly view should show one row per
 * elapsed month, and the previous year none.
 */
package com.ralsarex.mobile72.qh.activity;

import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.TEACHER;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.TestEnv;
import com.ralsarex.mobile72.qh.widget.PullToRefreshListView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScoreListActivityTest {

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Row i of the list (after its header views). */
	static View row(View screen, int i) {
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.base_pull_list)).getRefreshableView();
		ListAdapter a = list.getAdapter();
		// Adds the header count so that i counts data rows only.
		return a.getView(list.getHeaderViewsCount() + i, null, list);
	}

	static int rows(View screen) {
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.base_pull_list)).getRefreshableView();
		// Counts data rows only, and gives zero while no adapter is set.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The rows the list draws, after a frame, less its header row. */
	static int shownRows(View screen) {
		return TestEnv.shownRows(((PullToRefreshListView) screen.findViewById(R.id.base_pull_list)).getRefreshableView());
	}

	@Test
	public void pointsByMonthAndYearThenToTheGifts() throws Exception {
		TestEnv.server();
		TestEnv.signIn(TEACHER, PASSWORD);
		ScoreListActivity screen = TestEnv.launch(ScoreListActivity.class, new Intent(RuntimeEnvironment.getApplication(), ScoreListActivity.class));
		View root = screen.getWindow().getDecorView();
		// Calendar.MONTH is zero-based, so adding 1 gives the month number; in March that is 3,
		// for a total of 180.
		int months = Calendar.getInstance().get(Calendar.MONTH) + 1;
		waitFor(() -> text(root, R.id.total_score).equals(String.valueOf(60 * months)) && rows(root) == 3);
		// Available points are expected to equal the total.
		assertEquals(text(root, R.id.total_score), text(root, R.id.available_score));
		assertEquals("发送通知", text(row(root, 0), R.id.column_1));
		assertEquals("30 分", text(row(root, 2), R.id.score));

		// The year switcher appears at once on switching, before any data loads.
		screen.findViewById(R.id.radio_yearly_score).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.year_frame).getVisibility());
		waitFor(() -> rows(root) == months);
		// Yearly rows are the year's months in order, starting with month 01.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "-01", text(row(root, 0), R.id.column_1));
		assertEquals("60 分", text(row(root, 0), R.id.score));
		screen.findViewById(R.id.year_former).performClick();
		// The previous year has no data, so the test waits for both zero rows and a visible empty
		// view.
		waitFor(() -> rows(root) == 0 && screen.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE);
		assertEquals(screen.getString(R.string.no_score_data), text(root, android.R.id.empty));

		// The second right-hand title button leads to ExchangeTabActivity.
		screen.findViewById(R.id.title_btn_right_text2).performClick();
		assertEquals(ExchangeTabActivity.class.getName(), TestEnv.nextStarted().getComponent().getClassName());
	}
}
