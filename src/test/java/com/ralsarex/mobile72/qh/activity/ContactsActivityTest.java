/*
 * Tests the contacts screen for the signed-in teacher. The class list holds four contacts. The
 * call and text buttons start dial and sms intents, but a contact marked as not having ordered the
 * service starts nothing. The invite field refuses blank input. After a number is invited, the
 * share screen's first group is expected to hold two entries.
 */
package com.ralsarex.mobile72.qh.activity;

import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.TEACHER;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.TestEnv;
import com.ralsarex.mobile72.qh.widget.PullToRefreshExpandableListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

	private ContactsActivity screen;

	@Before
	public void setUp() throws Exception {
		TestEnv.server();
		TestEnv.signIn(TEACHER, PASSWORD);
		screen = TestEnv.launch(ContactsActivity.class, new Intent(RuntimeEnvironment.getApplication(), ContactsActivity.class));
	}

	private ExpandableListView list() {
		return ((PullToRefreshExpandableListView) screen.findViewById(R.id.base_pull_list)).getRefreshableView();
	}

	private View child(int i) {
		// Child views of group 0 are built from the adapter with no convert view, so no layout
		// pass is needed.
		return list().getExpandableListAdapter().getChildView(0, i, false, null, list());
	}

	private String name(View row) {
		return ((TextView) row.findViewById(R.id.contact_name_tv)).getText().toString();
	}

	@Test
	public void classBookCallsAndTextsOnlyWhereTheServiceIsOrdered() {
		waitFor(() -> list().getExpandableListAdapter() != null && !list().getExpandableListAdapter().isEmpty());
		ExpandableListAdapter a = list().getExpandableListAdapter();
		// Group 0 holds four contacts.
		assertEquals(4, a.getChildrenCount(0));
		assertEquals("王老师", name(child(0)));
		View parent = child(1);
		parent.findViewById(R.id.contact_call_photo_btn).performClick();
		Intent dial = TestEnv.nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// Child 1 has the PARENT number, so its call button must start ACTION_DIAL with that
		// number as a tel uri.
		assertEquals("tel:13900000001", dial.getDataString());
		parent.findViewById(R.id.contact_write_sms_btn).performClick();
		assertEquals("smsto:13900000001", TestEnv.nextStarted().getDataString());
		View unordered = child(3);
		assertEquals("未订购", ((TextView) unordered.findViewById(R.id.contact_type_tv)).getText().toString());
		// Child 3 is marked 未订购, and performClick returns false because neither button has a click
		// listener.
		assertFalse(unordered.findViewById(R.id.contact_call_photo_btn).performClick());
		assertFalse(unordered.findViewById(R.id.contact_write_sms_btn).performClick());
		// No activity may have been started by those clicks.
		assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void invitedNumberLeavesTheShareListAndBlankIsRefused() {
		screen.findViewById(R.id.send_btn).performClick();
		// Pressing send with an empty field shows a toast and sends nothing.
		assertEquals("请输入邀请电话", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.input_comment)).setText(" 13900000002 ");
		// The number is typed with spaces around it, and the invite is still expected to succeed.
		screen.findViewById(R.id.send_btn).performClick();
		// settle waits until the invite request is done, so the share screen reads its list after
		// the change.
		TestEnv.settle();
		ShareActivity share = TestEnv.launch(ShareActivity.class, new Intent(screen, ShareActivity.class));
		ExpandableListView shareList = ((PullToRefreshExpandableListView) share.findViewById(R.id.base_pull_list)).getRefreshableView();
		waitFor(() -> shareList.getExpandableListAdapter() != null);
		assertEquals(2, shareList.getExpandableListAdapter().getChildrenCount(0));
	}
}
