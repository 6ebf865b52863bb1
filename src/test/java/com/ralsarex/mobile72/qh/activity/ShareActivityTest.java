/*
 * Checks that a teacher's invitation reaches each parent once. With nothing selected, the send
 * button only shows a prompt toast. Checking the first group selects its three parents, and
 * confirming finishes the screen with a toast counting them. Reopening shows the first group
 * empty, so invited parents are no longer offered.
 */
package com.ralsarex.mobile72.qh.activity;

import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.TEACHER;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.TestEnv;
import com.ralsarex.mobile72.qh.widget.PullToRefreshExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

	/**
	 * The adapter appears only once the contact list has loaded, so callers get the list after
	 * waiting for it.
	 */
	private static ExpandableListView list(ShareActivity screen) {
		ExpandableListView l = ((PullToRefreshExpandableListView) screen.findViewById(R.id.base_pull_list)).getRefreshableView();
		waitFor(() -> l.getExpandableListAdapter() != null);
		return l;
	}

	@Test
	public void invitationGoesToTheParentsNotYetInvited() throws Exception {
		TestEnv.server();
		TestEnv.signIn(TEACHER, PASSWORD);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
		ShareActivity screen = TestEnv.launch(ShareActivity.class, intent);
		ExpandableListView l = list(screen);
		screen.findViewById(R.id.title_btn_right_text2).performClick();
		assertEquals("请选择共享联系人", ShadowToast.getTextOfLatestToast());

		assertEquals(3, l.getExpandableListAdapter().getChildrenCount(0));
		// Clicking the group's check box must select all three children, since the confirmation
		// then reports 3 parents.
		l.getExpandableListAdapter().getGroupView(0, false, null, l).findViewById(R.id.share_item_group_check_box).performClick();
		screen.findViewById(R.id.title_btn_right_text2).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.dialog_positive).performClick();
		waitFor(screen::isFinishing);
		assertEquals("已向3位家长发送软件邀请", ShadowToast.getTextOfLatestToast());

		// The same intent is reused; now the first group has no children, yet the screen stays
		// open.
		ShareActivity again = TestEnv.launch(ShareActivity.class, intent);
		assertEquals(0, list(again).getExpandableListAdapter().getChildrenCount(0));
		assertFalse(again.isFinishing());
	}
}
