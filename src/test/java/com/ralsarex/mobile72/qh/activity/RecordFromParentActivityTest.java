/*
 * Seeds card swipes for two students on today and on the 15th of last month, stores unread counts,
 * then opens the parent's record calendar. It expects today's two swipes of student 2001 to be
 * listed, the unread safe count to drop to zero, and the home count to drop by the same amount. It
 * then moves to last month and waits for the swiped day to be marked. Clicking that day should
 * list its single swipe, and browsing should stop at last month and this month.
 */
package com.ralsarex.mobile72.qh.activity;

import static com.ralsarex.mobile72.qh.TestEnv.PARENT;
import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.TestEnv;
import com.ralsarex.mobile72.qh.data.SmsCount;
import com.ralsarex.mobile72.qh.utils.SmsCountUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stub.server.NoticeApi;

/** The parent's card-swipe calendar ("safe school"). */
@RunWith(RobolectricTestRunner.class)
public class RecordFromParentActivityTest {

	/**
	 * Prefixes the date in yyyy-MM-dd form plus a space to the time; with an empty time and trim()
	 * it gives the bare date used as a calendar mark key.
	 */
	private static String day(Calendar c, String time) {
		return new SimpleDateFormat("yyyy-MM-dd ").format(c.getTime()) + time;
	}

	/** Clicks the calendar's cell of the day of month. */
	static void clickDay(View v, int day) {
		// Walks the view tree depth first and clicks every TextView whose text is the day number
		// and that has a click listener; labels showing the same digits but not clickable are
		// skipped.
		if (v instanceof TextView && String.valueOf(day).equals(((TextView) v).getText().toString())
				&& v.hasOnClickListeners()) {
			v.performClick();
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				clickDay(((ViewGroup) v).getChildAt(i), day);
			}
		}
	}

	@Test
	public void parentSeesTheChildsSwipesByMonthAndTheSafeCountDrops() throws Exception {
		TestEnv.server();
		Calendar today = Calendar.getInstance();
		Calendar lastMonth = Calendar.getInstance();
		lastMonth.add(Calendar.MONTH, -1);
		// Every month has a 15th, so the seeded date and the clicked cell are valid whatever today
		// is.
		lastMonth.set(Calendar.DAY_OF_MONTH, 15);
		NoticeApi.swipe(2001, day(today, "07:50:00"), "0");
		NoticeApi.swipe(2001, day(today, "16:30:00"), "1");
		// Student 2002 also swipes today, yet only two rows are expected, so the parent's list
		// holds 2001's swipes alone.
		NoticeApi.swipe(2002, day(today, "07:40:00"), "0");
		NoticeApi.swipe(2001, day(lastMonth, "08:05:00"), "0");
		TestEnv.signIn(PARENT, PASSWORD);
		String month = new SimpleDateFormat("yyyyMM").format(today.getTime());
		SmsCountUtils counts = SmsCountUtils.getinstance(RuntimeEnvironment.getApplication());
		SmsCount unread = new SmsCount();
		unread.setHomemsg_count(10);
		unread.setSafemsg_count(3);
		// Stores 10 home and 3 safe unread messages for this parent and yyyyMM month before the
		// screen opens.
		counts.setCountLasted(false, PARENT, month, unread);

		RecordFromParentActivity screen = TestEnv.launch(RecordFromParentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RecordFromParentActivity.class));
		ListView records = (ListView) screen.findViewById(R.id.recordListView);
		waitFor(() -> records.getAdapter().getCount() == 2);
		assertEquals("07:50:00", ((TextView) records.getAdapter().getView(0, null, records)
				.findViewById(R.id.item_safe_sms_time_tv)).getText().toString());
		waitFor(() -> counts.getCountLasted(PARENT, month).getSafemsg_count() == 0);
		// 10 minus the 3 cleared safe messages gives 7, so the home count is expected to fall by
		// what the safe count lost.
		assertEquals(7, counts.getCountLasted(PARENT, month).getHomemsg_count());

		screen.findViewById(R.id.popupwindow_calendar_last_month).performClick();
		TextView title = (TextView) screen.findViewById(R.id.calendar_month);
		assertEquals(lastMonth.get(Calendar.YEAR) + "年" + (lastMonth.get(Calendar.MONTH) + 1) + "月", title.getText().toString());
		// The calendar view's marks map is read by reflection, and the wait below lets it fill
		// before the day is clicked.
		Map<String, ?> marked = ReflectionHelpers.getField(screen.findViewById(R.id.popupwindow_calendar), "marks");
		waitFor(() -> marked.containsKey(day(lastMonth, "").trim()));
		clickDay(screen.findViewById(R.id.popupwindow_calendar), 15);
		waitFor(() -> records.getAdapter().getCount() == 1);
		assertEquals("08:05:00", ((TextView) records.getAdapter().getView(0, null, records)
				.findViewById(R.id.item_safe_sms_time_tv)).getText().toString());
		// only this month and the last can be browsed
		screen.findViewById(R.id.popupwindow_calendar_last_month).performClick();
		// A second step back is refused, so the title still shows last month.
		assertEquals(lastMonth.get(Calendar.YEAR) + "年" + (lastMonth.get(Calendar.MONTH) + 1) + "月", title.getText().toString());
		screen.findViewById(R.id.popupwindow_calendar_next_month).performClick();
		assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月", title.getText().toString());
	}
}
