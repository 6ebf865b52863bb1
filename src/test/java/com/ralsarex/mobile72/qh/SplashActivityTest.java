/*
 * Robolectric tests of the splash screen's routing. Each test sets up the server from TestEnv, and
 * some also store a signed-in account or mark the guide as seen. The test then launches
 * SplashActivity and asserts which activity's intent starts next. The update tests set a version
 * on the server, wait for the update dialog, press or cancel it, and check where the app goes
 * next. Some tests also check that nothing more starts after the looper is advanced.
 */
package com.ralsarex.mobile72.qh;

import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.TEACHER;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.ralsarex.mobile72.qh.activity.GuideActivity;
import com.ralsarex.mobile72.qh.activity.LoginActivity;
import com.ralsarex.mobile72.qh.activity.MainActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestEnv.server();
	}

	/**
	 * Returns the class name of the activity started next, taken from that activity's intent.
	 */
	private static String next() {
		return TestEnv.nextStarted().getComponent().getClassName();
	}

	/** The guide of this version code (1) was seen. */
	private static void guideSeen() {
		// Uses commit(), which writes synchronously, so the value is stored before the splash
		// reads it on launch.
		RuntimeEnvironment.getApplication().getSharedPreferences("xxt_sx", 0).edit().putBoolean("1", false).commit();
	}

	@Test
	public void guideShowsOnceThenLogin() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		Intent guide = TestEnv.nextStarted();
		splash.destroy();
		// After destroy, the splash must no longer be in the app's mActivities list. The list is
		// read by reflection.
		assertFalse(((List<?>) ReflectionHelpers.getField(SchoolApp.getInstance(), "mActivities")).contains(splash.get()));
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		GuideActivity screen = TestEnv.launch(GuideActivity.class, guide);
		((ViewPager) screen.findViewById(R.id.guide_pager)).setCurrentItem(2, false);
		ShadowLooper.idleMainLooper();
		screen.findViewById(R.id.guide_start).performClick();
		assertEquals(LoginActivity.class.getName(), next());

		// A second launch with the same preferences must skip the guide and go directly to login.
		TestEnv.launch(SplashActivity.class, new Intent());
		assertEquals(LoginActivity.class.getName(), next());
	}

	@Test
	public void rememberedAccountSignsInByItself() {
		TestEnv.signIn(TEACHER, PASSWORD);
		guideSeen();
		TestEnv.launch(SplashActivity.class, new Intent());
		assertEquals(MainActivity.class.getName(), next());
		TestEnv.settle();
	}

	@Test
	public void optionalUpdateCanBeDeclined() {
		guideSeen();
		// The server offers version 2.0.0 with the forced flag set to false.
		server.setVersion("2.0.0", false, "新功能");
		TestEnv.launch(SplashActivity.class, new Intent());
		// The check finishes on another thread, so the test polls until a dialog exists.
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();
		assertEquals(LoginActivity.class.getName(), next());
	}

	@Test
	public void optionalUpdateDismissedOrTakenStillGoesOn() {
		guideSeen();
		server.setVersion("2.0.0", false, "新功能");
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog first = ShadowDialog.getLatestDialog();
		first.cancel();
		assertEquals(LoginActivity.class.getName(), next());
		splash.destroy();

		TestEnv.launch(SplashActivity.class, new Intent());
		// The first dialog is still the latest one until the new launch opens its own, so the test
		// waits for a different dialog object.
		waitFor(() -> ShadowDialog.getLatestDialog() != first);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		// Accepting the update first starts an ACTION_VIEW intent. Only after that comes the login
		// screen.
		assertEquals(Intent.ACTION_VIEW, TestEnv.nextStarted().getAction());
		assertEquals(LoginActivity.class.getName(), next());
	}

	@Test
	public void failedVersionCheckThenQuickLoginLeavesOnce() {
		TestEnv.signIn(TEACHER, PASSWORD);
		guideSeen();
		// No network: the version check fails first (leave after 1 s), then the login (leave now).
		server.stop();
		TestEnv.launch(SplashActivity.class, new Intent());
		assertEquals(LoginActivity.class.getName(), next());
		// Advances two seconds of simulated time, which is past the one-second delayed exit. No
		// second activity must start.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void forcedUpdateKeepsTheSplash() {
		guideSeen();
		server.setVersion("2.0.0", true, "必须更新");
		TestEnv.launch(SplashActivity.class, new Intent());
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A forced update dialog must not be cancelable, and five simulated seconds must pass
		// without any activity starting.
		assertFalse(shadowOf(dialog).isCancelable());
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
