/*
 * Checks the chat contacts page (page 1 of the main screen) for a signed-in teacher. The
 * expandable list fills from the stub server, and the class's chat group is stored in the local
 * data source under its chat id. Child rows show names and an order status. A row's call icon
 * starts a dial intent and its note icon starts an SMS intent, each carrying that contact's phone
 * number.
 */
package com.ralsarex.mobile72.qh.fragment.chat;

import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.TEACHER;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static com.ralsarex.mobile72.qh.activity.MainActivityTest.page;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.TestEnv;
import com.ralsarex.mobile72.qh.activity.MainActivity;
import com.ralsarex.mobile72.qh.widget.PullToRefreshExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinkmanFragmentTest {

	@Test
	public void contactsFromServerDialAndSms() throws Exception {
		TestEnv.server();
		MainActivity main = TestEnv.launch(MainActivity.class, TestEnv.signIn(TEACHER, PASSWORD));
		PullToRefreshExpandableListView list = (PullToRefreshExpandableListView) page(main, 1, LinkmanFragment.class)
				.getView().findViewById(R.id.base_pull_expandablelist);
		ExpandableListAdapter adapter = list.getRefreshableView().getExpandableListAdapter();
		// Group 1 reaching three children marks the load as finished; group 0 is then expected to
		// hold one child.
		waitFor(() -> adapter.getChildrenCount(1) == 3);
		assertEquals(1, adapter.getChildrenCount(0));
		// the class's chat group, by its chat id
		assertEquals("一年级(1)班", SchoolApp.getInstance().getDataSource().getLinkmanGroupById(TEACHER, 500).getName());

		// A plain FrameLayout serves as the parent for building rows straight from the adapter,
		// outside the list.
		FrameLayout parent = new FrameLayout(main);
		View teacher = adapter.getChildView(0, 0, false, null, parent);
		assertEquals("王老师", ((TextView) teacher.findViewById(R.id.child_item_name_tv)).getText().toString());
		View parentRow = adapter.getChildView(1, 0, false, null, parent);
		assertEquals("李明", ((TextView) parentRow.findViewById(R.id.child_item_name_tv)).getText().toString());
		// Row 0 and row 1 of group 1 show opposite order states, so both texts of the status view
		// are covered.
		assertEquals("已订购", ((TextView) parentRow.findViewById(R.id.oreder_status_text)).getText().toString());
		View other = adapter.getChildView(1, 1, false, null, parent);
		assertEquals("未订购", ((TextView) other.findViewById(R.id.oreder_status_text)).getText().toString());

		// Each click is followed at once by nextStarted, so the intent that is read belongs to
		// that click.
		parentRow.findViewById(R.id.child_item_call_iv).performClick();
		Intent dial = TestEnv.nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000001", dial.getDataString());
		other.findViewById(R.id.child_item_note_iv).performClick();
		Intent sms = TestEnv.nextStarted();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13900000002", sms.getDataString());
	}
}
