/*
 * Steps the parent's timetable forward one day at a time through a whole week, back one day, then
 * to today through the title. For each day it checks the date label against DateUtils' format. It
 * then waits for the empty view on Saturday and Sunday, or for the course table on weekdays.
 */
package com.ralsarex.mobile72.qh.activity;

import static com.ralsarex.mobile72.qh.TestEnv.PARENT;
import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.TestEnv;
import com.ralsarex.mobile72.qh.utils.DateUtils;
import com.ralsarex.mobile72.qh.widget.CourseSectionView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SchoolTimeTableActivityTest {

	/**
	 * Set by the test before expectDay runs, and read by both helpers.
	 */
	private SchoolTimeTableActivity screen;

	private String date() {
		return ((TextView) screen.findViewById(R.id.course_date_text)).getText().toString();
	}

	/** Waits for the day's answer: the table (2 sections, 6 courses) on a weekday, "no course" at weekends. */
	private void expectDay(Calendar day) {
		// The date label is asserted before any wait, so it must change as soon as the click
		// happens.
		assertEquals(DateUtils.getSchoolTimeDateShowFormat(day), date());
		int dow = day.get(Calendar.DAY_OF_WEEK);
		if (dow == Calendar.SATURDAY || dow == Calendar.SUNDAY) {
			waitFor(() -> screen.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
		} else {
			ViewGroup table = (ViewGroup) screen.findViewById(R.id.school_time_table);
			waitFor(() -> screen.findViewById(R.id.school_time_table_container).getVisibility() == View.VISIBLE);
			// Eight children: a section header at 0, four courses at 1 to 4, the pm header at 5,
			// and courses 5 and 6 at 6 and 7, which is why child 7 shows "6".
			assertEquals(8, table.getChildCount());
			assertTrue(table.getChildAt(0) instanceof CourseSectionView);
			assertEquals(screen.getString(R.string.pm), ((TextView) table.getChildAt(5).findViewById(R.id.course_section_name_text)).getText().toString());
			assertEquals("6", ((TextView) table.getChildAt(7).findViewById(R.id.course_index_text)).getText().toString());
		}
		// The next button is awaited until enabled, because the caller's following click depends
		// on it.
		waitFor(() -> screen.findViewById(R.id.course_next_image).isEnabled());
	}

	@Test
	public void daysForwardAndBackAndToday() throws Exception {
		TestEnv.server();
		TestEnv.signIn(PARENT, PASSWORD);
		screen = TestEnv.launch(SchoolTimeTableActivity.class, new Intent(RuntimeEnvironment.getApplication(), SchoolTimeTableActivity.class));
		Calendar day = Calendar.getInstance();
		expectDay(day);
		// The seven days after the start day cover every day of the week once, so both branches of
		// expectDay run, including Saturday and Sunday.
		for (int i = 0; i < 7; i++) {
			screen.findViewById(R.id.course_next_image).performClick();
			day.add(Calendar.DAY_OF_YEAR, 1);
			expectDay(day);
		}
		screen.findViewById(R.id.course_pre_image).performClick();
		day.add(Calendar.DAY_OF_YEAR, -1);
		expectDay(day);
		// Clicking the title jumps back to today.
		screen.findViewById(R.id.title_name).performClick();
		expectDay(Calendar.getInstance());
	}
}
