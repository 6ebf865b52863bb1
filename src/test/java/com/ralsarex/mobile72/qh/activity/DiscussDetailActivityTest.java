/*
 * Drives the discussion detail and comments screens under Robolectric as the signed-in teacher
 * against the local test server. setUp opens the discussion area, waits for its two posts and
 * keeps the second as notice. Each test then launches the activity a click started, using that
 * started intent, and hands results back by hand with receiveResult. A serialized copy of the
 * post, taken before praising, lets the first test reopen the detail with a post still unpraised,
 * so the already-praised refusal is checked too.
 */
package com.ralsarex.mobile72.qh.activity;

import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.TEACHER;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static com.ralsarex.mobile72.qh.activity.DiscussAreaActivityTest.post;
import static com.ralsarex.mobile72.qh.activity.DiscussAreaActivityTest.posts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.TestEnv;
import com.ralsarex.mobile72.qh.data.Discuss;
import com.ralsarex.mobile72.qh.fragment.discuss.DiscussCommentsFragment;
import com.ralsarex.mobile72.qh.fragment.discuss.DiscussPraisesFragment;
import com.ralsarex.mobile72.qh.widget.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The tall 900dp configuration gives the tab lists height; the tab helper below reports a count
 * only once every adapter row is drawn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class DiscussDetailActivityTest {

	/** The teacher's own seeded post (with a picture and a parent's praise and comment). */
	private Discuss notice;
	private DiscussAreaActivity area;

	@Before
	public void setUp() throws Exception {
		TestEnv.server();
		TestEnv.signIn(TEACHER, PASSWORD);
		area = TestEnv.launch(DiscussAreaActivity.class, new Intent());
		// The server must be up before signIn, and post(area, 1) is only read once both rows have
		// loaded.
		waitFor(() -> posts(area).getCount() == 2);
		notice = post(area, 1);
	}

	private static ListAdapter rows(android.view.View root) {
		ListView list = ((PullToRefreshListView) root.findViewById(R.id.base_pull_list)).getRefreshableView();
		return DiscussAreaActivityTest.items(list);
	}

	/** The tab's rows, once it draws them all. */
	private static int rows(DiscussDetailActivity screen, Class<? extends Fragment> tab) {
		Fragment f = screen.getSupportFragmentManager().findFragmentByTag(tab.getSimpleName());
		// Returns -1 until the fragment, found by its class's simple name as tag, has inflated its
		// view, and again while fewer rows are drawn than the adapter holds, so waitFor(() ->
		// rows(...) == n) polls through both stages.
		if (f == null || f.getView() == null) {
			return -1;
		}
		ListView list = ((PullToRefreshListView) f.getView().findViewById(R.id.base_pull_list)).getRefreshableView();
		int count = rows(f.getView()).getCount();
		return TestEnv.shownRows(list) == count ? count : -1;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void praiseOnceSeePraisesAndCommentsCommentAndOpenPicture() throws Exception {
		// The serialized copy shares nothing with notice, so it keeps the unpraised state whatever
		// the screens do afterwards.
		Discuss stale = copy(notice);
		ListView list = area.getList().getRefreshableView();
		// Position 1 past the pull list's header rows is the second post, the one held in notice.
		list.performItemClick(null, 1 + list.getHeaderViewsCount(), 1);
		DiscussDetailActivity detail = TestEnv.launch(DiscussDetailActivity.class,
				shadowOf(area).getNextStartedActivityForResult().intent);
		waitFor(() -> rows(detail, DiscussPraisesFragment.class) == 1);
		assertEquals("赞 1", text(detail, R.id.praise_count_text));

		// A granted praise adds a row, raises the count from 1 to 2 and disables the button.
		detail.findViewById(R.id.praise_btn).performClick();
		waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, rows(detail, DiscussPraisesFragment.class));
		assertEquals("赞 2", text(detail, R.id.praise_count_text));
		assertFalse(detail.findViewById(R.id.praise_btn).isEnabled());

		detail.findViewById(R.id.comment_indicator).performClick();
		waitFor(() -> rows(detail, DiscussCommentsFragment.class) == 1);
		// The writer is launched with a copy of the started intent, and its result returns under
		// that same request intent, after which the count reads 2.
		detail.findViewById(R.id.comment_btn).performClick();
		Intent write = shadowOf(detail).getNextStartedActivityForResult().intent;
		DiscussWriteCommentActivity writer = TestEnv.launch(DiscussWriteCommentActivity.class, new Intent(write));
		((EditText) writer.findViewById(R.id.input_comment)).setText("家长们请准时");
		writer.findViewById(R.id.send_btn).performClick();
		waitFor(writer::isFinishing);
		shadowOf(detail).receiveResult(write, shadowOf(writer).getResultCode(), shadowOf(writer).getResultIntent());
		assertEquals("评论 2", text(detail, R.id.comment_count_text));
		assertEquals(2, rows(detail, DiscussCommentsFragment.class));

		detail.findViewById(R.id.content_image).performClick();
		Intent big = TestEnv.nextStarted();
		assertEquals(BigImageActivity.class.getName(), big.getComponent().getClassName());
		assertEquals(notice.getImageUrl(), big.getData().toString());

		// a screen still holding the post as unpraised is told it was praised already
		SchoolApp.getInstance().setCurrentDiscuss(stale);
		// The stale copy is set as the app's current discussion as well as passed in the launch
		// intent.
		DiscussDetailActivity again = TestEnv.launch(DiscussDetailActivity.class,
				DiscussDetailActivity.getIntent(RuntimeEnvironment.getApplication(), stale));
		again.findViewById(R.id.praise_btn).performClick();
		// After the refusal the screen still disables the button and shows 2, not the 1 the copy
		// was taken with.
		waitFor(() -> "您已经点过赞!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.findViewById(R.id.praise_btn).isEnabled());
		assertEquals("赞 2", text(again, R.id.praise_count_text));
	}

	@Test
	public void postOwnerDeletesAComment() {
		DiscussCommentsActivity comments = TestEnv.launch(DiscussCommentsActivity.class,
				DiscussCommentsActivity.getIntent(RuntimeEnvironment.getApplication(), notice.getId(), notice));
		waitFor(() -> rows(comments.getWindow().getDecorView()).getCount() == 1);
		ListView list = comments.getList().getRefreshableView();
		int first = list.getHeaderViewsCount();
		// The long-click listener is called directly on the first row past the headers; confirming
		// the dialog deletes the comment and the list empties.
		list.getOnItemLongClickListener().onItemLongClick(list, null, first, first);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> rows(comments.getWindow().getDecorView()).getCount() == 0);
	}

	/**
	 * Round-trips the post through Java serialization; this throws if Discuss or anything it holds
	 * cannot be serialized.
	 */
	private static Discuss copy(Discuss d) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(d);
		return (Discuss) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}
}
