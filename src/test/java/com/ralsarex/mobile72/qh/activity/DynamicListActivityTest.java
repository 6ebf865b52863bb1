/*
 * Exercises the class circle as a signed-in parent against the test server: reading the one
 * existing post, opening its picture and commenting on it, then publishing a post with a picture
 * and a voice clip. Each step launches the activity that a click started, taking its intent from
 * TestEnv.nextStarted or from the shadow's started-for-result record. Screens that return data get
 * the result fed back by hand with receiveResult, in the order the screens started each other.
 */
package com.ralsarex.mobile72.qh.activity;

import static com.ralsarex.mobile72.qh.TestEnv.PARENT;
import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.TestEnv;
import com.ralsarex.mobile72.qh.data.Dynamic;
import com.ralsarex.mobile72.qh.widget.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class DynamicListActivityTest {

	private DynamicListActivity circle;

	@Before
	public void setUp() throws Exception {
		TestEnv.server();
		TestEnv.signIn(PARENT, PASSWORD);
		circle = open();
	}

	private static DynamicListActivity open() {
		DynamicListActivity screen = TestEnv.launch(DynamicListActivity.class,
				DynamicListActivity.getIntent(RuntimeEnvironment.getApplication(), false, true));
		return screen;
	}

	private static ListView list(Activity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.base_pull_list)).getRefreshableView();
	}

	/**
	 * Binds a fresh view for adapter position i instead of reading a drawn child, so it works
	 * whether or not the row is on screen.
	 */
	private static View row(Activity screen, int i) {
		return items(screen).getView(i, null, list(screen));
	}

	private static ListAdapter items(Activity screen) {
		return DiscussAreaActivityTest.items(list(screen));
	}

	@Test
	public void readPostOpenItsPicturesAndComment() {
		// The circle holds one post before anything is sent.
		waitFor(() -> items(circle).getCount() == 1);
		View post = row(circle, 0);
		assertEquals("今天的美术课，大家的作品都很棒！", ((TextView) post.findViewById(R.id.dynamic_content)).getText().toString());
		// The first image attachment opens the photo pager with a single page.
		post.findViewById(R.id.image_attachment1).performClick();
		PhotoPagerActivity pictures = TestEnv.launch(PhotoPagerActivity.class, TestEnv.nextStarted());
		assertEquals(1, ((ViewPager) pictures.findViewById(R.id.view_pager)).getAdapter().getCount());

		// Reply opens the post's comment list; sending adds the new comment to the existing one,
		// giving two rows.
		post.findViewById(R.id.reply_btn).performClick();
		DynamicCommentListActivity comments = TestEnv.launch(DynamicCommentListActivity.class, TestEnv.nextStarted());
		ListAdapter rows = items(comments);
		waitFor(() -> rows.getCount() == 1);
		EditText input = (EditText) comments.findViewById(R.id.input_message);
		input.requestFocus();
		shadowOf(comments).setCurrentFocus(input); // Robolectric tracks the activity's focus itself
		input.setText("真不错");
		comments.findViewById(R.id.send_btn).performClick();
		waitFor(() -> "评论发表成功".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> rows.getCount() == 2);
	}

	@Test
	public void postWithPictureAndVoiceAppearsInTheCircle() throws Exception {
		waitFor(() -> items(circle).getCount() == 1);
		circle.findViewById(R.id.title_btn_right_text2).performClick();
		SendDynamicActivity send = TestEnv.launch(SendDynamicActivity.class, TestEnv.nextStarted());
		((EditText) send.findViewById(R.id.input_content)).setText("周末去公园");

		// The image button starts SendPhotoActivity for a result, which in turn starts a picker
		// for a result; both results are delivered back in that order.
		send.findViewById(R.id.dynamic_image).performClick();
		Intent attach = shadowOf(send).getNextStartedActivityForResult().intent;
		SendPhotoActivity photo = TestEnv.launch(SendPhotoActivity.class, new Intent(attach));
		Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
		// The inline Base64 bytes go to a temp .png file whose file URI is returned as the
		// picker's OK result.
		File picture = File.createTempFile("pick", ".png");
		Files.write(picture.toPath(), Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGMwTjsDAAI1AWaKkkQyAAAAAElFTkSuQmCC"));
		shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		photo.findViewById(R.id.upload_button).performClick();
		waitFor(photo::isFinishing);
		shadowOf(send).receiveResult(attach, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
		// A visible delete-image button shows the uploaded picture is attached.
		assertEquals(View.VISIBLE, send.findViewById(R.id.delete_image_btn).getVisibility());

		// Two presses 1.1 s apart start and stop a recording; the delete-voice button appearing
		// shows the clip was kept.
		send.findViewById(R.id.record_btn).performClick();
		Thread.sleep(1100);
		send.findViewById(R.id.record_btn).performClick();
		waitFor(() -> send.findViewById(R.id.delete_voice_btn).getVisibility() == View.VISIBLE);

		// Sending finishes the screen and starts the circle for a result; that list then holds two
		// posts, the new one first, with an http image URL and a .spx audio URL.
		send.findViewById(R.id.title_btn_right_text2).performClick();
		waitFor(send::isFinishing);
		DynamicListActivity back = TestEnv.launch(DynamicListActivity.class,
				shadowOf(send).getNextStartedActivityForResult().intent);
		waitFor(() -> items(back).getCount() == 2);
		Dynamic mine = (Dynamic) items(back).getItem(0);
		assertEquals("周末去公园", mine.getDynamicContent());
		assertTrue(mine.getImageAttachmentUrl().startsWith("http"));
		assertTrue(mine.getAudioAttachmentUrl().endsWith(".spx"));
	}
}
