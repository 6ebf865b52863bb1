/*
 * Tests the photo grid of one album against StubServer. A signed-in user may delete only their own
 * photo by long press, and a tap opens the image pager. An upload goes through SendPhotoActivity,
 * a gallery pick and a change of album before the photo shows in that other album. Robolectric
 * only records requests made for a result, so each answer is handed back by hand with
 * receiveResult. The grid helpers come from AlbumActivityTest.
 */
package com.ralsarex.mobile72.qh.activity;

import static com.ralsarex.mobile72.qh.TestEnv.PARENT;
import static com.ralsarex.mobile72.qh.TestEnv.TEACHER;
import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static com.ralsarex.mobile72.qh.activity.AlbumActivityTest.child;
import static com.ralsarex.mobile72.qh.activity.AlbumActivityTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class AlbumViewActivityTest {

	/** The seeded class album "春游" (aid 2) with the teacher's and a parent's photo, as the teacher sees it. */
	private AlbumViewActivity spring;

	@Before
	public void setUp() throws Exception {
		// Each test starts from a freshly seeded server, since one test deletes photos that
		// another expects to find.
		TestEnv.server();
	}

	private void teacherOpensSpring() {
		TestEnv.signIn(TEACHER, PASSWORD);
		spring = open(2, "春游");
	}

	private static AlbumViewActivity open(long aid, String name) {
		// Long.parseLong turns the TEACHER string into the numeric id the intent takes. The same
		// id is passed whichever account is signed in.
		return TestEnv.launch(AlbumViewActivity.class, AlbumViewActivity.getIntent(RuntimeEnvironment.getApplication(),
				101, aid, name, 0, Long.parseLong(TEACHER)));
	}

	@Test
	public void photosOfAlbumAndTeacherDeletesOnlyOwnPhoto() {
		teacherOpensSpring();
		// In 春游 the teacher owns 草地上的合影 and not 放风筝. The parent's test passes the same two names
		// the other way round.
		deletesOnlyOwn(spring, "放风筝", "草地上的合影");

		// After the deletion only 放风筝 is left, and tapping it must start the image pager.
		child(spring, "放风筝").performClick();
		Intent pager = TestEnv.nextStarted();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
	}

	@Test
	public void parentDeletesOnlyOwnPhoto() throws Exception {
		TestEnv.signIn(PARENT, PASSWORD);
		deletesOnlyOwn(open(2, "春游"), "草地上的合影", "放风筝");
	}

	/** A long press on another's photo offers nothing; on one's own it deletes the photo. */
	private static void deletesOnlyOwn(AlbumViewActivity album, String others, String own) {
		// The album is expected to show two photos before either long press.
		waitFor(() -> count(album) == 2);
		Dialog before = ShadowDialog.getLatestDialog();
		child(album, others).performLongClick();
		// Long-pressing another user's photo must leave the latest dialog unchanged, so no delete
		// prompt appears.
		assertSame(before, ShadowDialog.getLatestDialog());

		child(album, own).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// Confirming deletes the photo, and the grid goes from 2 items to 1 once it reloads.
		waitFor(() -> count(album) == 1);
	}

	@Test
	public void uploadFromGalleryIntoAnotherChosenAlbum() throws Exception {
		teacherOpensSpring();
		waitFor(() -> count(spring) == 2);
		spring.findViewById(R.id.title_btn_right_text2).performClick();
		ListView methods = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		// The right title button shows a list of upload methods. List position 1 is expected to
		// start the album-upload action checked next.
		methods.performItemClick(null, 1, 1);
		Intent upload = TestEnv.nextStarted();
		assertEquals("com.ralsarex.mobile72.qh.photo.album", upload.getAction());

		SendPhotoActivity send = TestEnv.launch(SendPhotoActivity.class, upload);
		// SendPhotoActivity asks for an ACTION_PICK result as soon as it is launched.
		Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picture = File.createTempFile("pick", ".png");
		// The bytes decoded from the inline Base64 text are written to a temp file, and that
		// file's uri comes back as the pick result.
		Files.write(picture.toPath(), Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGMwTjsDAAI1AWaKkkQyAAAAAElFTkSuQmCC"));
		shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The target album defaults to the album the upload was started from.
		assertEquals("春游", ((TextView) send.findViewById(R.id.photo_album_name)).getText().toString());

		send.findViewById(R.id.change_photo_album).performClick();
		Intent select = shadowOf(send).getNextStartedActivityForResult().intent;
		// The album picker is launched from a copy of the recorded request, and its result is then
		// handed back against the original request.
		AlbumActivity albums = TestEnv.launch(AlbumActivity.class, new Intent(select));
		// The teacher's class album list shows 10 albums on its first page.
		waitFor(() -> count(albums) == 10);
		child(albums, "运动会").performClick();
		shadowOf(send).receiveResult(select, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());
		assertEquals("运动会", ((TextView) send.findViewById(R.id.photo_album_name)).getText().toString());

		((EditText) send.findViewById(R.id.editText)).setText("接力赛");
		send.findViewById(R.id.upload_button).performClick();
		// Finishing with RESULT_OK marks the end of the upload.
		waitFor(send::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());

		AlbumViewActivity sports = open(3, "运动会");
		// Opening 运动会, album id 3, must now show only the uploaded photo. child finds it by
		// caption and throws if it is missing.
		waitFor(() -> count(sports) == 1);
		child(sports, "接力赛");
	}
}
