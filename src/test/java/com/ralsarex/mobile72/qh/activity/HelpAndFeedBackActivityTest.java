/*
 * Drives the help and feedback screen under Robolectric. A parent signs in and reaches the screen
 * from the about screen's link. The test checks the second question row and follows it to its
 * answer screen. It then checks that the footer button starts the feedback screen.
 */
package com.ralsarex.mobile72.qh.activity;

import static com.ralsarex.mobile72.qh.TestEnv.PARENT;
import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpAndFeedBackActivityTest {

	@Test
	public void questionOpensItsAnswerAndFooterOpensFeedback() throws Exception {
		TestEnv.server();
		TestEnv.signIn(PARENT, PASSWORD);
		AboutActivity about = TestEnv.launch(AboutActivity.class, new Intent());
		about.findViewById(R.id.help_feedback_tv).performClick();
		HelpAndFeedBackActivity screen = TestEnv.launch(HelpAndFeedBackActivity.class, TestEnv.nextStarted());
		ListView list = (ListView) screen.findViewById(R.id.problemListView);
		// The adapter fills after launch, so the checks wait until it holds four entries. Position
		// 1 is the second of them.
		waitFor(() -> list.getAdapter().getCount() == 4);

		android.view.View row = list.getAdapter().getView(1, null, list);
		assertEquals("收不到新消息提醒？", ((TextView) row.findViewById(R.id.question)).getText().toString());
		// Clicking the row starts the answer screen, and nextStarted hands over that intent so the
		// answer can be launched and read.
		row.performClick();
		HelpAnswerActivity answer = TestEnv.launch(HelpAnswerActivity.class, TestEnv.nextStarted());
		assertEquals("在“设置-新消息提醒”中开启提醒并选择检查频率。",
				((TextView) answer.findViewById(R.id.answerTV)).getText().toString());

		// The feedback screen is not launched; only the class name of the intent the button starts
		// is compared.
		screen.findViewById(R.id.feedbackBtn).performClick();
		assertEquals(FeedbackActivity.class.getName(), TestEnv.nextStarted().getComponent().getClassName());
	}
}
