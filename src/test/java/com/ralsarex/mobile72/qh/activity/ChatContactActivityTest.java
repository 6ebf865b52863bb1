/*
 * Tests the chat contact picker with the teacher signed in and the chat service bound through
 * ChatPeer. The contacts tab lists two groups, and a contact opens a one-to-one chat while the
 * picker closes. The groups tab opens a group chat or, through its title button, the new-group
 * screen. The service controller is destroyed after each test so the next test binds afresh.
 */
package com.ralsarex.mobile72.qh.activity;

import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.TEACHER;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.TestEnv;
import com.ralsarex.mobile72.qh.im.ChatPeer;
import com.ralsarex.mobile72.qh.im.service.ChatService;
import com.ralsarex.mobile72.qh.widget.PullToRefreshExpandableListView;
import com.ralsarex.mobile72.qh.widget.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ChatContactActivityTest {

	private ServiceController<ChatService> chat;

	@Before
	public void setUp() throws Exception {
		TestEnv.server();
		TestEnv.signIn(TEACHER, PASSWORD);
		// The ChatService controller is kept so tearDown can destroy it.
		chat = ChatPeer.bindChat();
	}

	@After
	public void tearDown() {
		chat.destroy();
	}

	private static ChatContactActivity open() {
		return TestEnv.launch(ChatContactActivity.class, new Intent(SchoolApp.getInstance(), ChatContactActivity.class));
	}

	@Test
	public void contactOpensOneToOneChatAndClosesPicker() {
		ChatContactActivity screen = open();
		ExpandableListView list = ((PullToRefreshExpandableListView) screen.findViewById(R.id.base_pull_list))
				.getRefreshableView();
		// The adapter is set only when the contacts answer arrives, so both the null check and the
		// group count are polled.
		waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
		assertEquals(3, list.getExpandableListAdapter().getChildrenCount(0));
		// Flat position 1 is the row right below the first group's header.
		list.performItemClick(null, 1, 0);
		Intent chatIntent = TestEnv.nextStarted();
		assertEquals(NewChatActivity.class.getName(), chatIntent.getComponent().getClassName());
		// The one-to-one chat must carry the PARENT number as buddy_id and chat_type 0.
		assertEquals(13900000001L, chatIntent.getLongExtra("buddy_id", 0));
		assertEquals("李明", chatIntent.getStringExtra("buddy_name"));
		assertEquals(0, chatIntent.getIntExtra("chat_type", -1));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void groupsTabOpensGroupChatOrCreatesAGroup() {
		ChatContactActivity screen = open();
		screen.findViewById(R.id.chat_contact_group).performClick();
		// Switching tabs replaces the view under base_pull_list, so the test waits until that id
		// finds a PullToRefreshListView.
		waitFor(() -> screen.findViewById(R.id.base_pull_list) instanceof PullToRefreshListView);
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.base_pull_list)).getRefreshableView();
		// Header rows of the pull list are left out of the count of groups.
		waitFor(() -> list.getCount() - list.getHeaderViewsCount() == 2);
		assertEquals(2, TestEnv.shownRows(list)); // the groups fill the tab
		// Position 1 past the headers is the second group, which must open with chat_type 1 and
		// role 1000.
		list.performItemClick(null, 1 + list.getHeaderViewsCount(), 0);
		Intent chatIntent = TestEnv.nextStarted();
		assertEquals("兴趣小组", chatIntent.getStringExtra("buddy_name"));
		assertEquals(1, chatIntent.getIntExtra("chat_type", -1));
		assertEquals(1000, chatIntent.getIntExtra("role", -1));

		// On this tab the right title button starts NewGroupInfo.
		screen.findViewById(R.id.title_btn_right_text).performClick();
		assertEquals(NewGroupInfo.class.getName(), TestEnv.nextStarted().getComponent().getClassName());
	}
}
