/*
 * Opens the monthly traffic screen as the teacher. It checks that the month label matches
 * DateUtils' format of today and that the chart container ends up holding exactly one achartengine
 * GraphicalView.
 */
package com.ralsarex.mobile72.qh.activity;

import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.TEACHER;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.TestEnv;
import com.ralsarex.mobile72.qh.utils.DateUtils;

import java.util.Calendar;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedLowActivtyTest {

	@Test
	public void thisMonthsTrafficIsDrawnAsBars() throws Exception {
		TestEnv.server();
		TestEnv.signIn(TEACHER, PASSWORD);
		FeedLowActivty screen = TestEnv.launch(FeedLowActivty.class, new Intent(RuntimeEnvironment.getApplication(), FeedLowActivty.class));
		assertEquals(DateUtils.getSmsMonthShowFormat(Calendar.getInstance()),
				((TextView) screen.findViewById(R.id.sms_month)).getText().toString());
		LinearLayout chart = (LinearLayout) screen.findViewById(R.id.chart_show);
		// The chart is not there right after launch, so the test polls for the container's one
		// child before checking its type.
		waitFor(() -> chart.getChildCount() == 1);
		assertTrue(chart.getChildAt(0) instanceof GraphicalView);
	}
}
