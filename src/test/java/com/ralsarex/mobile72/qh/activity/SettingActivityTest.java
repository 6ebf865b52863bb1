/*
 * Exercises the settings screen as a signed-in teacher or parent against the server from TestEnv:
 * skin choice, new-message alert rate and background polling, cache clearing, logout versus close,
 * and the relogin dialog after an expired token. Each test signs in through open and acts through
 * view clicks or the latest dialog's buttons. It then checks started intents, stored settings,
 * files and the app's default account. Robolectric shadows stand in for the alarm, notification,
 * dialog and toast services.
 */
package com.ralsarex.mobile72.qh.activity;

import static com.ralsarex.mobile72.qh.TestEnv.PARENT;
import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.TEACHER;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.TestEnv;
import com.ralsarex.mobile72.qh.skin.SkinManager;
import com.ralsarex.mobile72.qh.task.PullService;
import com.ralsarex.mobile72.qh.utils.SmsCountUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	private StubServer server;
	private SettingActivity screen;

	@Before
	public void setUp() throws Exception {
		server = TestEnv.server();
		// A fresh process: the counts helper keeps the context of its first caller, maybe an earlier test's app.
		ReflectionHelpers.setStaticField(SmsCountUtils.class, "instance", null);
	}

	/**
	 * Signs in before launching, so the screen is created with the given account already current;
	 * the new screen replaces the field.
	 */
	private void open(String account) {
		TestEnv.signIn(account, PASSWORD);
		screen = TestEnv.launch(SettingActivity.class, new Intent());
	}

	/**
	 * Acts on whichever dialog was shown last, so it must follow the click that opens that dialog;
	 * the dialog is returned for further checks.
	 */
	private static Dialog click(int buttonId) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(buttonId).performClick();
		return d;
	}

	@Test
	public void chosenSkinPersistsAndScreensTakeIt() {
		open(TEACHER);
		screen.findViewById(R.id.change_skin_ll).performClick();
		Intent skin = TestEnv.nextStarted();
		// Choosing a skin leaves settings: the chooser is started and this screen finishes, to be
		// relaunched from the intent the chooser sends back.
		assertTrue(screen.isFinishing());
		SkinManageActivity skins = TestEnv.launch(SkinManageActivity.class, skin);
		android.widget.GridView grid = (android.widget.GridView) skins.findViewById(R.id.skin_gridview);
		// Item 2 is selected and applied; the checks below expect theme index 2 to be stored and
		// the relaunched screen's title bar to use the green bar drawable.
		grid.performItemClick(null, 2, 2);
		skins.findViewById(R.id.changtheme_btn).performClick();
		Intent back = TestEnv.nextStarted();
		assertEquals(SettingActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(2, SkinManager.getCurrentTheme());
		SettingActivity next = TestEnv.launch(SettingActivity.class, back);
		assertEquals(R.drawable.title_bg_bar_green,
				shadowOf(next.findViewById(R.id.commen_title).getBackground()).getCreatedFromResId());
	}

	@Test
	public void alertRateSetsAlarmAndPollingNotifiesRise() {
		open(TEACHER);
		screen.findViewById(R.id.new_sms_notice_ll).performClick();
		ListView rates = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		// Clicks the row at position 3 of the rate list; after the positive button, rate type 3 is
		// stored for the teacher and a repeating 60 000 ms alarm is scheduled to start the pull
		// service.
		rates.getAdapter().getView(3, null, rates).performClick();
		rates.getAdapter().getView(3, null, rates);
		click(R.id.dialog_positive);
		assertEquals(3, SmsCountUtils.getinstance(screen).getRateType(TEACHER));

		AlarmManager am = (AlarmManager) screen.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
		assertEquals(60 * 1000, alarm.getIntervalMs());
		Intent poll = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(PullService.class.getName(), poll.getComponent().getClassName());

		NotificationManager nm = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
		// A one-element array, because the lambda can only capture effectively final locals; it
		// counts successful results with code 60 reported to the task manager's listeners.
		int[] polls = new int[1];
		SchoolApp.getInstance().getTaskManager().registerDataListener((what, data, ok) -> polls[0] += what == 60 && ok ? 1 : 0);
		PullService service = Robolectric.buildService(PullService.class, poll).create().startCommand(0, 1).get();
		// After the first poll completes no notification exists yet; two deliveries and a second
		// start command must then post one whose title counts the 2 new messages.
		waitFor(() -> polls[0] == 1);
		assertNull(shadowOf(nm).getNotification(1785200));
		server.deliver(TEACHER, 1);
		server.deliver(TEACHER, 7);
		service.onStartCommand(poll, 0, 2);
		waitFor(() -> shadowOf(nm).getNotification(1785200) != null);
		Notification n = shadowOf(nm).getNotification(1785200);
		assertEquals("您有2条新的消息！", shadowOf(n).getContentTitle().toString());
	}

	@Test
	public void clearCacheRemovesImagesAndAccountData() throws Exception {
		open(PARENT);
		// Plants one file in the image loader's disc cache and one count file named by
		// getLastedKey for the parent; clearing must delete both and take the parent classes from
		// 1 to 0.
		File image = ImageLoader.getInstance().getDiscCache().get("http://x/a.jpg");
		image.getParentFile().mkdirs();
		Files.write(image.toPath(), new byte[] { 1 });
		File counts = new File(screen.getFilesDir(), SmsCountUtils.getLastedKey(PARENT, "202601"));
		Files.write(counts.toPath(), new byte[] { 1 });
		assertEquals(1, SchoolApp.getInstance().getDataSource().getDefaultAccount().getParentClass().length);

		screen.findViewById(R.id.cache_clear_ll).performClick();
		// The test waits until the finished toast shows before checking files and account data.
		waitFor(() -> screen.getString(R.string.clearcache_finished).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(image.exists());
		assertFalse(counts.exists());
		assertEquals(0, SchoolApp.getInstance().getDataSource().getDefaultAccount().getParentClass().length);
	}

	@Test
	public void logoutReturnsToLoginAndCloseGoesHome() {
		open(TEACHER);
		screen.findViewById(R.id.exit_ll).performClick();
		// The positive button logs out: the login screen is started and the default account is
		// cleared.
		click(R.id.dialog_positive);
		Intent login = TestEnv.nextStarted();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertNull(SchoolApp.getInstance().getDataSource().getDefaultAccount());
		assertTrue(screen.isFinishing());

		open(TEACHER);
		screen.findViewById(R.id.exit_ll).performClick();
		// The negative button only closes: a home intent is started and the screen finishes.
		click(R.id.dialog_negative);
		assertTrue(TestEnv.nextStarted().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(screen.isFinishing());
		// Closing keeps the remembered account for the next start.
		assertEquals(TEACHER, SchoolApp.getInstance().getDataSource().getDefaultAccount().getAccountName());
	}

	@Test
	public void expiredTokenFromChildShowsReloginDialog() {
		open(TEACHER);
		// Simulates a child screen returning the token-expired result; the dialog must survive a
		// back press, and its positive button leads to login with the account cleared.
		screen.onActivityResult(SettingActivity.REQUEST_FIRST_USER, SettingActivity.RESULT_TOKEN_EXPIRES, null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		d.onBackPressed();
		assertTrue(d.isShowing());
		click(R.id.dialog_positive);
		assertEquals(LoginActivity.class.getName(), TestEnv.nextStarted().getComponent().getClassName());
		assertNull(SchoolApp.getInstance().getDataSource().getDefaultAccount());
	}
}
