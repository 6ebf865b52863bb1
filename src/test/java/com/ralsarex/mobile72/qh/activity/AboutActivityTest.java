/*
 * Checks the about screen that is reached from settings. It checks the version label and the
 * version check against StubServer. When the server reports a newer version, the check shows a
 * dialog whose confirm button starts a view intent for the download address. Otherwise it shows
 * the up-to-date toast. Each test signs the teacher in, clicks the settings row and then launches
 * the intent that click started.
 */
package com.ralsarex.mobile72.qh.activity;

import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.TEACHER;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	private StubServer server;
	private AboutActivity screen;

	@Before
	public void setUp() throws Exception {
		server = TestEnv.server();
		TestEnv.signIn(TEACHER, PASSWORD);
		// Under Robolectric a click only records the started intent, so the about screen is built
		// from that intent by hand in the next step.
		SettingActivity settings = TestEnv.launch(SettingActivity.class, new Intent());
		settings.findViewById(R.id.about_ll).performClick();
		screen = TestEnv.launch(AboutActivity.class, TestEnv.nextStarted());
	}

	@Test
	public void showsVersionAndOffersNewerOne() {
		assertEquals("软件版本号      v1.0", ((TextView) screen.findViewById(R.id.app_version_tv)).getText().toString());
		// The newer version is set on the server before the click, so the check's answer offers
		// it.
		server.setVersion("1.1.0", false, "新功能");
		// The latest dialog is captured first so the wait below can tell a newly shown dialog from
		// any earlier one.
		Dialog before = ShadowDialog.getLatestDialog();
		screen.findViewById(R.id.check_new_version_tv).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != before);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		Intent view = TestEnv.nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://" + com.ralsarex.mobile72.qh.Consts.HOST + ":8089/classSpace/upload/apk/qh.apk",
				view.getDataString());
	}

	@Test
	public void currentVersionSaysSo() {
		screen.findViewById(R.id.check_new_version_tv).performClick();
		// With no version set on the server, the check is expected to end in the up-to-date toast.
		// The wait polls the latest toast text until it equals that string resource.
		waitFor(() -> screen.getString(R.string.verisonupdate_versionisnewset).equals(ShadowToast.getTextOfLatestToast()));
	}
}
