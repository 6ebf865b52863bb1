/*
 * Opens each of the four study pages that ResourceMainActivity.getIntent selects, signed in as the
 * teacher. On each page it checks the title and the listed resources. Clicking the middle resource
 * should show a detail dialog whose confirm button downloads the file and starts a view of it. A
 * second test picks a textbook version and then a grade in the expandable settings list. It
 * expects the list to narrow to one row, the choice to carry over to a new page, and a
 * non-matching grade to show the empty view.
 */
package com.ralsarex.mobile72.qh.activity;

import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.TEACHER;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.TestEnv;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ResourceMainActivityTest {

	/**
	 * PAGES and TYPES are parallel arrays: index i gives the activity class name and the title for
	 * type i, and TYPES also forms the expected resource names.
	 */
	private static final String[] PAGES = { "ResourceMainActivity", "WeekPracticeActivity", "DayPracticeActivity",
			"LearnActivity" };
	private static final String[] TYPES = { "题库", "每周一练", "每日一练", "自动学习" };

	@Before
	public void setUp() throws Exception {
		TestEnv.server();
		TestEnv.signIn(TEACHER, PASSWORD);
	}

	private static ListView list(ResourceMainActivity screen) {
		return screen.getList().getRefreshableView();
	}

	/**
	 * The progress container turning GONE marks the end of a load; it is awaited after launch and
	 * after each click that fetches data.
	 */
	private static void waitLoaded(ResourceMainActivity screen) {
		waitFor(() -> screen.findViewById(R.id.progress_container).getVisibility() == View.GONE);
	}

	@Test
	public void eachStudyPageListsItsResourcesAndOpensOne() throws Exception {
		for (int type = 0; type < 4; type++) {
			Intent intent = ResourceMainActivity.getIntent(RuntimeEnvironment.getApplication(), type);
			assertTrue(intent.getComponent().getClassName().endsWith("." + PAGES[type]));
			// The class named by the intent is built directly; the unchecked cast holds only
			// because c.get() is then used as a ResourceMainActivity.
			ActivityController<ResourceMainActivity> c = Robolectric.buildActivity(
					(Class<ResourceMainActivity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
			ResourceMainActivity screen = c.get();
			waitLoaded(screen);
			assertEquals(TYPES[type], ((TextView) screen.findViewById(R.id.title_name)).getText().toString());
			ListView list = list(screen);
			int first = list.getHeaderViewsCount();
			assertEquals("语文" + TYPES[type], list.getAdapter().getItem(first));
			// The item between these two, at first + 1, is the maths resource opened below.
			assertEquals("英语" + TYPES[type], list.getAdapter().getItem(first + 2));

			// performItemClick takes positions that include the header views, hence the offset.
			list.performItemClick(null, first + 1, 0);
			waitLoaded(screen);
			Dialog detail = ShadowDialog.getLatestDialog();
			assertEquals("一年级数学" + TYPES[type] + "，北师版",
					((TextView) detail.findViewById(R.id.dialog_message)).getText().toString());
			detail.findViewById(R.id.dialog_positive).performClick();
			Intent view = TestEnv.nextStarted();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			File file = new File(SchoolApp.getInstance().getWorkspaceDownload(), "数学" + TYPES[type] + ".txt");
			assertEquals(file.getAbsolutePath(), view.getData().getPath());
			assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").startsWith("数学" + TYPES[type]));
			// Destroying each page before building the next keeps only one alive at a time.
			c.destroy();
		}
	}

	@Test
	public void gradeAndVersionFilterTheList() {
		ResourceMainActivity screen = TestEnv.launch(ResourceMainActivity.class,
				ResourceMainActivity.getIntent(RuntimeEnvironment.getApplication(), 0));
		waitLoaded(screen);
		ExpandableListView settings = (ExpandableListView) screen.findViewById(R.id.res_setting_list);
		ListView list = list(screen);
		int first = list.getHeaderViewsCount();

		settings.expandGroup(1);
		// Flat positions count group rows too: with only group 1 expanded, group 0 is at 0, group
		// 1 at 1 and its children from 2, so child 3 sits at 2 + 3 = 5.
		settings.performItemClick(null, 1 + 4, 0); // group 1, child 3: 北师版
		waitFor(() -> list.getAdapter().getCount() - first - list.getFooterViewsCount() == 1);
		assertEquals("数学题库", list.getAdapter().getItem(first));
		// The group header text now carries the chosen version.
		assertEquals("教材版本:北师版", settings.getExpandableListAdapter().getGroup(1));

		// The choice is kept for the account: a new page starts with it.
		ResourceMainActivity again = TestEnv.launch(ResourceMainActivity.class,
				ResourceMainActivity.getIntent(RuntimeEnvironment.getApplication(), 0));
		waitLoaded(again);
		// The test never filtered this new page, so its single row comes from the saved choice.
		assertEquals(1, list(again).getAdapter().getCount() - first - list(again).getFooterViewsCount());

		settings.expandGroup(0);
		// Group 0 is at 0 and its child 0 at 1, which puts child 1 at 2.
		settings.performItemClick(null, 2, 0); // group 0, child 1: 小学二年级
		// With the version choice still in force, this grade matches nothing, so the empty view
		// appears.
		waitFor(() -> screen.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE);
		assertEquals("暂无资源", ((TextView) screen.findViewById(android.R.id.empty)).getText().toString());
	}
}
