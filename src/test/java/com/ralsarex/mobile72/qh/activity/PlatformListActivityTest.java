/*
 * Drives the platform resource list against the stub server as a signed-in parent. It waits for a
 * first page of 15 rows, pulls up once for the remaining 5, and pulls up again to get the
 * no-more-data toast. It then renders the first row, downloads its file through the confirm dialog
 * and checks the saved bytes. Finally it expects the same row to switch its button to opening the
 * local file.
 */
package com.ralsarex.mobile72.qh.activity;

import static com.ralsarex.mobile72.qh.TestEnv.PARENT;
import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.TestEnv;
import com.ralsarex.mobile72.qh.data.Platform;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlatformListActivityTest {

	/**
	 * Counts data rows only, because the adapter's count includes header and footer views; an
	 * adapter reporting 17 with one header and one footer gives 15.
	 */
	private static int count(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void pagesThroughPlatformsThenDownloadsAndOpensOne() throws Exception {
		TestEnv.server();
		TestEnv.signIn(PARENT, PASSWORD);
		PlatformListActivity screen = TestEnv.launch(PlatformListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PlatformListActivity.class));
		ListView list = screen.getList().getRefreshableView();
		waitFor(() -> count(list) == 15);
		// Adapter positions start after the header views, so every item lookup below is offset by
		// this.
		int first = list.getHeaderViewsCount();
		assertEquals("英语教学资源20", ((Platform) list.getAdapter().getItem(first)).getZyName());
		assertEquals("语文教学资源6", ((Platform) list.getAdapter().getItem(first + 14)).getZyName());

		screen.onPullUpToRefresh(screen.getList());
		waitFor(() -> count(list) == 20);
		assertEquals("数学教学资源1", ((Platform) list.getAdapter().getItem(first + 19)).getZyName());
		// 20 rows is everything the server holds, so this second pull-up adds nothing and only the
		// toast changes.
		screen.onPullUpToRefresh(screen.getList());
		waitFor(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()));

		android.view.View row = list.getAdapter().getView(first, null, list);
		Button down = (Button) row.findViewById(R.id.platform_download_btn);
		assertEquals("立即下载", down.getText().toString());
		assertEquals("文件名：zypt20.txt", ((TextView) row.findViewById(R.id.platform_file_name_tv)).getText().toString());
		down.performClick();
		// The download starts only once the dialog's positive button is pressed, and its end is
		// expected to start a view intent.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		Intent view = TestEnv.nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		File file = new File(SchoolApp.getInstance().getWorkspaceDownload(), "zypt20.txt");
		assertEquals("英语资源20", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		// A fresh row view is built because the one above was made before the download and still
		// carries the old label.
		row = list.getAdapter().getView(first, null, list);
		assertEquals("查看文件", ((Button) row.findViewById(R.id.platform_download_btn)).getText().toString());
		row.findViewById(R.id.platform_download_btn).performClick();
		// The second click goes straight to the downloaded file without any dialog, so the started
		// intent carries that file's path.
		assertEquals(file.getAbsolutePath(), shadowOf(screen).getNextStartedActivity().getData().getPath());
	}
}
