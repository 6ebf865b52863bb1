/*
 * Tests the discussion area with the parent signed in. It browses the two seeded posts and uses
 * the long-press menu, which offers copy for other users' posts and delete as well for one's own.
 * It also writes a post with a picked picture and forwards another post. WriteDiscussActivity is
 * launched from the recorded request, and its result is handed back to the area with
 * receiveResult. The static helpers read posts from under the pull list's header wrapper.
 */
package com.ralsarex.mobile72.qh.activity;

import static com.ralsarex.mobile72.qh.TestEnv.PARENT;
import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.TestEnv;
import com.ralsarex.mobile72.qh.data.Discuss;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class DiscussAreaActivityTest {

	private DiscussAreaActivity area;

	@Before
	public void setUp() throws Exception {
		TestEnv.server();
		TestEnv.signIn(PARENT, PASSWORD);
		area = TestEnv.launch(DiscussAreaActivity.class, new Intent());
		waitFor(() -> posts(area).getCount() == 2);
		TestEnv.settle(); // no list answer still under way to bring a deleted post back
	}

	static ListAdapter posts(DiscussAreaActivity area) {
		return items(area.getList().getRefreshableView());
	}

	/** The list's items without the pull list's header row. */
	static ListAdapter items(ListView list) {
		ListAdapter a = list.getAdapter();
		// Once a header is added the list wraps its adapter in HeaderViewListAdapter. Using the
		// wrapped adapter gives post indexes without header rows.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static Discuss post(DiscussAreaActivity area, int i) {
		return (Discuss) posts(area).getItem(i);
	}

	/** Long-presses row i and returns the labels of the menu it shows. */
	private ListView menu(int i) {
		ListView list = area.getList().getRefreshableView();
		int position = i + list.getHeaderViewsCount();
		// The long-click listener is called directly with the position shifted by the header
		// count, so no row has to be laid out. With one header, post 0 is position 1.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		// The menu is taken from whichever dialog was shown last.
		Dialog menu = ShadowDialog.getLatestDialog();
		return (ListView) menu.findViewById(R.id.contentListView);
	}

	private static String label(ListView menu, int i) {
		return menu.getAdapter().getItem(i).toString();
	}

	@Test
	public void browseCopyAndDeleteOnlyOwnPost() {
		assertEquals("请问下周的家长会在几点？", post(area, 0).getContent());
		ListView others = menu(1);
		// Post 1 belongs to another user, so its menu holds only 复制.
		assertEquals(1, others.getCount());
		assertEquals("复制", label(others, 0));

		ListView own = menu(0);
		assertEquals("删除", label(own, 0));
		// The menu of one's own post has 删除 at 0 and copy at 1. Clicking item 1 puts the post text
		// on the clipboard.
		own.performItemClick(null, 1, 1);
		ClipboardManager clip = (ClipboardManager) area.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("请问下周的家长会在几点？", clip.getPrimaryClip().getItemAt(0).getText().toString());

		menu(0).performItemClick(null, 0, 0);
		// Deleting post 0 leaves the other post, which moves to index 0.
		waitFor(() -> posts(area).getCount() == 1);
		assertEquals("明天上午九点在操场举行升旗仪式，请同学们穿好校服。", post(area, 0).getContent());
	}

	@Test
	public void writePostWithPictureThenForwardOne() throws Exception {
		area.findViewById(R.id.title_btn_right_text).performClick();
		// The write button starts WriteDiscussActivity for a result. Robolectric only records that
		// request, so the writer is launched by hand.
		Intent write = shadowOf(area).getNextStartedActivityForResult().intent;
		WriteDiscussActivity writer = TestEnv.launch(WriteDiscussActivity.class, new Intent(write));
		((EditText) writer.findViewById(R.id.input_content)).setText("运动会照片");
		writer.findViewById(R.id.discuss_image).performClick();
		Intent pick = shadowOf(writer).getNextStartedActivityForResult().intent;
		File picture = File.createTempFile("pick", ".png");
		Files.write(picture.toPath(), Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGMwTjsDAAI1AWaKkkQyAAAAAElFTkSuQmCC"));
		// The bytes decoded from the inline Base64 text are written to a temp file, and its uri is
		// returned as the pick result.
		shadowOf(writer).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		writer.findViewById(R.id.title_btn_right_text2).performClick();
		// title_btn_right_text2 sends the post, and the writer finishes with RESULT_OK once the
		// upload is done.
		waitFor(writer::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(writer).getResultCode());

		// Handing RESULT_OK back makes the area reload. The new post comes first and has an http
		// image url.
		shadowOf(area).receiveResult(write, Activity.RESULT_OK, null);
		waitFor(() -> posts(area).getCount() == 3);
		Discuss mine = post(area, 0);
		assertEquals("运动会照片", mine.getContent());
		assertTrue(mine.getImageUrl().startsWith("http"));

		// The id of post 2 goes into the forward intent together with 101.
		long teachers = post(area, 2).getId();
		WriteDiscussActivity forward = TestEnv.launch(WriteDiscussActivity.class,
				WriteDiscussActivity.getIntent(RuntimeEnvironment.getApplication(), teachers, 101));
		// A forward hides the picture button.
		assertFalse(forward.findViewById(R.id.discuss_image).isShown());
		((EditText) forward.findViewById(R.id.input_content)).setText("转给大家");
		forward.findViewById(R.id.title_btn_right_text2).performClick();
		waitFor(forward::isFinishing);
		area.getList().setRefreshing();
		// A manual refresh loads the forward, which must come first and point at the id of the
		// forwarded post.
		waitFor(() -> posts(area).getCount() == 4);
		assertEquals(teachers, post(area, 0).getForwardedDiscuss().getId());
	}
}
