/*
 * Checks the address-book page (page 5 of the main screen) for a teacher. It waits for three
 * contact rows and then uses the second one: the row's name, the dial intent with the contact's
 * number started by the call button, and the invite flow. Confirming the invite dialog must show
 * the sent toast and close the dialog.
 */
package com.ralsarex.mobile72.qh.fragment.main;

import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.TEACHER;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static com.ralsarex.mobile72.qh.activity.MainActivityTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.TestEnv;
import com.ralsarex.mobile72.qh.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressBookFragmentTest {

	@Test
	public void contactsFromServerAndInvite() throws Exception {
		TestEnv.server();
		MainActivity main = TestEnv.launch(MainActivity.class, TestEnv.signIn(TEACHER, PASSWORD));
		AddressBookFragment book = page(main, 5, AddressBookFragment.class);
		ListView list = book.getList().getRefreshableView();
		int headers = list.getHeaderViewsCount();
		// The adapter count includes header and footer views, so both are subtracted to leave the
		// three contact rows.
		waitFor(() -> list.getAdapter().getCount() - headers - list.getFooterViewsCount() == 3);
		// Adding the header count turns index 1 into the adapter position of the second contact.
		View row = list.getAdapter().getView(headers + 1, null, list);
		assertEquals("张小红", ((TextView) row.findViewById(R.id.sms_contact_name)).getText().toString());

		row.findViewById(R.id.call_photo_btn).performClick();
		Intent dial = TestEnv.nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000002", dial.getDataString());

		row.findViewById(R.id.invite_contact_btn).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The positive button of the latest dialog confirms the invite. The toast is waited for
		// because it may come after the click returns.
		confirm.findViewById(R.id.dialog_positive).performClick();
		waitFor(() -> "已发送邀请".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertFalse(confirm.isShowing());
	}
}
