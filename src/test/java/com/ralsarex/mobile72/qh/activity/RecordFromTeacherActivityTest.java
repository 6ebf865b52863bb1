/*
 * Seeds three swipes on today, two for student 2001 and one for 2002, then opens the teacher's
 * attendance screen. It expects two students with swipes and one without. The first grid cell
 * should show 2001 with its swipe count and open that student's record for today as yyyyMMdd,
 * listing both times in ascending order. Finally another day of the same month is picked, on which
 * all three students count as without records.
 */
package com.ralsarex.mobile72.qh.activity;

import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.TEACHER;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.TestEnv;
import com.ralsarex.mobile72.qh.data.RecordStudent;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stub.server.NoticeApi;

/** The teacher's class attendance for a day and one student's record. */
@RunWith(RobolectricTestRunner.class)
public class RecordFromTeacherActivityTest {

	@Test
	public void teacherSeesTheClassForADayAndOneStudentsRecord() throws Exception {
		TestEnv.server();
		Calendar today = Calendar.getInstance();
		String date = new SimpleDateFormat("yyyy-MM-dd ").format(today.getTime());
		// The afternoon swipe is seeded before the morning one, so the ascending order checked
		// later comes from the app and not from insertion order.
		NoticeApi.swipe(2001, date + "16:30:00", "1");
		NoticeApi.swipe(2001, date + "07:50:00", "0");
		NoticeApi.swipe(2002, date + "07:40:00", "0");
		TestEnv.signIn(TEACHER, PASSWORD);
		RecordFromTeacherActivity screen = TestEnv.launch(RecordFromTeacherActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RecordFromTeacherActivity.class));
		TextView with = (TextView) screen.findViewById(R.id.record_teacher_recordednum_tv);
		waitFor(() -> with.getText().toString().equals("有刷卡考勤记录 (2)"));
		assertEquals("无刷卡考勤记录 (1)", ((TextView) screen.findViewById(R.id.record_teacher_norecordednum_tv)).getText().toString());
		// Three students in all: two swiped, and the one who did not is named here.
		assertEquals("赵小刚", ((TextView) screen.findViewById(R.id.record_teacher_norecord_tv)).getText().toString());

		GridView grid = (GridView) screen.findViewById(R.id.signin_gridview_teacher);
		// The grid's adapter is taken from the activity's mAdapter field by reflection.
		ListAdapter students = ReflectionHelpers.getField(screen, "mAdapter");
		View first = students.getView(0, null, grid);
		// The bracketed number is the student's swipe count for the day, 2 for student 2001.
		assertEquals("李小明 (2)", ((TextView) first.findViewById(R.id.widget_item_record_name_tv)).getText().toString());
		first.performClick();
		Intent detail = TestEnv.nextStarted();
		assertEquals("2001", ((RecordStudent) detail.getSerializableExtra("student")).getStudentId());
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(today.getTime()), detail.getStringExtra("day"));
		SeeStudentRecordActivity record = TestEnv.launch(SeeStudentRecordActivity.class, detail);
		GridView times = (GridView) record.findViewById(R.id.see_student_gridview);
		waitFor(() -> times.getAdapter() != null);
		assertEquals(2, times.getAdapter().getCount());
		// Position 0 holds 07:50:00 even though 16:30:00 was seeded first.
		assertEquals("07:50:00", ((TextView) times.getAdapter().getView(0, null, times)
				.findViewById(R.id.item_student_record_tv)).getText().toString());

		// another day of the month: nobody swiped
		int other = today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;
		RecordFromParentActivityTest.clickDay(screen.findViewById(R.id.popupwindow_calendar_teacher), other);
		waitFor(() -> with.getText().toString().equals("有刷卡考勤记录 (0)"));
		// 0 with records plus 3 without still makes the class of 3.
		assertEquals("无刷卡考勤记录 (3)", ((TextView) screen.findViewById(R.id.record_teacher_norecordednum_tv)).getText().toString());
	}
}
