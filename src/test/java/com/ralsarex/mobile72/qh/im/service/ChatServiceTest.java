/*
 * Checks that a second client signing in to the IM socket as user id 1001, while ChatService is
 * bound to the signed-in teacher's app, makes the app open LoginActivity and drop its default
 * account.
 */
package com.ralsarex.mobile72.qh.im.service;

import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.TEACHER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.TestEnv;
import com.ralsarex.mobile72.qh.activity.LoginActivity;
import com.ralsarex.mobile72.qh.im.ChatPeer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ChatServiceTest {

	@Test
	public void signingInElsewhereLogsThisPhoneOut() throws Exception {
		TestEnv.server();
		TestEnv.signIn(TEACHER, PASSWORD);
		// bindChat hands the binder to the first service connection the app has bound, so the app
		// must already have bound one; signing in first comes before it.
		ServiceController<ChatService> chat = ChatPeer.bindChat();
		ChatPeer otherPhone = ChatPeer.signIn("1001");
		Intent next = TestEnv.nextStarted();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertNull(SchoolApp.getInstance().getDataSource().getDefaultAccount());
		// Closes the peer socket and destroys the service so that neither outlives this test.
		otherPhone.closeBlocking();
		chat.destroy();
	}
}
