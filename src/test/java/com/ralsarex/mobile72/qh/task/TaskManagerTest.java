/*
 * Checks that after the server forgets every issued token, a request signs in again, gets a new
 * access token and is sent again. It also checks that a request already answered is not repeated
 * when a later request signs in again. A listener counts results with code 89, the FAQ request.
 * After both screens have done their work and TestEnv.settle has run, that count must be exactly
 * one.
 */
package com.ralsarex.mobile72.qh.task;

import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.TEACHER;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.TestEnv;
import com.ralsarex.mobile72.qh.activity.FeedbackActivity;
import com.ralsarex.mobile72.qh.activity.HelpAndFeedBackActivity;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {

	/**
	 * Reads the access token stored on the default account. Comparing it before and after a
	 * request shows whether a fresh sign-in happened.
	 */
	private static String token() {
		return SchoolApp.getInstance().getDataSource().getDefaultAccount().getXxtAccessToken();
	}

	@Test
	public void expiredTokenSignsInAgainAndTheRequestIsSentAgainOnce() throws Exception {
		StubServer server = TestEnv.server();
		TestEnv.signIn(TEACHER, PASSWORD);
		String old = token();
		AtomicInteger faqAnswers = new AtomicInteger();
		SchoolApp.getInstance().getTaskManager().registerDataListener((what, data, ok) -> {
			// Counts every result with code 89, failed or not, so a repeated FAQ request would
			// raise the count above one.
			if (what == 89) {
				faqAnswers.incrementAndGet();
			}
		});
		server.forgetTokens();
		HelpAndFeedBackActivity help = TestEnv.launch(HelpAndFeedBackActivity.class, new Intent());
		ListView faq = (ListView) help.findViewById(R.id.problemListView);
		// Four rows means the FAQ request succeeded after the token was renewed.
		waitFor(() -> faq.getAdapter().getCount() == 4);
		assertNotEquals(old, token());

		// the FAQ request, answered, is not sent again when the next request meets an expired token
		server.forgetTokens();
		FeedbackActivity feedback = TestEnv.launch(FeedbackActivity.class, new Intent());
		((EditText) feedback.findViewById(R.id.content)).setText("希望增加夜间模式");
		feedback.findViewById(R.id.title_btn_right_text2).performClick();
		waitFor(feedback::isFinishing);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		// Runs before the count check so that work still pending has finished before the count is
		// read.
		TestEnv.settle();
		assertEquals(1, faqAnswers.get());
	}
}
