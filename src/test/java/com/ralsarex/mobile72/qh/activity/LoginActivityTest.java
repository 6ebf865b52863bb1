/*
 * Checks sign-in through the login screen for a teacher and a parent, and what each sign-in leaves
 * behind. That covers the default account stored by the app's data source and the main screen that
 * gets started. It also covers server error toasts, the local refusal of empty fields, and the
 * saved-account popup. TestEnv.signIn returns the intent the login started. The failure tests use
 * typeLogin and then look at toasts and stored state.
 */
package com.ralsarex.mobile72.qh.activity;

import static com.ralsarex.mobile72.qh.TestEnv.PARENT;
import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.TEACHER;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.TestEnv;
import com.ralsarex.mobile72.qh.data.Account;
import com.ralsarex.mobile72.qh.task.network.LoginTask;
import com.ralsarex.mobile72.qh.widget.ListPopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void setUp() throws Exception {
		TestEnv.server();
	}

	/**
	 * Reads the account the data source treats as default. After a failed login it must be null,
	 * showing nothing was saved.
	 */
	private static Account stored() {
		return SchoolApp.getInstance().getDataSource().getDefaultAccount();
	}

	@Test
	public void teacherSignsInAndLandsOnMain() {
		Intent main = TestEnv.signIn(TEACHER, PASSWORD);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		Account a = stored();
		assertEquals(TEACHER, a.getAccountName());
		assertEquals(1, a.getUserType());
		assertEquals(1001, a.getUserId());
		assertEquals(101, a.getClassId());
		// A non-empty access token is the only check on the token itself.
		assertFalse(a.getXxtAccessToken().isEmpty());
		// The returned intent is launched so the main screen's title can be checked against the
		// teacher's name.
		MainActivity screen = TestEnv.launch(MainActivity.class, main);
		assertEquals("王老师", ((TextView) screen.findViewById(R.id.title_name)).getText().toString());
	}

	@Test
	public void parentSignsInWithChildAsUser() {
		TestEnv.signIn(PARENT, PASSWORD);
		Account a = stored();
		// For a parent, the stored account keeps a separate id (3001) and user id (2001), plus
		// exactly one parent class entry.
		assertEquals(3, a.getUserType());
		assertEquals(3001, a.getId());
		assertEquals(2001, a.getUserId());
		assertEquals(1, a.getParentClass().length);
	}

	@Test
	public void wrongPasswordShowsServerMessage() {
		TestEnv.typeLogin(TEACHER, "000000");
		// The message comes back from the server, so the test waits for the toast. After that, no
		// activity was started and no default account was stored.
		waitFor(() -> "用户名或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertNull(stored());
	}

	@Test
	public void emptyFieldsAreRefusedBeforeAnyRequest() {
		// An empty password is refused at once: the toast is already shown when checked, and no
		// LoginTask is in the task manager.
		TestEnv.typeLogin(TEACHER, "");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.empty_username_password),
				ShadowToast.getTextOfLatestToast());
		assertFalse(SchoolApp.getInstance().getTaskManager().getManager().contains(LoginTask.class));
	}

	@Test
	public void savedAccountIsPickedFromPopupOrDeleted() {
		TestEnv.signIn(TEACHER, PASSWORD);
		LoginActivity login = TestEnv.launch(LoginActivity.class, new Intent());
		login.findViewById(R.id.show_history_accounts).performClick();
		// The popup is a private field, read by reflection. Item 0 is the teacher account saved by
		// the sign-in above, and picking it fills both fields.
		ListPopupWindow popup = ReflectionHelpers.getField(login, "mPopWindow");
		assertTrue(popup.isShowing());
		popup.performItemClick(0);
		assertEquals(TEACHER, ((EditText) login.findViewById(R.id.input_username)).getText().toString());
		assertEquals(PASSWORD, ((EditText) login.findViewById(R.id.input_password)).getText().toString());

		login.findViewById(R.id.show_history_accounts).performClick();
		ListView list = popup.getListView();
		// The popup is reopened and the delete view inside the first row is clicked. Afterwards
		// the data source holds no accounts.
		list.getAdapter().getView(0, null, list).findViewById(R.id.delete_account).performClick();
		assertEquals(0, SchoolApp.getInstance().getDataSource().getAccounts().length);
	}
}
