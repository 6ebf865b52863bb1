/*
 * Follows a photo from an album into the full-screen pager. It checks the caption and opens the
 * comment drawer, which holds one existing comment. It posts a new comment and saves the image to
 * the photo folder. The static helpers comments and commentText read the drawer's list through
 * DiscussAreaActivityTest.items, so other tests can reuse them.
 */
package com.ralsarex.mobile72.qh.activity;

import static com.ralsarex.mobile72.qh.TestEnv.PARENT;
import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static com.ralsarex.mobile72.qh.activity.AlbumActivityTest.child;
import static com.ralsarex.mobile72.qh.activity.AlbumActivityTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SlidingDrawer;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.TestEnv;
import com.ralsarex.mobile72.qh.data.Comment;
import com.ralsarex.mobile72.qh.utils.FileUtil;
import com.ralsarex.mobile72.qh.widget.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // MediaStore.insertImage decodes the saved file
public class ImagePagerActivityTest {

	/**
	 * The pull-to-refresh widget is not itself a ListView, so its inner list is fetched. Callers
	 * call this again on each poll instead of keeping one adapter.
	 */
	static ListAdapter comments(android.app.Activity screen) {
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.base_pull_list)).getRefreshableView();
		return DiscussAreaActivityTest.items(list);
	}

	static String commentText(ListAdapter a, int i) {
		return ((Comment) a.getItem(i)).getContent();
	}

	@Test
	public void photoFullScreenSavedAndCommented() throws Exception {
		TestEnv.server();
		TestEnv.signIn(PARENT, PASSWORD);
		AlbumViewActivity album = TestEnv.launch(AlbumViewActivity.class, AlbumViewActivity.getIntent(
				RuntimeEnvironment.getApplication(), 101, 2, "春游", 0, 13800000001L));
		// Both photos of the album must be listed before one is picked by its caption.
		waitFor(() -> count(album) == 2);
		child(album, "草地上的合影").performClick();
		ImagePagerActivity screen = TestEnv.launch(ImagePagerActivity.class, TestEnv.nextStarted());
		assertEquals("描述：草地上的合影", ((android.widget.TextView) screen.findViewById(R.id.caption)).getText().toString());

		((SlidingDrawer) screen.findViewById(R.id.drawer)).open();
		waitFor(() -> comments(screen).getCount() == 1);
		assertEquals("拍得真好", commentText(comments(screen), 0));
		((EditText) screen.findViewById(R.id.input_comment)).setText("好开心的一天");
		// Sending puts the new comment at the top: the count goes from 1 to 2, and position 0 then
		// holds the new text.
		screen.findViewById(R.id.send_btn).performClick();
		waitFor(() -> comments(screen).getCount() == 2);
		assertEquals("好开心的一天", commentText(comments(screen), 0));

		screen.findViewById(R.id.title_btn_right_text2).performClick();
		// Only the toast's prefix is matched because a path follows it. String.valueOf turns a
		// missing toast into the text "null", so the poll keeps waiting instead of throwing.
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到"));
		// The saved file must land under FileUtil.PHOTO as a .jpg. File.list returns null when the
		// folder does not exist, hence the null check.
		String[] saved = new File(FileUtil.PHOTO).list((d, n) -> n.endsWith(".jpg"));
		assertTrue(saved != null && saved.length > 0);
	}
}
