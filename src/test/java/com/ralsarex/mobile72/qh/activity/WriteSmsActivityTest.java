/*
 * Tests the write-SMS screen: choosing receivers in its contact drawer, the checks made by the
 * send button, and where sent messages end up. contacts waits until the drawer shows at least one
 * group, and clickContact clicks a child row built by the adapter. sendText fills in the text,
 * presses send, and waits for both the screen to finish and the success toast;
 * SmsDetailActivityTest reuses it for replies. The tests cover a work SMS whose contacts are then
 * read while the server is stopped, and a class notice plus a one-parent comment checked from the
 * parent's boxes. They also cover a parent writing to one teacher, and the refusals for missing
 * text or a missing receiver.
 */
package com.ralsarex.mobile72.qh.activity;

import static com.ralsarex.mobile72.qh.TestEnv.PARENT;
import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.TEACHER;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static com.ralsarex.mobile72.qh.activity.SmsBoxActivityTest.box;
import static com.ralsarex.mobile72.qh.activity.SmsBoxActivityTest.start;
import static com.ralsarex.mobile72.qh.activity.SmsBoxActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.TestEnv;
import com.ralsarex.mobile72.qh.data.adapter.SmsContactListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WriteSmsActivityTest {

	/**
	 * Kept as a field so a test can stop the server and then check the cached contacts.
	 */
	private StubServer server;
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = TestEnv.server();
	}

	@After
	public void tearDown() {
		SmsBoxActivityTest.closeAll();
	}

	/** The contact drawer's list, once its contacts are shown. */
	static ExpandableListView contacts(WriteSmsActivity w) {
		ExpandableListView list = (ExpandableListView) w.findViewById(R.id.sms_contact_list);
		// Waiting on both the visibility and a non-zero group count keeps callers from reading an
		// adapter that is still empty.
		waitFor(() -> list.getVisibility() == View.VISIBLE && list.getExpandableListAdapter().getGroupCount() > 0);
		return list;
	}

	static void clickContact(ExpandableListView list, int group, int child) {
		// The row the adapter builds is clicked directly, and in these tests that selects the
		// contact; the list does not have to be expanded first.
		list.getExpandableListAdapter().getChildView(group, child, false, null, list).performClick();
	}

	/** Types the text, presses send and waits until the screen closes. */
	static void sendText(WriteSmsActivity w, String text) {
		Context app = RuntimeEnvironment.getApplication();
		((EditText) w.findViewById(R.id.editText_sms_content)).setText(text);
		w.findViewById(R.id.title_btn_right_text2).performClick();
		// Both the finish and the toast are waited for because sending completes after the click
		// returns.
		waitFor(w::isFinishing);
		waitFor(() -> app.getString(R.string.sms_send_succed).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void teacherWritesWorkSmsToColleagueFromCachedContacts() {
		TestEnv.signIn(TEACHER, PASSWORD);
		WriteSmsActivity w = start(WriteSmsActivity.class, WriteSmsActivity.getNewSmsIntent(app, 1, null));
		ExpandableListView list = contacts(w);
		clickContact(list, 0, 0);
		CheckBox all = (CheckBox) w.findViewById(R.id.sms_choose_all_contact);
		assertTrue(all.isChecked());
		// With the only contact of group 0 picked, the select-all box is expected to be checked
		// and its label to count one person.
		assertEquals("全选（已选择1人）", all.getText().toString());
		sendText(w, "周一上午教研会");
		SmsBoxActivity inbox = box(1, 4, 1);
		waitFor(() -> texts(inbox).contains("周一上午教研会"));

		// The contacts were cached: they show without the server.
		server.stop();
		ExpandableListView cached = contacts(start(WriteSmsActivity.class, WriteSmsActivity.getNewSmsIntent(app, 1, null)));
		TextView group = (TextView) cached.getExpandableListAdapter().getGroupView(0, false, null, cached)
				.findViewById(R.id.contact_group_name_tv);
		// A new screen starts with nothing picked, so the group label shows 0 chosen out of its 1
		// contact.
		assertEquals("示范小学（0/1）", group.getText().toString());
	}

	@Test
	public void teacherWritesNoticeToClassAndCommentToOneParent() {
		TestEnv.signIn(TEACHER, PASSWORD);
		WriteSmsActivity notice = start(WriteSmsActivity.class, WriteSmsActivity.getNewSmsIntent(app, 2, null));
		ExpandableListView list = contacts(notice);
		// Clicking the group's own checkbox selects the whole group at once.
		list.getExpandableListAdapter().getGroupView(0, false, null, list).findViewById(R.id.contact_group_cb).performClick();
		SmsContactListAdapter a = (SmsContactListAdapter) list.getExpandableListAdapter();
		// A group selection switches the adapter to send mode 1, and the selected ids come back as
		// the single string "101".
		assertEquals(1, a.getSendMode());
		assertEquals("101", a.getSelectedContactIds());
		sendText(notice, "周五家长会");
		// The screen opened with kind 3 instead receives one receiver, picked as a single child
		// row.
		WriteSmsActivity comment = start(WriteSmsActivity.class, WriteSmsActivity.getNewSmsIntent(app, 3, null));
		clickContact(contacts(comment), 0, 0);
		sendText(comment, "李小明本周进步很大");
		SmsBoxActivityTest.closeAll();

		TestEnv.signIn(PARENT, PASSWORD);
		SmsBoxActivity notices = box(2, 1, 3);
		waitFor(() -> texts(notices).contains("周五家长会"));
		SmsBoxActivity comments = box(3, 1, 4);
		waitFor(() -> texts(comments).contains("李小明本周进步很大"));
		// Each kind must land only in its own box, so the notice must not appear among the
		// comments.
		assertFalse(texts(comments).contains("周五家长会"));
	}

	@Test
	public void parentContactsOneTeacherWhoReadsIt() {
		TestEnv.signIn(PARENT, PASSWORD);
		SmsBoxActivity sent = start(SmsBoxActivity.class, SmsBoxActivity.getIntent(app, 2));
		// The right title button of the sent box opens the write screen through a started intent.
		sent.findViewById(R.id.title_btn_right_text2).performClick();
		WriteSmsActivity w = start(WriteSmsActivity.class, TestEnv.nextStarted());
		ExpandableListView list = contacts(w);
		// For a parent, the select-all row and the group checkboxes are hidden, so receivers can
		// only be picked one by one.
		assertEquals(View.GONE, w.findViewById(R.id.sms_choose_all_layout).getVisibility());
		assertEquals(View.GONE, list.getExpandableListAdapter().getGroupView(0, false, null, list)
				.findViewById(R.id.contact_group_cb).getVisibility());
		clickContact(list, 0, 0);
		sendText(w, "孩子今天请假");
		SmsBoxActivityTest.closeAll();

		TestEnv.signIn(TEACHER, PASSWORD);
		SmsBoxActivity inbox = start(SmsBoxActivity.class, SmsBoxActivity.getIntent(app, 1));
		waitFor(() -> texts(inbox).contains("孩子今天请假"));
	}

	@Test
	public void sendingNeedsTextAndReceiver() {
		TestEnv.signIn(TEACHER, PASSWORD);
		WriteSmsActivity w = start(WriteSmsActivity.class, WriteSmsActivity.getNewSmsIntent(app, 1, null));
		contacts(w);
		// With empty text, send is refused with the content toast first. After text is added but
		// no receiver is chosen, it is refused with the receiver toast, and the screen stays open.
		w.findViewById(R.id.title_btn_right_text2).performClick();
		waitFor(() -> app.getString(R.string.sms_content_null).equals(ShadowToast.getTextOfLatestToast()));
		((EditText) w.findViewById(R.id.editText_sms_content)).setText("没有收件人");
		w.findViewById(R.id.title_btn_right_text2).performClick();
		waitFor(() -> app.getString(R.string.please_choose_contact).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(w.isFinishing());
	}
}
