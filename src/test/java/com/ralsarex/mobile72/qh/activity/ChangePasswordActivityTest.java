/*
 * Tests the change-password screen, opened from settings for the signed-in teacher. A successful
 * change sends the user back to login, where only the new password works. A wrong old password is
 * refused by the server. Empty or mismatched fields are caught on the device with a toast, and no
 * request is sent.
 */
package com.ralsarex.mobile72.qh.activity;

import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.TEACHER;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.TestEnv;
import com.ralsarex.mobile72.qh.task.network.UpdatePasswordTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

	private ChangePasswordActivity screen;

	@Before
	public void setUp() throws Exception {
		TestEnv.server();
		TestEnv.signIn(TEACHER, PASSWORD);
		SettingActivity settings = TestEnv.launch(SettingActivity.class, new Intent());
		settings.findViewById(R.id.edit_password_ll).performClick();
		screen = TestEnv.launch(ChangePasswordActivity.class, TestEnv.nextStarted());
	}

	/**
	 * Fills the old, new and repeated fields, then presses the right title button, which submits
	 * them.
	 */
	private void submit(String old, String first, String second) {
		((EditText) screen.findViewById(R.id.input_old_pwd)).setText(old);
		((EditText) screen.findViewById(R.id.input_first_pwd)).setText(first);
		((EditText) screen.findViewById(R.id.input_second_pwd)).setText(second);
		screen.findViewById(R.id.title_btn_right_text).performClick();
	}

	@Test
	public void changeThenSignInWithNewPassword() {
		submit(PASSWORD, "abc999", "abc999");
		// After a successful change the app starts the login screen.
		assertEquals(LoginActivity.class.getName(), TestEnv.nextStarted().getComponent().getClassName());
		TestEnv.typeLogin(TEACHER, PASSWORD);
		// The old password must now fail. String.valueOf keeps the comparison working while the
		// latest toast text is still null.
		waitFor(() -> "用户名或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// signIn also waits for the chat token, so reaching MainActivity proves the new password
		// was accepted.
		assertEquals(MainActivity.class.getName(), TestEnv.signIn(TEACHER, "abc999").getComponent().getClassName());
	}

	@Test
	public void wrongOldPasswordIsRefusedByServer() {
		submit("000000", "abc999", "abc999");
		waitFor(() -> "原密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// A refused change leaves the screen open.
		assertFalse(screen.isFinishing());
	}

	@Test
	public void emptyOrMismatchedFieldsSendNothing() {
		// Each bad case is checked right after its click without waiting, because the toast comes
		// before any network request.
		submit("", "abc999", "abc999");
		assertEquals(screen.getString(R.string.old_password_null), ShadowToast.getTextOfLatestToast());
		submit(PASSWORD, "", "abc999");
		assertEquals(screen.getString(R.string.password_null), ShadowToast.getTextOfLatestToast());
		submit(PASSWORD, "abc999", "abc998");
		assertEquals(screen.getString(R.string.password_not_equal), ShadowToast.getTextOfLatestToast());
		// No UpdatePasswordTask may sit in the task manager after the three refusals.
		assertFalse(SchoolApp.getInstance().getTaskManager().getManager().contains(UpdatePasswordTask.class));
	}
}
