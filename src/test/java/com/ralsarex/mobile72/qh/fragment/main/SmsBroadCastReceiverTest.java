/*
 * Checks that sending this receiver's broadcast action, with a parent signed in, leads the task
 * manager to report success. A data listener on the app's task manager sets a flag when a callback
 * comes with what equal to 58 and ok true. The test waits for that flag after sending the
 * broadcast.
 */
package com.ralsarex.mobile72.qh.fragment.main;

import static com.ralsarex.mobile72.qh.TestEnv.PARENT;
import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;

import android.content.Intent;

import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The avatar refresh broadcast (the upload itself: UserInfoFragment1Test). */
@RunWith(RobolectricTestRunner.class)
public class SmsBroadCastReceiverTest {

	@Test
	public void broadcastRefreshesTheAvatar() throws Exception {
		TestEnv.server();
		TestEnv.signIn(PARENT, PASSWORD);
		// A one-element array lets the lambda set the flag, since captured locals must be
		// effectively final. The |= keeps the flag true once it is set, whatever later callbacks
		// report.
		boolean[] refreshed = new boolean[1];
		SchoolApp.getInstance().getTaskManager().registerDataListener((what, data, ok) -> refreshed[0] |= what == 58 && ok);
		RuntimeEnvironment.getApplication()
				.sendBroadcast(new Intent("com.ralsarex.mobile.classwork.fragment.main.SmsBroadCastReceiver"));
		waitFor(() -> refreshed[0]);
	}
}
