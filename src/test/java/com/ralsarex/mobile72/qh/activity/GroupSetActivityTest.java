/*
 * Covers group management in the chat feature against the test server and a bound ChatService.
 * signIn starts the server, signs in and binds the service, and tearDown destroys that binding, so
 * every test must call signIn first. The row helpers find rows by their displayed name, and
 * groupMessages counts stored group messages for OWN_GROUP. The tests walk a teacher creating and
 * dissolving a group, the owner of an existing group approving, removing and inviting members, and
 * a parent who receives a group message, clears the history and quits.
 */
package com.ralsarex.mobile72.qh.activity;

import static com.ralsarex.mobile72.qh.TestEnv.PARENT;
import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.TEACHER;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.TestEnv;
import com.ralsarex.mobile72.qh.im.ChatPeer;
import com.ralsarex.mobile72.qh.im.provider.Ws;
import com.ralsarex.mobile72.qh.im.service.ChatService;
import com.ralsarex.mobile72.qh.widget.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupSetActivityTest {

	/**
	 * The existing group acted on by the owner and member tests and matched by the message-table
	 * query.
	 */
	private static final long OWN_GROUP = 501;

	private ServiceController<ChatService> chat;

	private void signIn(String user) throws Exception {
		TestEnv.server();
		TestEnv.signIn(user, PASSWORD);
		chat = ChatPeer.bindChat();
	}

	@After
	public void tearDown() {
		chat.destroy();
	}

	private static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.base_pull_list)).getRefreshableView();
	}

	/** Rows of the list, less the pull list's header row. */
	private static int count(Activity a) {
		return list(a).getCount() - list(a).getHeaderViewsCount();
	}

	/** The row of the list whose name is name (a fresh view bound to its item). */
	private static View row(Activity a, String name) {
		// ListView.getAdapter counts header rows when there are any, so the loop starts past them;
		// null comes back when no row carries the name, which the removal check relies on.
		ListView list = list(a);
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (name.equals(((TextView) v.findViewById(R.id.friend_name)).getText().toString())) {
				return v;
			}
		}
		return null;
	}

	/**
	 * Throws if no row carries the name, since row returns null then.
	 */
	private static String button(Activity a, String name) {
		return ((Button) row(a, name).findViewById(R.id.onebt)).getText().toString();
	}

	private static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
	}

	/**
	 * Counts message table rows whose buddy_id is OWN_GROUP with chat_type 1; try-with-resources
	 * closes the cursor.
	 */
	private static int groupMessages() {
		try (Cursor c = SchoolApp.getInstance().getContentResolver().query(Ws.MessageTable.CONTENT_URI, null,
				"buddy_id=? AND chat_type=1", new String[] { String.valueOf(OWN_GROUP) }, null)) {
			return c.getCount();
		}
	}

	@Test
	public void createdGroupShowsItsOwnerAndIsDissolved() throws Exception {
		signIn(TEACHER);
		NewGroupInfo create = TestEnv.launch(NewGroupInfo.class, new Intent());
		// An empty name is refused with a toast; with a name the screen finishes.
		create.findViewById(R.id.user_next).performClick();
		assertEquals("新建群组名称不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.input_groupname)).setText("家委会");
		create.findViewById(R.id.user_next).performClick();
		waitFor(create::isFinishing);

		GroupSetActivity set = TestEnv.launch(GroupSetActivity.class,
				GroupSetActivity.getIntent(create, 502, "家委会", 1000));
		assertEquals("家委会", ((EditText) set.findViewById(R.id.input_groupname)).getText().toString());
		// The creator sees the dissolve control, which a member finds hidden later on.
		assertEquals(View.VISIBLE, set.findViewById(R.id.group_out).getVisibility());
		set.findViewById(R.id.group_member).performClick();
		GroupMemberListActivity members = TestEnv.launch(GroupMemberListActivity.class, TestEnv.nextStarted());
		waitFor(() -> count(members) == 1);
		assertEquals("群主", button(members, "王老师"));

		// Dissolving, once confirmed, closes the settings screen, and that group's member list
		// then reports no members.
		set.findViewById(R.id.group_out).performClick();
		confirm();
		waitFor(set::isFinishing);
		assertEquals("解散群组成功", ShadowToast.getTextOfLatestToast());
		TestEnv.launch(GroupMemberListActivity.class, GroupMemberListActivity.getIntent(create, 1000, 502));
		waitFor(() -> "亲，木有成员哟！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void ownerApprovesRemovesAndInvites() throws Exception {
		signIn(TEACHER);
		GroupMemberListActivity members = TestEnv.launch(GroupMemberListActivity.class,
				GroupMemberListActivity.getIntent(SchoolApp.getInstance(), 1000, OWN_GROUP));
		waitFor(() -> count(members) == 3);
		// One member already shows the single remove button, while the pending one shows the
		// two-button row.
		assertEquals("移除", button(members, "李明"));
		assertEquals(View.VISIBLE, row(members, "张丽").findViewById(R.id.ll_towbt).getVisibility());

		// Pressing the pending member's second button turns the row into a member row with remove.
		row(members, "张丽").findViewById(R.id.twobt).performClick();
		waitFor(() -> "移除".equals(button(members, "张丽")));
		// Removing the other member after confirmation drops the count from 3 to 2 and the row
		// disappears.
		row(members, "李明").findViewById(R.id.onebt).performClick();
		confirm();
		waitFor(() -> count(members) == 2);
		assertNull(row(members, "李明"));

		InviteMemberListActivity invite = TestEnv.launch(InviteMemberListActivity.class,
				InviteMemberListActivity.getIntent(members, 1000, OWN_GROUP));
		waitFor(() -> count(invite) == 3);
		assertEquals("邀请加入", button(invite, "赵强"));
		row(invite, "赵强").findViewById(R.id.onebt).performClick();
		// Inviting switches the candidate's button to the waiting text.
		waitFor(() -> "等待验证".equals(button(invite, "赵强")));
	}

	@Test
	public void memberClearsHistoryAndQuitsFromTheChat() throws Exception {
		signIn(PARENT);
		// A second chat client signed in as 1001 sends the group message the parent receives.
		ChatPeer teacher = ChatPeer.signIn("1001");
		ChatContactActivity contacts = TestEnv.launch(ChatContactActivity.class,
				new Intent(SchoolApp.getInstance(), ChatContactActivity.class));
		contacts.findViewById(R.id.chat_contact_group).performClick();
		// instanceof is false on a missing view, so the wait keeps polling without throwing until
		// the group tab's list exists and shows both groups.
		waitFor(() -> contacts.findViewById(R.id.base_pull_list) instanceof PullToRefreshListView
				&& count(contacts) == 2);
		// Position 1 past the headers is the second group, whose chat screen opens.
		list(contacts).performItemClick(null, 1 + list(contacts).getHeaderViewsCount(), 0);
		NewChatActivity chatScreen = TestEnv.launch(NewChatActivity.class, TestEnv.nextStarted());
		teacher.say(0, OWN_GROUP, "txt", "周六活动取消");
		waitFor(() -> groupMessages() == 1);

		chatScreen.findViewById(R.id.title_btn_right_text2).performClick();
		GroupSetActivity set = TestEnv.launch(GroupSetActivity.class, TestEnv.nextStarted());
		assertEquals(View.GONE, set.findViewById(R.id.group_out).getVisibility());
		// Clearing takes effect at once on confirmation: the group's stored messages drop to 0 and
		// the settings screen closes with no wait.
		set.findViewById(R.id.group_clean).performClick();
		confirm();
		assertEquals(0, groupMessages());
		assertTrue(set.isFinishing());

		set = TestEnv.launch(GroupSetActivity.class, GroupSetActivity.getIntent(chatScreen, OWN_GROUP, "兴趣小组", 3000));
		// Quitting, once confirmed, finishes the chat screen too and shows the quit toast.
		set.findViewById(R.id.group_quit).performClick();
		confirm();
		waitFor(chatScreen::isFinishing);
		assertEquals("已退出群组", ShadowToast.getTextOfLatestToast());
		// tearDown only destroys the service binding, so the peer's connection is closed here.
		teacher.closeBlocking();
	}
}
