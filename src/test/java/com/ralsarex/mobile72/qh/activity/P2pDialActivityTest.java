/*
 * Tests the family-number screen for a signed-in teacher. It covers adding numbers through the
 * edit form, dialing one, editing and deleting through the first row's context menu, refusing a
 * parent who has not ordered the service, and refusing a sixth number. Rows are counted and found
 * with ScoreListActivityTest's helpers over the window's decor view. add and menu drive the screen
 * the way a user does, and each test starts from an empty list.
 */
package com.ralsarex.mobile72.qh.activity;

import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.TEACHER;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static com.ralsarex.mobile72.qh.activity.ScoreListActivityTest.row;
import static com.ralsarex.mobile72.qh.activity.ScoreListActivityTest.rows;
import static com.ralsarex.mobile72.qh.activity.ScoreListActivityTest.shownRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.TestEnv;
import com.ralsarex.mobile72.qh.fragment.main.TeacherFNumFragment;
import com.ralsarex.mobile72.qh.widget.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class P2pDialActivityTest {

	private P2pDialActivity screen;
	private View root;

	@Before
	public void setUp() throws Exception {
		TestEnv.server();
		TestEnv.signIn(TEACHER, PASSWORD);
		// The screen is launched with an explicit intent after the teacher signs in.
		screen = TestEnv.launch(P2pDialActivity.class, new Intent(RuntimeEnvironment.getApplication(), P2pDialActivity.class));
		// The decor view is the root that the shared row helpers search.
		root = screen.getWindow().getDecorView();
		// The list starts empty, so setUp waits for the empty view before any test adds numbers.
		waitFor(() -> screen.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE);
	}

	/** Adds a number through the add button and the edit screen, as the user does. */
	private void add(String relation, String tel) {
		// The add button must start the edit form for a result, with the add action.
		screen.findViewById(R.id.title_btn_right_text2).performClick();
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		Intent edit = started.intent;
		assertEquals(FamiliarityNumEditActivity.ACTION_FAMILIARITYNUM_ADD, edit.getAction());
		FamiliarityNumEditActivity form = TestEnv.launch(FamiliarityNumEditActivity.class, edit);
		((EditText) form.findViewById(R.id.et_name)).setText(relation);
		((EditText) form.findViewById(R.id.et_tel)).setText(tel);
		form.findViewById(R.id.title_btn_right_text2).performClick();
		waitFor(form::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		// The result is delivered by hand with a null intent. The wait then needs the row count to
		// rise by exactly one.
		screen.onActivityResult(started.requestCode, Activity.RESULT_OK, null);
		int n = rows(root);
		waitFor(() -> rows(root) == n + 1);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void addDialAndDeleteAFamilyNumber() {
		add("爸爸", "13911112222");
		assertEquals(1, shownRows(root));
		assertEquals("爸爸", text(row(root, 0), R.id.name));
		// The row's relation view shows the typed number, while the name view shows the text typed
		// as the name.
		assertEquals("13911112222", text(row(root, 0), R.id.relation));

		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.base_pull_list)).getRefreshableView();
		int first = list.getHeaderViewsCount();
		// The click uses the header-adjusted position. Dialing is reported in a toast that names
		// the number.
		list.performItemClick(row(root, 0), first, 0);
		waitFor(() -> "正在为您接通13911112222,请稍候接听来电".equals(ShadowToast.getTextOfLatestToast()));

		// Item 1 of the context menu must open the form with the update action, prefilled with the
		// row's name.
		menu(1);
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(FamiliarityNumEditActivity.ACTION_FAMILIARITYNUM_UPDATE, started.intent.getAction());
		FamiliarityNumEditActivity form = TestEnv.launch(FamiliarityNumEditActivity.class, started.intent);
		assertEquals("爸爸", ((EditText) form.findViewById(R.id.et_name)).getText().toString());
		((EditText) form.findViewById(R.id.et_tel)).setText("13933334444");
		form.findViewById(R.id.title_btn_right_text2).performClick();
		waitFor(form::isFinishing);
		// The form's own result code is passed back, with no intent.
		screen.onActivityResult(started.requestCode, shadowOf(form).getResultCode(), null);
		// The form changed the listed number in place (the extra is not copied here), so also wait
		// for the sync, whose late reload would otherwise bring back the number deleted next.
		PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.base_pull_list);
		waitFor(() -> text(row(root, 0), R.id.relation).equals("13933334444") && !pull.isRefreshing());

		// Item 2 deletes the first row, and the wait ends at zero rows.
		menu(2);
		waitFor(() -> rows(root) == 0);
	}

	@Test
	public void aParentWithoutTheServiceIsNotCalled() {
		add("赵强", "13900000003"); // the class's last parent has not ordered the service
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.base_pull_list)).getRefreshableView();
		list.performItemClick(row(root, 0), list.getHeaderViewsCount(), 0);
		waitFor(() -> "该家长未订购亲情通话业务,不能拨打".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Picks item id of the first row's context menu. */
	private void menu(int id) {
		// The context menu is handled by the fragment in the container, so the item goes straight
		// to its onContextItemSelected.
		TeacherFNumFragment fragment = (TeacherFNumFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.base_pull_list)).getRefreshableView();
		// getMenuInfo is overridden so the fragment sees the first data row as the target, at its
		// header-adjusted position.
		fragment.onContextItemSelected(new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(row(root, 0), list.getHeaderViewsCount(), 0);
			}
		});
	}

	@Test
	public void aSixthNumberIsRefused() {
		// Fills the list with five numbers: "1391111000" + i gives 13911110001 up to 13911110005.
		for (int i = 1; i <= 5; i++) {
			add("家人" + i, "1391111000" + i);
		}
		// Drains the for-result starts left by the five adds, so the null check below sees only
		// what the sixth click starts.
		while (shadowOf(screen).getNextStartedActivityForResult() != null) {
			// earlier starts
		}
		screen.findViewById(R.id.title_btn_right_text2).performClick();
		// The sixth click is refused at once with the list-full toast and starts no form.
		assertEquals(screen.getString(R.string.teacher_familiarity_number_is_full), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivityForResult());
	}
}
