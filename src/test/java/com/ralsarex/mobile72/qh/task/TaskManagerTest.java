package com.ralsarex.mobile72.qh.task;

import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.TEACHER;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;

import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {

	private static String token() {
		return SchoolApp.getInstance().getDataSource().getDefaultAccount().getXxtAccessToken();
	}

	@Test
	public void expiredTokenSignsInAgainByItself() throws Exception {
		StubServer server = TestEnv.server();
		TestEnv.signIn(TEACHER, PASSWORD);
		String old = token();
		server.forgetTokens();
		SchoolApp app = SchoolApp.getInstance();
		app.getTaskManager().updatePassword(app.encrypt(PASSWORD), app.encrypt("654321"));
		waitFor(() -> !old.equals(token()));
	}
}
