/*
 * Checks the app list screen against StubServer without signing in. It checks the title and the
 * two listed apps. It then checks that the first row's download button saves the file into the
 * app's download workspace before starting an install intent for that file.
 */
package com.ralsarex.mobile72.qh.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.TestEnv;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppListActivityTest {

	@Test
	public void listsAppsDownloadsOneAndOffersToInstallIt() throws Exception {
		TestEnv.server();
		AppListActivity screen = TestEnv.launch(AppListActivity.class, new Intent());
		assertEquals("技术应用", ((TextView) screen.findViewById(R.id.title_name)).getText().toString());
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		// The row is built straight from the adapter instead of the laid-out list, so its views
		// exist without a layout pass.
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("口算练习", ((TextView) row.findViewById(R.id.app_name)).getText().toString());

		row.findViewById(R.id.btn_down).performClick();
		Intent install = TestEnv.nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The saved file is named after the app with .apk added. It must hold exactly the bytes
		// the server serves for that app.
		File apk = new File(SchoolApp.getInstance().getWorkspaceDownload(), "口算练习.apk");
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		assertArrayEquals("PK apk kousuan".getBytes(), Files.readAllBytes(apk.toPath()));
	}
}
