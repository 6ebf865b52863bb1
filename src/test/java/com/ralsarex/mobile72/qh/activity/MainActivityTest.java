/*
 * Checks the tabbed main screen for a teacher and for a parent. It covers which pages each sees,
 * how many class-space tiles, and whether the score entry shows. It also covers which screen each
 * button or tile starts. page switches to a tab and finds the fragment of a class among the
 * top-level fragments or their children. grid reads a GridView from such a page, while click and
 * tap fire a view or grid item and return the intent started next.
 */
package com.ralsarex.mobile72.qh.activity;

import static com.ralsarex.mobile72.qh.TestEnv.PARENT;
import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.TEACHER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.TestEnv;
import com.ralsarex.mobile72.qh.fragment.main.ApplicationtsHomeFragment;
import com.ralsarex.mobile72.qh.fragment.main.ClassSpaceFragment;
import com.ralsarex.mobile72.qh.fragment.main.JobSmsFragment;
import com.ralsarex.mobile72.qh.fragment.main.NoticeParentFragment;
import com.ralsarex.mobile72.qh.fragment.main.NoticeTeacherFragment;
import com.ralsarex.mobile72.qh.fragment.main.PersonalSettingFragment1;
import com.ralsarex.mobile72.qh.fragment.main.StudySpaceFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		TestEnv.server();
	}

	/** Shows the tab and returns the page (or a panel of it) of the given class. */
	public static <T extends Fragment> T page(MainActivity main, int tab, Class<T> cls) {
		((RadioGroup) main.findViewById(R.id.main_tabs)).check(tab + 1);
		// The code checks radio id tab + 1, so tab 0 checks id 1. Idling the main looper lets the
		// tab change and its fragment work run before the search.
		ShadowLooper.idleMainLooper();
		// Top-level fragments are searched in order, and each one's children right after it. The
		// first instance of cls wins. When none matches the result is null, and callers that call
		// getView on it then fail.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return cls.cast(f);
			}
			// A null fragment or a null child list is skipped.
			if (f != null && f.getChildFragmentManager().getFragments() != null) {
				for (Fragment c : f.getChildFragmentManager().getFragments()) {
					if (cls.isInstance(c)) {
						return cls.cast(c);
					}
				}
			}
		}
		return null;
	}

	private static GridView grid(MainActivity main, int tab, Class<? extends Fragment> cls, int id) {
		// The page's root view must exist, so this only works once page has shown the tab.
		return (GridView) page(main, tab, cls).getView().findViewById(id);
	}

	private static int tiles(MainActivity main) {
		return grid(main, 2, ClassSpaceFragment.class, R.id.class_pace_gridview).getCount();
	}

	/** Clicks a view of a page and returns the intent it starts. */
	private static Intent click(MainActivity main, int tab, Class<? extends Fragment> cls, int id) {
		page(main, tab, cls).getView().findViewById(id).performClick();
		return TestEnv.nextStarted();
	}

	private static Intent tap(GridView grid, int position) {
		// A null view is passed because only the position and the grid's item-click listener
		// matter here.
		grid.performItemClick(null, position, 0);
		return TestEnv.nextStarted();
	}

	private static void assertOpens(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void teacherSeesTeacherPagesAndTiles() {
		MainActivity main = TestEnv.launch(MainActivity.class, TestEnv.signIn(TEACHER, PASSWORD));
		// A teacher's tab group has eight children, and the helpers address them by index 0 to 7.
		assertEquals(8, ((RadioGroup) main.findViewById(R.id.main_tabs)).getChildCount());
		assertNotNull(page(main, 0, NoticeTeacherFragment.class));
		// Five class-space tiles for a teacher, against four for a parent below.
		assertEquals(5, tiles(main));
		View score = page(main, 7, PersonalSettingFragment1.class).getView().findViewById(R.id.score_ll);
		assertEquals(View.VISIBLE, score.getVisibility());
		((RadioGroup) main.findViewById(R.id.main_tabs)).check(3);
		// Checking radio id 3 just above, which is tab index 2, leaves the pager on item 2,
		// matching the plus-one rule in page.
		assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
		assertOpens(SendNoticeActivity.class, click(main, 0, NoticeTeacherFragment.class, R.id.notice_teacher_notice_ll));
		assertOpens(SendGradeActivity.class, click(main, 0, NoticeTeacherFragment.class, R.id.notice_teacher_grade_ll));
		assertOpens(SendRemarkActivity.class, click(main, 0, NoticeTeacherFragment.class, R.id.notice_teacher_remark_ll));
		assertOpens(RecordFromTeacherActivity.class, click(main, 0, NoticeTeacherFragment.class, R.id.notice_teacher_safeschool_ll));
		GridView space = grid(main, 2, ClassSpaceFragment.class, R.id.class_pace_gridview);
		// Tile 2 opens the album with album_type 0 for a teacher; the parent's tile at position 3
		// carries 1. The default of -1 makes a missing extra fail.
		Intent album = tap(space, 2);
		assertOpens(AlbumActivity.class, album);
		assertEquals(0, album.getIntExtra("album_type", -1));
		assertOpens(ContactsActivity.class, tap(space, 4));
		Intent disk = tap(grid(main, 4, StudySpaceFragment.class, R.id.main_gridview), 4);
		assertOpens(FileDialog.class, disk);
		// The disk tile must set OPEN to true; the default of false makes a missing extra fail.
		assertTrue(disk.getBooleanExtra("OPEN", false));
		assertOpens(SmsBoxActivity.class, tap(grid(main, 3, JobSmsFragment.class, R.id.job_sms_gridview), 1));
		assertOpens(DiscussAreaActivity.class, click(main, 6, ApplicationtsHomeFragment.class, R.id.blog));
		assertOpens(SettingActivity.class, click(main, 7, PersonalSettingFragment1.class, R.id.setting_ll));
		// The check comes after every start, so it only shows that main ends up finishing.
		assertTrue(main.isFinishing());
	}

	@Test
	public void parentSeesParentPagesAndTiles() {
		MainActivity main = TestEnv.launch(MainActivity.class, TestEnv.signIn(PARENT, PASSWORD));
		assertNotNull(page(main, 0, NoticeParentFragment.class));
		assertEquals(4, tiles(main));
		View score = page(main, 7, PersonalSettingFragment1.class).getView().findViewById(R.id.score_ll);
		// For a parent the score entry must be GONE, not merely invisible.
		assertEquals(View.GONE, score.getVisibility());
		assertOpens(RecordFromParentActivity.class, click(main, 0, NoticeParentFragment.class, R.id.notice_parent_safeschool_ll));
		assertOpens(ReceiveBoxTypeActivity.class, click(main, 0, NoticeParentFragment.class, R.id.notice_parent_notice_ll));
		Intent album = tap(grid(main, 2, ClassSpaceFragment.class, R.id.class_pace_gridview), 3);
		assertEquals(1, album.getIntExtra("album_type", -1));
	}
}
