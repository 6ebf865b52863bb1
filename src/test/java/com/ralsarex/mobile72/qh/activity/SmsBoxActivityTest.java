/*
 * Covers the message box screen across message types and boxes: paging with pull gestures, month
 * switching, parent boxes, long-press delete, mark-all-read and search. Messages are made by
 * sending through the app's task manager as the signed-in account. Boxes are then opened, and the
 * test waits until their list adapters show the expected contents. Every screen opened through
 * start is kept in OPEN and destroyed after each test or before switching accounts, so earlier
 * screens stop reacting to later task results.
 */
package com.ralsarex.mobile72.qh.activity;

import static com.ralsarex.mobile72.qh.TestEnv.PARENT;
import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.TEACHER;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.TestEnv;
import com.ralsarex.mobile72.qh.data.LocalSmsMeta;
import com.ralsarex.mobile72.qh.task.TaskManager;
import com.ralsarex.mobile72.qh.utils.DateUtils;
import com.ralsarex.mobile72.qh.widget.PullToRefreshBase;
import com.ralsarex.mobile72.qh.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SmsBoxActivityTest {

	/**
	 * Static so the helpers can record screens; tearDown empties it after every test.
	 */
	private static final List<ActivityController<?>> OPEN = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() throws Exception {
		TestEnv.server();
	}

	@After
	public void tearDown() {
		closeAll();
	}

	/** Starts a screen; closeAll destroys it, so it stops listening to the task manager. */
	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		OPEN.add(c);
		return c.get();
	}

	static void closeAll() {
		for (ActivityController<?> c : OPEN) {
			c.destroy();
		}
		OPEN.clear();
	}

	static SmsBoxActivity box(int type, int box, int requestType) {
		return start(SmsBoxActivity.class, SmsBoxActivity.getIntent(RuntimeEnvironment.getApplication(), type, box, requestType));
	}

	/** Sends through the app's task manager as the signed-in account and waits for every answer. */
	static void send(int type, int mode, String ids, String... contents) {
		TaskManager tm = SchoolApp.getInstance().getTaskManager();
		int[] done = { 0 };
		// Counts successful send results (code 10); the wait below needs one success per content
		// before the listener is removed.
		TaskManager.DataUpdateListener l = (what, data, ok) -> done[0] += what == 10 && ok ? 1 : 0;
		tm.registerDataListener(l);
		long me = SchoolApp.getInstance().getAccountManager().getAccount().getUserId();
		for (String c : contents) {
			// Mode 0 passes ids as the first id argument and mode 1 as the second, with the other
			// left empty; each content is its own send.
			tm.sendSms(type, me, mode, mode == 0 ? ids : "", mode == 1 ? ids : "", 0, "", c);
		}
		waitFor(() -> done[0] == contents.length);
		tm.unregisterDataListener(l);
	}

	static ListView list(SmsBoxActivity box) {
		return ((PullToRefreshListView) box.findViewById(R.id.base_pull_list)).getRefreshableView();
	}

	static List<String> texts(ListAdapter a) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			if (a.getItem(i) != null) { // not the pull list's header row
				l.add(((LocalSmsMeta) a.getItem(i)).getContent());
			}
		}
		return l;
	}

	static List<String> texts(SmsBoxActivity box) {
		return texts(list(box).getAdapter());
	}

	/** A finger drag over the list: dy > 0 pulls down (refresh), dy < 0 pulls up (more). */
	private static void pull(View v, float dy) {
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		// A downward pull starts 10 px from the top and an upward one 10 px from the bottom. For
		// dy = 600 the points are 10, 160, 610, 610: down, two moves, then up where the last move
		// ended.
		float y = dy > 0 ? 10 : v.getHeight() - 10;
		float[] ys = { y, y + dy / 4, y + dy, y + dy };
		for (int i = 0; i < actions.length; i++) {
			MotionEvent e = MotionEvent.obtain(t, t, actions[i], 100, ys[i], 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	private static View unreadMark(SmsBoxActivity box, int row) { // row 0: the first message, after the header row
		ListView lv = list(box);
		// Adapter positions include the header rows, so row is shifted by the header count before
		// the view is built.
		return lv.getAdapter().getView(row + lv.getHeaderViewsCount(), null, lv).findViewById(R.id.sms_item_unread);
	}

	@Test
	public void workInboxRefreshesPagesAndChangesMonth() {
		TestEnv.signIn(TEACHER, PASSWORD);
		String[] first = new String[25];
		for (int i = 0; i < first.length; i++) {
			first[i] = "工作短信" + i;
		}
		send(1, 0, "1001", first);
		SmsBoxActivity box = box(1, 4, 1);
		// Newest first: the last of the 25 sent, 工作短信24, heads the list, and with a full first
		// page both pull directions are enabled.
		waitFor(() -> texts(box).size() == 25);
		assertEquals("工作短信24", texts(box).get(0));
		PullToRefreshListView pull = (PullToRefreshListView) box.findViewById(R.id.base_pull_list);
		assertEquals(PullToRefreshBase.Mode.BOTH, ReflectionHelpers.getField(pull, "mMode"));

		send(1, 0, "1001", "新的工作短信");
		waitFor(() -> !pull.isRefreshing()); // a pull while a refresh runs is not taken
		pull(pull, 600);
		waitFor(() -> texts(box).contains("新的工作短信"));
		// After the refresh the new message is shown while the list still holds 25, so the oldest
		// is left for the next page.
		assertEquals(25, texts(box).size());
		// Scrolls so the last message row is visible before pulling up, and waits until the list
		// has really reached it.
		int end = 24 + list(box).getHeaderViewsCount();
		list(box).setSelection(end);
		waitFor(() -> list(box).getLastVisiblePosition() == end);
		pull(pull, -600);
		waitFor(() -> texts(box).size() == 26);
		assertEquals("工作短信0", texts(box).get(25));
		// With all 26 messages loaded, only the pull from the start stays enabled.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ReflectionHelpers.getField(pull, "mMode"));

		// The sent box lists the same messages with their receiver.
		SmsBoxActivity sent = box(1, 5, 1);
		waitFor(() -> texts(sent).size() == 25);
		assertEquals("王老师", ((LocalSmsMeta) list(sent).getAdapter().getItem(list(sent).getHeaderViewsCount())).getReceiver());

		// Minus, then the dialog's button1, moves to the previous month; the label must match
		// DateUtils formatting of today minus one month, and that month has no messages, so the
		// empty view shows.
		box.findViewById(R.id.sms_month_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.month_minus).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		Calendar last = Calendar.getInstance();
		last.add(Calendar.MONTH, -1);
		assertEquals(DateUtils.getSmsMonthShowFormat(last), ((TextView) box.findViewById(R.id.sms_month)).getText().toString());
		waitFor(() -> texts(box).isEmpty() && box.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE);
	}

	@Test
	public void parentHomeSchoolAndSafeBoxesWithDelete() {
		TestEnv.signIn(TEACHER, PASSWORD);
		// The teacher sends a type 2 message in mode 1 to 101 and a type 3 message in mode 0 to
		// 2002; closeAll runs before the account switch so no teacher-session screen stays open.
		send(2, 1, "101", "明天春游");
		send(3, 0, "2002", "张小红的评语");
		closeAll();
		TestEnv.signIn(PARENT, PASSWORD);
		SmsBoxActivity inbox = start(SmsBoxActivity.class, SmsBoxActivity.getIntent(RuntimeEnvironment.getApplication(), 1));
		waitFor(() -> texts(inbox).contains("明天春游"));
		// The parent's inbox shows the type 2 message but not the type 3 one, and the type 3 box
		// opened with request type 4 stays empty.
		assertFalse(texts(inbox).contains("张小红的评语"));
		SmsBoxActivity comments = box(3, 1, 4);
		waitFor(() -> comments.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE);
		assertTrue(texts(comments).isEmpty());

		closeAll();
		SmsBoxActivity safe = start(SmsBoxActivity.class, SmsBoxActivity.getIntent(RuntimeEnvironment.getApplication(), 7));
		waitFor(() -> texts(safe).contains("李小明已于今天07:45安全到校。"));
		assertEquals(1, texts(safe).size());
		String account = SchoolApp.getInstance().getAccountManager().getAccount().getAccountName();
		// The stored safe count is set to 1 so that deleting the single safe message can be seen
		// bringing it back to 0.
		SchoolApp.getInstance().getPreferencesService().saveSafeNum(account, 1);
		ListView lv = list(safe);
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, lv.getHeaderViewsCount(), 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		waitFor(() -> texts(safe).isEmpty());
		assertEquals(0, SchoolApp.getInstance().getPreferencesService().getSafeNum(account));
	}

	@Test
	public void longPressDeletesOnlyWhereAllowed() {
		TestEnv.signIn(TEACHER, PASSWORD);
		send(1, 0, "1001", "要删除的短信", "留下的短信");
		SmsBoxActivity inbox = box(1, 4, 1);
		waitFor(() -> texts(inbox).size() == 2);
		ListView lv = list(inbox);
		// Position 1 after the header is the older of the two, the first sent, since the newest is
		// listed first.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1 + lv.getHeaderViewsCount(), 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		waitFor(() -> texts(inbox).size() == 1);
		assertEquals("留下的短信", texts(inbox).get(0));

		SmsBoxActivity fav = box(1, 6, 1);
		// Box 6 registers no long-click listener, so its messages cannot be deleted this way.
		assertNull(list(fav).getOnItemLongClickListener());
	}

	@Test
	public void markAllReadAndSearch() {
		TestEnv.signIn(TEACHER, PASSWORD);
		send(1, 0, "1001", "周五开会", "周六值班");
		SmsBoxActivity inbox = box(1, 4, 1);
		waitFor(() -> texts(inbox).size() == 2);
		assertEquals(View.VISIBLE, unreadMark(inbox, 0).getVisibility());
		// Menu item 2 marks every message read, hiding the unread mark on both rows.
		assertTrue(shadowOf(inbox).clickMenuItem(2));
		waitFor(() -> unreadMark(inbox, 0).getVisibility() == View.GONE && unreadMark(inbox, 1).getVisibility() == View.GONE);

		// The search results go to a separate list holding only matches; a key with no match shows
		// the search empty view instead.
		inbox.findViewById(R.id.sms_search).performClick();
		((EditText) inbox.findViewById(R.id.sms_search_key)).setText("值班");
		inbox.findViewById(R.id.search_icon).performClick();
		ListView found = (ListView) inbox.findViewById(R.id.sms_search_list);
		waitFor(() -> texts(found.getAdapter()).size() == 1);
		assertEquals("周六值班", texts(found.getAdapter()).get(0));
		((EditText) inbox.findViewById(R.id.sms_search_key)).setText("没有的");
		inbox.findViewById(R.id.search_icon).performClick();
		waitFor(() -> inbox.findViewById(R.id.sms_search_empty).getVisibility() == View.VISIBLE);
	}
}
