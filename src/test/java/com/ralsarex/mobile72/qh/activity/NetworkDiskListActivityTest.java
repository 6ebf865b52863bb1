/*
 * Exercises the personal and class network disks. It covers uploads through a warning dialog and
 * the local file picker, sharing flags, and downloading and opening a file. It also covers
 * deletion, refusal of empty or GIF files, and the toasts for a cancelled or failed upload. open
 * builds an activity and waits until its progress view is gone. startUpload clicks the title
 * button and confirms the dialog, then picks in the file picker and hands the result back to the
 * screen; upload also waits for exactly one new row. Each test first writes the file it means to
 * upload into the images workspace, which the picker lists.
 */
package com.ralsarex.mobile72.qh.activity;

import static com.ralsarex.mobile72.qh.TestEnv.PARENT;
import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.TEACHER;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.TestEnv;
import com.ralsarex.mobile72.qh.activity.fileexplorer.LocalResourceFileSelectActivty;
import com.ralsarex.mobile72.qh.data.adapter.DiskAdapter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkDiskListActivityTest {

	/**
	 * Kept so a test can stop the server and make the next upload fail.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestEnv.server();
	}

	private static SchoolApp app() {
		return SchoolApp.getInstance();
	}

	/** A local file in the images workspace, which the picker's "my folder" lists. */
	private static File localFile(String name, String text) throws Exception {
		// Written as UTF-8 bytes so a download can be compared byte for byte. An empty text gives
		// a zero-length file.
		File f = new File(app().getWorkspaceImages(), name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	private static void clickDialog(int button) {
		// Takes the most recent dialog and fails unless it is showing, so a missing prompt shows
		// up here rather than as a bad click.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		d.findViewById(button).performClick();
	}

	private static ActivityController<? extends NetworkDiskListActivity> open(Class<? extends NetworkDiskListActivity> cls) {
		ActivityController<? extends NetworkDiskListActivity> c = Robolectric.buildActivity(cls).setup();
		// setup runs the activity up to resumed. The list counts as loaded once progress_container
		// is GONE.
		waitFor(() -> c.get().findViewById(R.id.progress_container).getVisibility() == View.GONE);
		return c;
	}

	private static DiskAdapter rows(NetworkDiskListActivity screen) {
		// The private adapter is read by reflection. The ListView's own adapter also counts header
		// views, as the header offsets in the clicks show.
		return ReflectionHelpers.getField(screen, "mAdapter");
	}

	private static View row(NetworkDiskListActivity screen, int i) {
		// Builds a fresh row view for position i, so visibility checks reflect the adapter's
		// current data.
		return rows(screen).getView(i, null, screen.getList().getRefreshableView());
	}

	/** The next ACTION_VIEW the app starts (the picker's intent is passed over). */
	private static Intent viewed() {
		Intent i;
		// The empty loop's condition both takes the next started intent and tests it, skipping
		// others such as the picker's until an ACTION_VIEW arrives.
		while (!Intent.ACTION_VIEW.equals((i = TestEnv.nextStarted()).getAction())) {
		}
		return i;
	}

	/** Upload button, warning, picker's first "my folder" file (shared if asked), then the upload. */
	private static void upload(NetworkDiskListActivity screen, boolean share) {
		// The count is taken before the upload so the wait demands exactly one new row.
		int before = rows(screen).getCount();
		startUpload(screen, share);
		waitFor(() -> rows(screen).getCount() == before + 1);
	}

	private static void startUpload(NetworkDiskListActivity screen, boolean share) {
		screen.findViewById(R.id.title_btn_right_text).performClick();
		// The title button first shows a warning dialog, and its positive button leads to the
		// picker.
		clickDialog(R.id.dialog_positive);
		// The picker is started for a result, so it comes from the for-result queue. Its intent is
		// kept to deliver the result later.
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(LocalResourceFileSelectActivty.class.getName(), pick.getComponent().getClassName());
		LocalResourceFileSelectActivty picker = TestEnv.launch(LocalResourceFileSelectActivty.class, pick);
		ListView files = (ListView) picker.findViewById(R.id.list);
		// The first entry is the file the test wrote, so each test keeps only one file in the
		// images workspace at a time.
		files.performItemClick(files.getChildAt(0), 0, 0);
		CheckBox shareCheck = (CheckBox) picker.findViewById(R.id.share_check);
		// The share checkbox must be visible on the personal disk and hidden on the class disk.
		assertEquals(screen.getClass() == NetworkDiskMineListActivity.class, shareCheck.getVisibility() == View.VISIBLE);
		shareCheck.setChecked(share);
		picker.findViewById(R.id.upload_btn).performClick();
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The picker's result intent is fed back by hand with the original request, so the
		// screen's onActivityResult starts the upload.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
	}

	@Test
	public void cancelledOrFailedUploadIsToldOnce() throws Exception {
		TestEnv.signIn(TEACHER, PASSWORD);
		localFile("notes.txt", "第一单元笔记");
		NetworkDiskListActivity screen = open(NetworkDiskMineListActivity.class).get();
		startUpload(screen, false);
		// Earlier toasts are cleared so the count below covers only the cancel, done with the
		// negative button of the upload's progress dialog.
		ShadowToast.reset();
		((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestEnv.settle();
		// Another second of main-looper time gives any delayed toast a chance to appear. A count
		// of 1 then shows the cancel is reported once.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("用户取消操作", ShadowToast.getTextOfLatestToast());

		// With the server stopped, the next upload fails. The list stays at zero rows because the
		// cancelled upload added none either.
		server.stop();
		startUpload(screen, false);
		waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(screen).getCount());
	}

	@Test
	public void mineDiskUploadsListsDownloadsOpensAndDeletes() throws Exception {
		TestEnv.signIn(TEACHER, PASSWORD);
		File local = localFile("notes.txt", "第一单元笔记");
		NetworkDiskListActivity screen = open(NetworkDiskMineListActivity.class).get();
		assertEquals("个人网盘", ((TextView) screen.findViewById(R.id.title_name)).getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(android.R.id.empty).getVisibility());

		upload(screen, true);
		View r = row(screen, 0);
		assertEquals("notes.txt", ((TextView) r.findViewById(R.id.file_name)).getText().toString());
		assertEquals(View.VISIBLE, r.findViewById(R.id.file_shared).getVisibility());
		assertEquals(View.VISIBLE, r.findViewById(R.id.file_undownload).getVisibility());

		// Not on Wi-Fi: the download asks first, then opens the downloaded copy.
		ListView list = screen.getList().getRefreshableView();
		// Positions include header views, so the first data row sits at getHeaderViewsCount().
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		clickDialog(R.id.dialog_positive);
		Intent view = viewed();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		File downloaded = new File(app().getWorkspaceDownload(), "notes.txt");
		// The opened URI must point at the copy under the download workspace, and that copy's
		// bytes must equal the local file's.
		assertEquals(downloaded.getAbsolutePath(), view.getData().getPath());
		assertArrayEquals(Files.readAllBytes(local.toPath()), Files.readAllBytes(downloaded.toPath()));
		assertEquals(View.VISIBLE, row(screen, 0).findViewById(R.id.file_downloaded).getVisibility());

		row(screen, 0).findViewById(R.id.file_delete).performClick();
		clickDialog(R.id.dialog_positive);
		// Deletion is confirmed in a dialog. The wait ends when the adapter is empty, and the
		// success toast is checked after.
		waitFor(() -> rows(screen).isEmpty());
		assertEquals("资源删除成功", ShadowToast.getTextOfLatestToast());
		// The server forgot it too.
		NetworkDiskListActivity again = open(NetworkDiskMineListActivity.class).get();
		assertEquals(View.VISIBLE, again.findViewById(android.R.id.empty).getVisibility());
	}

	@Test
	public void privateUploadStaysOutOfTheClassDisk() throws Exception {
		TestEnv.signIn(TEACHER, PASSWORD);
		localFile("plan.txt", "教学计划");
		ActivityController<? extends NetworkDiskListActivity> mine = open(NetworkDiskMineListActivity.class);
		upload(mine.get(), false);
		// A file uploaded without sharing shows the unshare marker.
		assertEquals(View.VISIBLE, row(mine.get(), 0).findViewById(R.id.file_unshare).getVisibility());
		// The personal screen is destroyed before the class disk is opened on its own.
		mine.destroy();
		NetworkDiskListActivity shared = open(NetworkDiskSharedListActivity.class).get();
		assertEquals(View.VISIBLE, shared.findViewById(android.R.id.empty).getVisibility());
	}

	@Test
	public void classDiskListsEveryonesFilesButDeletesOnlyOwn() throws Exception {
		TestEnv.signIn(TEACHER, PASSWORD);
		localFile("homework.txt", "作业");
		ActivityController<? extends NetworkDiskListActivity> teacher = open(NetworkDiskSharedListActivity.class);
		assertEquals("班级网盘", ((TextView) teacher.get().findViewById(R.id.title_name)).getText().toString());
		upload(teacher.get(), false);
		assertEquals(View.VISIBLE, row(teacher.get(), 0).findViewById(R.id.file_delete).getVisibility());
		teacher.destroy();

		// The teacher logs out and the parent signs in, and the teacher's upload must still be
		// listed for the parent.
		app().getAccountManager().logout(true);
		TestEnv.signIn(PARENT, PASSWORD);
		NetworkDiskListActivity parent = open(NetworkDiskSharedListActivity.class).get();
		assertEquals(1, rows(parent).getCount());
		assertEquals(View.GONE, row(parent, 0).findViewById(R.id.file_delete).getVisibility());
		DiskAdapter adapter = rows(parent);
		// 1001 is the teacher's user id, as asserted in LoginActivityTest, so the listed file is
		// the teacher's.
		assertEquals(1001, adapter.getItem(0).getCreaterUserId());

		localFile("reply.txt", "回执");
		// homework.txt is removed locally, leaving reply.txt as the only file and thus the first
		// one in the picker.
		new File(app().getWorkspaceImages(), "homework.txt").delete();
		upload(parent, false);
		// The newest upload comes first. Position 0 is the parent's reply, which the parent may
		// delete, and position 1 is the teacher's file, which the parent may not.
		assertEquals("reply.txt", adapter.getItem(0).getFile_desc());
		assertEquals(View.VISIBLE, row(parent, 0).findViewById(R.id.file_delete).getVisibility());
		assertEquals(View.GONE, row(parent, 1).findViewById(R.id.file_delete).getVisibility());

		// The parent downloads the teacher's file.
		ListView list = parent.getList().getRefreshableView();
		// Header count + 1 targets the second data row, the teacher's file.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		clickDialog(R.id.dialog_positive);
		viewed();
		// The parent's downloaded copy must hold the teacher's original text.
		assertEquals("作业", new String(Files.readAllBytes(new File(app().getWorkspaceDownload(), "homework.txt").toPath()),
				StandardCharsets.UTF_8));
	}

	@Test
	public void emptyOrGifFilesAreRefusedBeforeUpload() throws Exception {
		TestEnv.signIn(TEACHER, PASSWORD);
		NetworkDiskListActivity screen = open(NetworkDiskMineListActivity.class).get();
		File gif = localFile("smile.gif", "GIF89a");
		File empty = localFile("empty.txt", "");
		// The result goes straight to onActivityResult with a RESULT_PATH extra, skipping the
		// picker. The toast is checked at once, so the refusal happens before any request.
		screen.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("RESULT_PATH", gif.getAbsolutePath()));
		assertEquals("哇哦不支持的文件格式，亲，再换个文件试试哟！", ShadowToast.getTextOfLatestToast());
		screen.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("RESULT_PATH", empty.getAbsolutePath()));
		assertEquals("文件大小为0k,请重新选择文件上传", ShadowToast.getTextOfLatestToast());
		// Neither refused file adds a row.
		assertEquals(0, rows(screen).getCount());
	}
}
