/*
 * Browses the app's download workspace with FileDialog, launched with the extras the study space's
 * local disk tile uses. downloads() lays out a file and a folder holding a PDF. With OPEN set,
 * tapping a file starts a view intent, and Back climbs folder by folder until, at the start
 * folder, it closes the screen. Without OPEN, the tapped file's path comes back as the result.
 */
package com.ralsarex.mobile72.qh.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileDialogTest {

	private static String rowText(ListView list, int i) {
		return list.getAdapter().getItem(i).toString();
	}

	/** The download folder holding a file and a folder with a file in it. */
	private static File downloads() throws Exception {
		// The math folder is made before sum.pdf is written, since Files.write does not create
		// parent directories.
		File root = SchoolApp.getInstance().getWorkspaceDownload();
		Files.write(new File(root, "a.txt").toPath(), "a".getBytes());
		new File(root, "math").mkdirs();
		Files.write(new File(root, "math/sum.pdf").toPath(), "%PDF".getBytes());
		return root;
	}

	private static Intent intent(File root, boolean open) {
		// As StudySpaceFragment's "local disk" tile builds it.
		return new Intent(RuntimeEnvironment.getApplication(), FileDialog.class)
				.putExtra("START_PATH", root.getAbsolutePath()).putExtra("OPEN", open)
				.putExtra("theme", R.style.Default).putExtra("IS_DOWNED", true);
	}

	@Test
	public void browsesDownloadsAndOpensAFile() throws Exception {
		File root = downloads();
		FileDialog screen = TestEnv.launch(FileDialog.class, intent(root, true));
		ListView list = screen.getListView();
		// The folder is listed first with a trailing slash, then the file.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("math/", rowText(list, 0));
		assertEquals("a.txt", rowText(list, 1));

		// Entering math puts a ../ row at the top and moves the path label into the folder.
		list.performItemClick(null, 0, 0);
		assertEquals("../", rowText(list, 0));
		assertEquals("sum.pdf", rowText(list, 1));
		assertEquals(new File(root, "math").getAbsolutePath(), ((TextView) screen.findViewById(R.id.path)).getText().toString());
		// With OPEN true, tapping sum.pdf starts ACTION_VIEW on its absolute path with the PDF
		// MIME type.
		list.performItemClick(null, 1, 0);
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertEquals(new File(root, "math/sum.pdf").getAbsolutePath(), view.getData().getPath());

		// Back climbs to the start folder, not above it.
		screen.onBackPressed();
		assertEquals("math/", rowText(list, 0));
		screen.onBackPressed();
		assertEquals(true, screen.isFinishing());
	}

	@Test
	public void withoutOpenAFileIsReturned() throws Exception {
		File root = downloads();
		FileDialog screen = TestEnv.launch(FileDialog.class, intent(root, false));
		// Row 1 is a.txt, as math/ sits at row 0; the screen sets RESULT_OK with its absolute path
		// in RESULT_PATH.
		screen.getListView().performItemClick(null, 1, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(new File(root, "a.txt").getAbsolutePath(), shadowOf(screen).getResultIntent().getStringExtra("RESULT_PATH"));
	}
}
