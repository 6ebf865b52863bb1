package com.ralsarex.mobile72.qh;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ralsarex.lib.task.AbstractAsyncRequestTask;
import com.ralsarex.mobile72.qh.activity.LoginActivity;
import com.ralsarex.mobile72.qh.data.Account;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.server.StubServer;

/** Shared set-up of the tests: the stand-in server, waiting on the app's requests, signing in. */
public final class TestEnv {

	public static final String TEACHER = "13800000001";
	public static final String PARENT = "13900000001";
	public static final String PASSWORD = "123456";

	private TestEnv() {
	}

	/** A freshly seeded stand-in on 127.0.0.1. */
	public static StubServer server() throws Exception {
		return new StubServer().start();
	}

	/** Runs the main looper (and its clock) until cond holds; requests answer from other threads. */
	public static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 15000;
		while (!cond.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs the main looper for a frame, so the views have their place and size. */
	public static void layout() {
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	/** The rows a list draws after a frame, its header rows left out. */
	public static int shownRows(ListView list) {
		layout();
		return list.getChildCount() == 0 ? 0
				: list.getLastVisiblePosition() - Math.max(list.getFirstVisiblePosition(), list.getHeaderViewsCount()) + 1;
	}

	/** Waits until no request of the app is under way. */
	public static void settle() {
		waitFor(() -> !SchoolApp.getInstance().getTaskManager().getManager().contains(AbstractAsyncRequestTask.class));
	}

	/** Waits for the next activity the app starts and returns its intent. */
	public static Intent nextStarted() {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Types the account into the login screen and presses login. */
	public static LoginActivity typeLogin(String user, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.input_username)).setText(user);
		((EditText) login.findViewById(R.id.input_password)).setText(password);
		login.findViewById(R.id.login).performClick();
		return login;
	}

	/** Signs in through the login screen and waits until the chat token is stored too. */
	public static Intent signIn(String user, String password) {
		typeLogin(user, password);
		Intent main = nextStarted();
		waitFor(() -> {
			Account a = SchoolApp.getInstance().getDataSource().getDefaultAccount();
			return a != null && a.getimAccessToken() != null && !a.getimAccessToken().isEmpty();
		});
		return main;
	}
}
