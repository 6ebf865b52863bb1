/*
 * Drives the SMS detail screen end to end against the stub server. A message is sent, its row is
 * clicked in a box screen, and the detail activity is built from the intent that click started.
 * The first test reads a work SMS, favourites it twice, replies through the write screen, and then
 * unfavourites it from the favourites box. The second test has a parent reply to a teacher's
 * notice and checks that the reply reaches the teacher's box. Box screens are closed after each
 * test.
 */
package com.ralsarex.mobile72.qh.activity;

import static com.ralsarex.mobile72.qh.TestEnv.PARENT;
import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.TEACHER;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static com.ralsarex.mobile72.qh.activity.SmsBoxActivityTest.box;
import static com.ralsarex.mobile72.qh.activity.SmsBoxActivityTest.list;
import static com.ralsarex.mobile72.qh.activity.SmsBoxActivityTest.send;
import static com.ralsarex.mobile72.qh.activity.SmsBoxActivityTest.start;
import static com.ralsarex.mobile72.qh.activity.SmsBoxActivityTest.texts;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmsDetailActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// Every test signs in and sends through the stub server, so the server is started before
		// each one.
		TestEnv.server();
	}

	@After
	public void tearDown() {
		SmsBoxActivityTest.closeAll();
	}

	/** Opens the box's row as the box screen does. */
	private static SmsDetailActivity open(SmsBoxActivity box, String content) {
		waitFor(() -> texts(box).contains(content));
		// The row position passed to performItemClick counts the list's header views, so the
		// message's index among the shown texts is shifted by getHeaderViewsCount. For example,
		// with one header the first message is at position 1.
		list(box).performItemClick(null, texts(box).indexOf(content) + list(box).getHeaderViewsCount(), 0);
		// The click only records a started intent, and the detail activity is built from that
		// intent here.
		return start(SmsDetailActivity.class, TestEnv.nextStarted());
	}

	private static String text(SmsDetailActivity d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	private static void waitToast(String text) {
		// String.valueOf turns "no toast yet" (null) into the text "null", so the comparison never
		// throws while the toast is still pending.
		waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void readFavouriteUnfavouriteAndReplyToWorkSms() {
		TestEnv.signIn(TEACHER, PASSWORD);
		send(1, 0, "1001", "请交周报");
		SmsDetailActivity d = open(box(1, 4, 1), "请交周报");
		assertEquals("请交周报", text(d, R.id.sms_content));
		assertEquals("王老师", text(d, R.id.sms_names));
		d.findViewById(R.id.title_btn_right_text2).performClick();
		waitToast(app.getString(R.string.favorite_succed));
		d.findViewById(R.id.title_btn_right_text2).performClick();
		// A second press on the same button is expected to report that the message is already
		// favourited rather than store it again.
		waitToast("该短信已收藏");

		d.findViewById(R.id.sms_reply_btn).performClick();
		WriteSmsActivity reply = start(WriteSmsActivity.class, TestEnv.nextStarted());
		assertEquals("王老师", ((TextView) reply.findViewById(R.id.sms_receivers)).getText().toString());
		WriteSmsActivityTest.sendText(reply, "周报已交");
		// The reply is looked for in the same box listing the original message was opened from.
		waitFor(() -> texts(box(1, 4, 1)).contains("周报已交"));

		// Opening the message from box(1, 6, 1) confirms that the earlier favourite put it there.
		SmsDetailActivity fav = open(box(1, 6, 1), "请交周报");
		fav.findViewById(R.id.title_btn_right_text2).performClick();
		waitToast(app.getString(R.string.cancel_favorite_succed));
		// The screens are closed and the favourites box is opened anew, so its list is loaded
		// again after the unfavourite.
		SmsBoxActivityTest.closeAll();
		SmsBoxActivity favBox = box(1, 6, 1);
		// The empty view turning visible shows that loading has finished with no rows, which the
		// size check then confirms.
		waitFor(() -> favBox.findViewById(android.R.id.empty).getVisibility() == android.view.View.VISIBLE);
		assertEquals(0, texts(favBox).size());
	}

	@Test
	public void parentRepliesToTeacherNotice() {
		TestEnv.signIn(TEACHER, PASSWORD);
		send(2, 0, "2001", "明天带水彩笔");
		SmsBoxActivityTest.closeAll();
		TestEnv.signIn(PARENT, PASSWORD);
		// The parent reads from the box opened with getIntent(app, 1), the same box the teacher
		// checks at the end for the reply.
		SmsDetailActivity d = open(start(SmsBoxActivity.class, SmsBoxActivity.getIntent(app, 1)), "明天带水彩笔");
		assertEquals("王老师", text(d, R.id.sms_names));
		d.findViewById(R.id.sms_reply_btn).performClick();
		WriteSmsActivityTest.sendText(start(WriteSmsActivity.class, TestEnv.nextStarted()), "收到，谢谢老师");
		SmsBoxActivityTest.closeAll();

		TestEnv.signIn(TEACHER, PASSWORD);
		// start is called inside the condition, so each poll opens a new box screen until one
		// lists the reply.
		waitFor(() -> texts(start(SmsBoxActivity.class, SmsBoxActivity.getIntent(app, 1))).contains("收到，谢谢老师"));
	}
}
