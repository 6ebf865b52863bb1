/*
 * Exercises the home page and the notice panels of the main screen against the stub server. The
 * banner test waits for two ads with loaded pictures, clicks each one, and collects the addresses
 * opened in the web view screen. The conversation test inserts two inbound messages straight into
 * the message provider, checks the thread row and its unread count, and deletes the thread with a
 * long press. The badge test queues items on the server, runs the polling service once from the
 * alarm MainActivity scheduled, and reads the badges on the parent and teacher notice panels.
 */
package com.ralsarex.mobile72.qh.fragment.main;

import static com.ralsarex.mobile72.qh.TestEnv.PARENT;
import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.TEACHER;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static com.ralsarex.mobile72.qh.activity.MainActivityTest.page;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.Consts;
import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.TestEnv;
import com.ralsarex.mobile72.qh.activity.MainActivity;
import com.ralsarex.mobile72.qh.activity.McWebViewActivity;
import com.ralsarex.mobile72.qh.im.provider.Ws;
import com.ralsarex.mobile72.qh.task.PullService;
import com.ralsarex.mobile72.qh.widget.CustomDialog;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeSchoolInteractFragmentTest {

	/**
	 * The prefix of the ad page addresses; the expected set at the end of the banner test is built
	 * from it.
	 */
	private static final String HOST = "http://" + Consts.HOST + ":8089/classSpace/upload/";

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestEnv.server();
	}

	private static View home(MainActivity main) {
		return page(main, 0, HomeSchoolInteractFragment.class).getView();
	}

	@Test
	public void bannerShowsServerAdsAndOpensTheirPages() {
		MainActivity main = TestEnv.launch(MainActivity.class, TestEnv.signIn(TEACHER, PASSWORD));
		ViewPager banner = (ViewPager) home(main).findViewById(R.id.fragment1_viewpager);
		// Both the adapter count and the pager's child views must reach two, because the clicks
		// below go to the child views.
		waitFor(() -> banner.getAdapter().getCount() == 2 && banner.getChildCount() == 2);
		for (int i = 0; i < 2; i++) {
			ImageView picture = (ImageView) banner.getChildAt(i).findViewById(R.id.single_imageview);
			// Each picture is waited for separately, since the images may appear after the pages
			// are created.
			waitFor(() -> picture.getDrawable() != null);
		}
		// A set is compared so the order of the pager's children does not matter.
		Set<String> opened = new HashSet<String>();
		for (int i = 0; i < 2; i++) {
			banner.getChildAt(i).performClick();
			Intent web = TestEnv.nextStarted();
			assertEquals(McWebViewActivity.class.getName(), web.getComponent().getClassName());
			opened.add(web.getStringExtra("addurl"));
		}
		assertEquals(Set.of(HOST + "ad/1.html", HOST + "edu/weike.html"), opened);
	}

	/** As ChatService stores a message the teacher sent to the signed-in parent. */
	private static void receive(String body) {
		// The columns describe an inbound message from id 1001 to the parent, with both the sent
		// and received times set to now.
		ContentValues v = new ContentValues();
		v.put("account_name", PARENT);
		v.put("sender_id", 1001);
		v.put("sender_name", "王老师");
		v.put("buddy_name", "王老师");
		v.put("buddy_id", 1001);
		v.put("body", body);
		v.put("is_inbound", 1);
		v.put("type", 1);
		v.put("chat_type", 0);
		v.put("sent_time", System.currentTimeMillis());
		v.put("received_time", System.currentTimeMillis());
		RuntimeEnvironment.getApplication().getContentResolver().insert(Ws.MessageTable.CONTENT_URI, v);
	}

	private static int rows(android.net.Uri uri) {
		// Counts the parent's rows in any provider table through its account_name column;
		// try-with-resources closes the cursor.
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, "account_name=?",
				new String[] { PARENT }, null)) {
			return c.getCount();
		}
	}

	@Test
	public void conversationsComeFromLocalThreadsAndLongPressDeletes() {
		MainActivity main = TestEnv.launch(MainActivity.class, TestEnv.signIn(PARENT, PASSWORD));
		// The messages are inserted only once id 1001 is known as one of the parent's linkmen.
		waitFor(() -> SchoolApp.getInstance().getDataSource().getLinkmanMemberById(PARENT, 1001) != null);
		receive("明天开家长会");
		receive("请带好作业");
		ListView list = (ListView) home(main).findViewById(R.id.home_listView1);
		// Two entries are expected, with the teacher's thread second. It shows the later message
		// and an unread count of 2, one for each insert.
		waitFor(() -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2);
		View row = list.getChildAt(1);
		assertEquals("王老师", ((TextView) row.findViewById(R.id.buddy_name)).getText().toString());
		assertEquals("请带好作业", ((TextView) row.findViewById(R.id.thread_text)).getText().toString());
		assertEquals("2", ((TextView) row.findViewById(R.id.unread_count)).getText().toString());

		row.findViewById(R.id.thread_relativelayout).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		// After confirming, both the message table and the thread table hold no rows for the
		// parent, checked through the provider before the list drops to one entry.
		assertEquals(0, rows(Ws.MessageTable.CONTENT_URI));
		assertEquals(0, rows(Ws.ThreadTable.CONTENT_URI));
		waitFor(() -> list.getAdapter().getCount() == 1);
	}

	/** Lets the polling alarm MainActivity set go off once: PullService asks the server for the counts. */
	private static void pollUnread() {
		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		// The PendingIntent of the next scheduled alarm carries the PullService intent, which is
		// taken out and run once by hand instead of waiting for the alarm.
		Intent poll = shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(PullService.class.getName(), poll.getComponent().getClassName());
		// startCommand(0, 1) passes no flags and start id 1.
		Robolectric.buildService(PullService.class, poll).create().startCommand(0, 1);
	}

	private static String badge(View panel, int id) {
		TextView v = (TextView) panel.findViewById(id);
		// A hidden badge reads as an empty string, so it never matches an expected count.
		return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
	}

	@Test
	public void noticePanelsShowServerUnreadCounts() {
		MainActivity main = TestEnv.launch(MainActivity.class, TestEnv.signIn(PARENT, PASSWORD));
		// notices 2 (type 2) and scores 1 (type 4); safe-arrival 3 (type 9) besides the one seeded
		for (int type : new int[] { 2, 2, 4, 9, 9, 9 }) {
			server.deliver(PARENT, type);
		}
		pollUnread();
		View parent = page(main, 0, NoticeParentFragment.class).getView();
		// The first badge is expected to read 3 (the two notices plus one score) and the second 4
		// (three safe-arrival deliveries plus the seeded one).
		waitFor(() -> badge(parent, R.id.unread_count).equals("3") && badge(parent, R.id.unread_count1).equals("4"));

		main = TestEnv.launch(MainActivity.class, TestEnv.signIn(TEACHER, PASSWORD));
		// 120 deliveries go past 99, so the teacher's badge is expected to show the capped text
		// 99+.
		for (int i = 0; i < 120; i++) {
			server.deliver(TEACHER, 8); // parents' messages
		}
		pollUnread();
		View teacher = page(main, 0, NoticeTeacherFragment.class).getView();
		waitFor(() -> badge(teacher, R.id.unread_count).equals("99+"));
	}
}
