/*
 * Checks that a broadcast of the disconnect action, while the teacher is signed in and the
 * settings screen is open, starts LoginActivity next, finishes the open screen and clears the
 * stored default account.
 */
package com.ralsarex.mobile72.qh.im.receiver;

import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.TEACHER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.TestEnv;
import com.ralsarex.mobile72.qh.activity.LoginActivity;
import com.ralsarex.mobile72.qh.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DisconnectReceiverTest {

	@Test
	public void forcedLogoutClosesScreensAndOpensLogin() throws Exception {
		TestEnv.server();
		TestEnv.signIn(TEACHER, PASSWORD);
		SettingActivity screen = TestEnv.launch(SettingActivity.class, new Intent());
		// The test depends on this exact action string reaching the receiver, so if the app's
		// action string changes, this line must change too.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.ralsarex.mobile72.qh.im.receiver.disconnect"));
		assertEquals(LoginActivity.class.getName(), TestEnv.nextStarted().getComponent().getClassName());
		assertTrue(screen.isFinishing());
		assertNull(SchoolApp.getInstance().getDataSource().getDefaultAccount());
	}
}
