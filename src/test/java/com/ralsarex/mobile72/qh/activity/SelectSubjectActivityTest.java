/*
 * Checks the teacher's subject picker: once the 7 rows load, picking row 1 and confirming returns
 * RESULT_OK with that row's text under the "class" extra.
 */
package com.ralsarex.mobile72.qh.activity;

import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.TEACHER;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectSubjectActivityTest {

	@Test
	public void pickASubjectOfTheClass() throws Exception {
		TestEnv.server();
		TestEnv.signIn(TEACHER, PASSWORD);
		SelectSubjectActivity screen = TestEnv.launch(SelectSubjectActivity.class, new Intent(RuntimeEnvironment.getApplication(), SelectSubjectActivity.class));
		ListView list = (ListView) screen.findViewById(R.id.subject_listView1);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(7, list.getAdapter().getCount());
		// The row view is built from the adapter and clicked directly, and its name text is what
		// the result must carry.
		View row = list.getAdapter().getView(1, null, list);
		String subject = ((TextView) row.findViewById(R.id.contact_child_name_tv)).getText().toString();
		row.performClick();
		// The right-hand title button confirms the pick and sets the result read below.
		screen.findViewById(R.id.title_btn_right_text).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(subject, shadowOf(screen).getResultIntent().getStringExtra("class"));
	}
}
