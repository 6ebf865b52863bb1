/*
 * Checks the SMS-code password reset against the stub server. One test requests a code, reads it
 * back from the server, sets a new password and expects signing in with it to reach MainActivity.
 * The other submits a code that was never issued and expects the server's error text as a toast.
 */
package com.ralsarex.mobile72.qh.activity;

import static com.ralsarex.mobile72.qh.TestEnv.TEACHER;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

	private StubServer server;
	private ResetPasswordActivity screen;

	/**
	 * Every test gets a fresh stub server and a new screen, and the screen needs no extras.
	 */
	@Before
	public void setUp() throws Exception {
		server = TestEnv.server();
		screen = TestEnv.launch(ResetPasswordActivity.class, new Intent());
	}

	private void fill(int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@Test
	public void resetWithSmsCodeThenSignIn() {
		fill(R.id.input_username, TEACHER);
		screen.findViewById(R.id.get_vcode).performClick();
		// The server keeps the last code it sent, which the test then types back in.
		waitFor(() -> server.lastSmsCode() != null);
		fill(R.id.input_vcode, server.lastSmsCode());
		fill(R.id.input_first_pwd, "654321");
		fill(R.id.input_second_pwd, "654321");
		screen.findViewById(R.id.title_btn_right_text).performClick();
		// Success shows only as the screen finishing.
		waitFor(screen::isFinishing);

		Intent main = TestEnv.signIn(TEACHER, "654321");
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
	}

	@Test
	public void wrongCodeShowsServerMessage() {
		fill(R.id.input_username, TEACHER);
		// No code was requested, so "x" cannot match.
		fill(R.id.input_vcode, "x");
		fill(R.id.input_first_pwd, "654321");
		fill(R.id.input_second_pwd, "654321");
		screen.findViewById(R.id.title_btn_right_text).performClick();
		waitFor(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}
}
