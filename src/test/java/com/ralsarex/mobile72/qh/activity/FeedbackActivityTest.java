/*
 * Sends feedback as the teacher. After layout, the send button must lie right of the back button.
 * It first refuses empty text with a toast, then sends the typed message, after which the screen
 * closes with a success toast.
 */
package com.ralsarex.mobile72.qh.activity;

import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.TEACHER;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.TestEnv;
import com.ralsarex.mobile72.qh.task.network.FeedBackTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

	@Test
	public void emptyTextIsRefusedThenFeedbackIsSent() throws Exception {
		TestEnv.server();
		TestEnv.signIn(TEACHER, PASSWORD);
		FeedbackActivity screen = TestEnv.launch(FeedbackActivity.class, new Intent());
		TestEnv.layout(); // the one right button sits at the right, clear of the back button
		assertTrue(screen.findViewById(R.id.title_btn_right_text2).getLeft() > screen.findViewById(R.id.title_btn_left).getRight());
		screen.findViewById(R.id.title_btn_right_text2).performClick();
		assertEquals("信息不能为空", ShadowToast.getTextOfLatestToast());
		// No FeedBackTask is registered with the task manager, showing the empty text was rejected
		// before any request was queued.
		assertFalse(SchoolApp.getInstance().getTaskManager().getManager().contains(FeedBackTask.class));

		((EditText) screen.findViewById(R.id.content)).setText("希望增加夜间模式");
		screen.findViewById(R.id.title_btn_right_text2).performClick();
		// The success toast is read only once the screen is finishing, since sending completes
		// after the click returns.
		waitFor(screen::isFinishing);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
	}
}
