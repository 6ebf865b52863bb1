/*
 * Tests the chat screen against a second client. The teacher signs in and the chat service is
 * bound. A ChatPeer signs in as the parent, receives what the screen sends and sends replies. The
 * tests cover text to one person, a picture chosen through ACTION_PICK, a recorded voice clip, and
 * a group chat. Each checks both the JSON the peer receives and the rows the screen lists.
 */
package com.ralsarex.mobile72.qh.activity;

import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.TEACHER;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.TestEnv;
import com.ralsarex.mobile72.qh.im.ChatPeer;
import com.ralsarex.mobile72.qh.im.service.ChatService;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewChatActivityTest {

	/**
	 * Target id passed to getIntent in the one-to-one tests. CLASS_GROUP is the id the group test
	 * expects back as groupid.
	 */
	private static final long PARENT_ID = 13900000001L;
	private static final long CLASS_GROUP = 500;

	/**
	 * Bound in setUp and destroyed in tearDown, after the peer is closed.
	 */
	private ServiceController<ChatService> chat;
	private ChatPeer parent;

	@Before
	public void setUp() throws Exception {
		TestEnv.server();
		TestEnv.signIn(TEACHER, PASSWORD);
		chat = ChatPeer.bindChat();
		parent = ChatPeer.signIn(TestEnv.PARENT);
	}

	@After
	public void tearDown() throws Exception {
		// Clears the audio source the voice test set, so it does not carry into later tests.
		ShadowAudioRecord.clearSource();
		parent.closeBlocking();
		chat.destroy();
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.chat_list);
	}

	private static String rowText(ListView list, int i) {
		// Builds a new row view from the adapter for position i instead of reading a child
		// currently on screen.
		View row = list.getAdapter().getView(i, null, list);
		return ((TextView) row.findViewById(R.id.msg_text)).getText().toString();
	}

	private static void type(Activity a, String text) {
		((EditText) a.findViewById(R.id.chat_input)).setText(text);
		a.findViewById(R.id.chat_send).performClick();
	}

	@Test
	public void textReachesParentAndReplyComesBack() throws Exception {
		NewChatActivity screen = TestEnv.launch(NewChatActivity.class,
				NewChatActivity.getIntent(SchoolApp.getInstance(), PARENT_ID, "李明", 0, 2));
		type(screen, "明天开家长会");
		JSONObject got = parent.await("message");
		assertEquals("明天开家长会", got.getString("content"));
		// The sender id must be 1001, the teacher's user id.
		assertEquals(1001, got.getJSONObject("from").getLong("id"));

		// The reply is addressed to 1001 with group 0, the reverse of the group test's say(0,
		// CLASS_GROUP, ...).
		parent.say(1001, 0, "txt", "收到，谢谢老师");
		ListView list = list(screen);
		// Two rows, in order: the sent text, then the reply.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("明天开家长会", rowText(list, 0));
		assertEquals("收到，谢谢老师", rowText(list, 1));
	}

	@Test
	public void pictureAndVoiceAreUploadedAndSent() throws Exception {
		NewChatActivity screen = TestEnv.launch(NewChatActivity.class,
				NewChatActivity.getIntent(SchoolApp.getInstance(), PARENT_ID, "李明", 0, 2));
		screen.findViewById(R.id.chat_picture).performClick();
		// The picture button starts a pick for a result. The test answers with the file URI of a
		// five-byte temporary file.
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = File.createTempFile("photo", ".jpg");
		byte[] bytes = { 1, 2, 3, 4, 5 };
		Files.write(photo.toPath(), bytes);
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		JSONObject got = parent.await("message");
		assertEquals("picture", got.getString("contenttype"));
		// The message content is a URL. Fetching it must return exactly the picked file's bytes,
		// showing the picture was uploaded.
		try (InputStream in = new URL(got.getString("content")).openStream()) {
			assertTrue(Arrays.equals(bytes, in.readAllBytes()));
		}

		// The recorder reads the tone fed to ShadowAudioRecord.
		ShadowAudioRecord.setSource(SendNoticeActivityTest.tone());
		View record = screen.findViewById(R.id.chat_voice);
		// The voice button is held for more than 1600 ms of wall-clock time before release, long
		// enough that a clip is sent.
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		long start = System.currentTimeMillis();
		waitFor(() -> System.currentTimeMillis() - start > 1600);
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		// The peer's messages are awaited until one has contenttype audio.
		waitFor(() -> "audio".equals(parent.await("message").optString("contenttype")));
		// The content is split only at the first comma: the part before it must be "1", and the
		// rest is the clip's URL.
		String[] voice = parent.await("message").getString("content").split(",", 2);
		assertEquals("1", voice[0]);
		try (InputStream in = new URL(voice[1]).openStream()) {
			byte[] clip = in.readAllBytes(); // the whole Ogg Speex clip: its last page is marked as the end
			// Finds the last OggS capture pattern. Byte 5 after its start is the header-type
			// flags, and flag 4 marks the end of the stream.
			assertEquals(4, clip[new String(clip, StandardCharsets.ISO_8859_1).lastIndexOf("OggS") + 5] & 4);
		}
		// Two rows now, the picture and the voice, and the first row's msg_status view must be
		// GONE.
		waitFor(() -> list(screen).getAdapter().getCount() == 2);
		assertEquals(View.GONE, list(screen).getAdapter().getView(0, null, list(screen)).findViewById(R.id.msg_status)
				.getVisibility());

		// a tap at once is too short, as a short press is: nothing is sent
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Down and up with no wait between them must give the voice_too_short toast.
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals(screen.getString(R.string.voice_too_short), ShadowToast.getTextOfLatestToast());
		// After a layout pass the list still holds two rows, so nothing was added.
		TestEnv.layout();
		assertEquals(2, list(screen).getAdapter().getCount());
	}

	@Test
	public void groupChatInTheClassGroup() throws Exception {
		NewChatActivity screen = TestEnv.launch(NewChatActivity.class,
				NewChatActivity.getIntent(SchoolApp.getInstance(), CLASS_GROUP, "一年级(1)班", 1000));
		type(screen, "大家好");
		JSONObject got = parent.await("message");
		// The received message carries the group's id as groupid.
		assertEquals(CLASS_GROUP, got.getLong("groupid"));
		assertEquals("大家好", got.getString("content"));

		parent.say(0, CLASS_GROUP, "txt", "老师好");
		waitFor(() -> list(screen).getAdapter().getCount() == 2);
		assertEquals("老师好", rowText(list(screen), 1));
	}
}
