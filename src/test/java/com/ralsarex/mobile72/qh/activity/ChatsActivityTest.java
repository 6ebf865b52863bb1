/*
 * Tests the chat history screen and message notifications. The teacher is signed in with the
 * ChatService bound, and a second ChatPeer signed in as the parent sends messages. A message that
 * arrives while no conversation is open raises one notification that leads to ChatsActivity. Its
 * row shows the sender, the text and an unread count, which is hidden once the conversation is
 * opened. A message into an open conversation is stored but raises no notification. The last test
 * checks that closed screens leave no listeners in ThreadsManager.
 */
package com.ralsarex.mobile72.qh.activity;

import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.TEACHER;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.TestEnv;
import com.ralsarex.mobile72.qh.im.ChatPeer;
import com.ralsarex.mobile72.qh.im.provider.Ws;
import com.ralsarex.mobile72.qh.im.service.ChatService;
import com.ralsarex.mobile72.qh.task.ThreadsManager;

import android.database.Cursor;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ChatsActivityTest {

	private static final long PARENT_ID = 13900000001L;

	private ServiceController<ChatService> chat;
	private ChatPeer parent;

	@Before
	public void setUp() throws Exception {
		// Clearing the static instance makes ThreadsManager.getInstance build a new one, so no
		// listener from an earlier test remains.
		ReflectionHelpers.setStaticField(ThreadsManager.class, "threadsManager", null);
		TestEnv.server();
		TestEnv.signIn(TEACHER, PASSWORD);
		chat = ChatPeer.bindChat();
		parent = ChatPeer.signIn(TestEnv.PARENT);
	}

	@After
	public void tearDown() throws Exception {
		// closeBlocking waits until the parent's connection is closed before the service is
		// destroyed.
		parent.closeBlocking();
		chat.destroy();
	}

	private static ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) SchoolApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private static int stored() {
		// Counts the rows of the message table through the content resolver, and
		// try-with-resources closes the cursor.
		try (Cursor c = SchoolApp.getInstance().getContentResolver().query(Ws.MessageTable.CONTENT_URI, null, null,
				null, null)) {
			return c.getCount();
		}
	}

	private static View row(ChatsActivity screen) {
		ListView list = (ListView) screen.findViewById(R.id.list);
		// Row 0 is rebuilt from the adapter on each call, so each read reflects the adapter's
		// current data.
		return list.getAdapter().getView(0, null, list);
	}

	@Test
	public void messageWhileChatClosedNotifiesAndOpensHistory() throws Exception {
		parent.say(1001, 0, "txt", "老师您好");
		// With no conversation open, the text message must raise exactly one notification.
		waitFor(() -> notifications().size() == 1);
		Notification n = notifications().getAllNotifications().get(0);
		// The notification's PendingIntent is unwrapped to the intent it would start.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(ChatsActivity.class.getName(), open.getComponent().getClassName());

		ChatsActivity screen = TestEnv.launch(ChatsActivity.class, open);
		waitFor(() -> ((ListView) screen.findViewById(R.id.list)).getCount() == 1);
		assertEquals("李明", ((TextView) row(screen).findViewById(R.id.buddy_name)).getText().toString());
		assertEquals("老师您好", ((TextView) row(screen).findViewById(R.id.thread_text)).getText().toString());
		// One unread message must show as 1.
		assertEquals("1", ((TextView) row(screen).findViewById(R.id.unread_count)).getText().toString());

		row(screen).findViewById(R.id.thread_relativelayout).performClick();
		Intent chatIntent = TestEnv.nextStarted();
		assertEquals(PARENT_ID, chatIntent.getLongExtra("buddy_id", 0));
		TestEnv.launch(NewChatActivity.class, chatIntent);
		// Launching the conversation marks it read, and row 0 then hides its unread count.
		waitFor(() -> row(screen).findViewById(R.id.unread_count).getVisibility() == View.GONE);

		screen.findViewById(R.id.title_btn_right_text).performClick();
		assertEquals(ChatContactActivity.class.getName(), TestEnv.nextStarted().getComponent().getClassName());
	}

	@Test
	public void openConversationRaisesNoNotification() throws Exception {
		TestEnv.launch(NewChatActivity.class, NewChatActivity.getIntent(SchoolApp.getInstance(), PARENT_ID, "李明", 0, 2));
		parent.say(1001, 0, "txt", "在吗");
		// Waiting until the message is stored shows it was delivered. The empty notification list
		// therefore comes from the open conversation and not from a slow delivery.
		waitFor(() -> stored() == 1);
		assertTrue(notifications().getAllNotifications().isEmpty());
	}

	@Test
	public void closedScreensLeaveTheThreadListeners() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		ActivityController<ChatsActivity> history = Robolectric.buildActivity(ChatsActivity.class).setup();
		// Both screens run through to destroy, the history screen first. Afterwards the manager's
		// private listeners list must be empty.
		history.pause().stop().destroy();
		main.pause().stop().destroy();
		List<?> listeners = ReflectionHelpers.getField(ThreadsManager.getInstance(SchoolApp.getInstance()), "listeners");
		assertTrue(listeners.isEmpty());
	}
}
