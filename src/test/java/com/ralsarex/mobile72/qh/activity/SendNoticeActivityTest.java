/*
 * Runs teacher-to-parent messaging end to end on the stub server. Most tests begin with
 * openWithAllReceivers, which signs in the teacher, opens a SendMsgActivity subclass and hands it
 * the result of choosing every contact. send then submits and waits for the matching success
 * toast. The parent's side is read by switching tabs in ReceiveBoxTypeActivity and taking the new
 * adapter each switch installs. Further tests cover photo and voice attachments, text dropped when
 * an attachment is chosen, a send with no receivers, templates, and the send box's month view,
 * search and paging.
 */
package com.ralsarex.mobile72.qh.activity;

import static com.ralsarex.mobile72.qh.TestEnv.PARENT;
import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.TEACHER;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.TestEnv;
import com.ralsarex.mobile72.qh.data.ReceiveMsg;
import com.ralsarex.mobile72.qh.data.adapter.ReceiveBoxAdapter;
import com.ralsarex.mobile72.qh.data.adapter.SendBoxAdapter;
import com.ralsarex.mobile72.qh.task.network.GetSendMsgAttTask;
import com.ralsarex.mobile72.qh.widget.PullToRefreshListView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Notices, grades and comments (SendMsgActivity and its three screens), the send box and the parent's receive box. */
@RunWith(RobolectricTestRunner.class)
public class SendNoticeActivityTest {

	/**
	 * Every test starts with a fresh stub server.
	 */
	@Before
	public void setUp() throws Exception {
		TestEnv.server();
	}

	@After
	public void tearDown() {
		// Removes the fake microphone the voice test installs, so later tests do not inherit it.
		ShadowAudioRecord.clearSource();
	}

	/** The send screen open last; the next one destroys it, so it hears no later results. */
	private ActivityController<? extends SendMsgActivity> open;

	/** Signs the teacher in, opens the screen and picks every receiver in SelectContactActivity. */
	private <T extends SendMsgActivity> T openWithAllReceivers(Class<T> cls) {
		if (open != null) {
			// The previous screen goes through pause and stop before destroy, in lifecycle order.
			open.pause().stop().destroy();
		}
		// The teacher is signed in before the screen is built, because setup() runs its whole
		// start-up at once.
		TestEnv.signIn(TEACHER, PASSWORD);
		ActivityController<T> controller = Robolectric.buildActivity(cls, new Intent(SchoolApp.getInstance(), cls)).setup();
		open = controller;
		T screen = controller.get();
		screen.findViewById(R.id.chooseReceiverIV).performClick();
		// peek leaves the intent queued; the same request object goes back to receiveResult so the
		// screen can match the result to its request.
		Intent pick = shadowOf(screen).peekNextStartedActivityForResult().intent;
		SelectContactActivity select = TestEnv.launch(SelectContactActivity.class, pick);
		// all_layout becoming visible is taken as the contact list having loaded.
		waitFor(() -> select.findViewById(R.id.all_layout).getVisibility() == View.VISIBLE);
		((CheckBox) select.findViewById(R.id.all_checked_cb)).setChecked(true);
		select.findViewById(R.id.title_btn_right_text).performClick();
		// Robolectric does not carry one activity's result to another, so the picker's result
		// intent is handed to the sender by hand.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		// All three receivers, comma-joined in this order.
		assertEquals("李小明,张小红,赵小刚", text(screen, R.id.receiverTV));
		return screen;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void send(SendMsgActivity screen, String toast) {
		screen.findViewById(R.id.title_btn_right_text).performClick();
		// Waiting for the exact toast ties the check to this send; callers reset toasts between
		// sends so an earlier identical toast cannot satisfy it.
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The parent's receive box on the tab: its rows once loaded. */
	private static ReceiveBoxAdapter parentBox(ReceiveBoxTypeActivity box, int tab) {
		// Each load installs a new adapter, so the current instance is kept and the wait ends only
		// once a different one appears; a tab that reused the instance would not end it.
		Object before = ReflectionHelpers.getField(box, "mAdapter");
		box.findViewById(tab).performClick();
		waitFor(() -> ReflectionHelpers.getField(box, "mAdapter") != before);
		return ReflectionHelpers.getField(box, "mAdapter");
	}

	/** The row's view, as the list would show it. */
	private static View row(Activity a, ListAdapter adapter, int position) {
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.base_pull_list)).getRefreshableView();
		// The position is the adapter's own, with no header offset, because the adapter is used
		// directly.
		return adapter.getView(position, null, list);
	}

	private static void clickDialogButton(String label) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The search starts at the dialog window's decor view, so title, message and buttons are
		// all reached.
		View root = dialog.getWindow().getDecorView();
		clickText(root, label);
	}

	private static boolean clickText(View v, String label) {
		// The first matching TextView whose click is handled ends the search; a match without a
		// listener returns false and the walk goes on.
		if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
			return v.performClick();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (clickText(((ViewGroup) v).getChildAt(i), label)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void noticeGradeAndCommentReachTheParentByType() {
		// Each row gives the screen class, the type word in its success toast, and the text sent.
		Object[][] cases = { { SendNoticeActivity.class, "通知", "明天春游" }, { SendGradeActivity.class, "成绩", "数学 95 分" },
				{ SendRemarkActivity.class, "评语", "上课认真" } };
		for (Object[] c : cases) {
			@SuppressWarnings("unchecked")
			SendMsgActivity screen = openWithAllReceivers((Class<SendMsgActivity>) c[0]);
			((EditText) screen.findViewById(R.id.homeworkContent)).setText((String) c[2]);
			send(screen, c[1] + "已发送");
			// A successful send clears the text box.
			assertEquals("", text(screen, R.id.homeworkContent));
		}
		TestEnv.signIn(PARENT, PASSWORD);
		ReceiveBoxTypeActivity box = TestEnv.launch(ReceiveBoxTypeActivity.class, new Intent());
		// Tabs follow the order of cases, so tab i should hold the text of cases[i].
		int[] tabs = { R.id.receive_type_notice, R.id.receive_type_score, R.id.receive_type_remark };
		for (int i = 0; i < tabs.length; i++) {
			ReceiveBoxAdapter rows = parentBox(box, tabs[i]);
			assertEquals(1, rows.getCount());
			assertEquals(cases[i][2], rows.getItem(0).getContent());
			View row = row(box, rows, 0);
			// Each message shows the signed-in teacher as its sender.
			assertEquals("来自：王老师", ((TextView) row.findViewById(R.id.senderName)).getText().toString());
		}
		// No homework was sent, so that tab loads empty.
		assertEquals(0, parentBox(box, R.id.receive_type_homework).getCount());
	}

	@Test
	public void photoNoticeIsOpenedFullScreenAndAnsweredByTheParent() throws Exception {
		SendNoticeActivity screen = openWithAllReceivers(SendNoticeActivity.class);
		screen.findViewById(R.id.sendhomeworkByPic).performClick();
		// The first dialog must be confirmed before the picture sheet offers "拍照".
		clickDialogButton(screen.getString(R.string.ok));
		clickDialogButton("拍照");
		Intent camera = shadowOf(screen).peekNextStartedActivityForResult().intent;
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xFF2F80ED);
		// The photo comes back in the "data" extra, as IMAGE_CAPTURE returns it when no output
		// file is given; a plain 64 by 48 bitmap is enough.
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.send_homework_img_fl).getVisibility());
		// Once a picture is attached, the text box is disabled.
		assertFalse(screen.findViewById(R.id.homeworkContent).isEnabled());
		send(screen, "通知已发送");

		TestEnv.signIn(PARENT, PASSWORD);
		ReceiveBoxTypeActivity box = TestEnv.launch(ReceiveBoxTypeActivity.class, new Intent());
		ReceiveBoxAdapter rows = parentBox(box, R.id.receive_type_notice);
		ReceiveMsg msg = rows.getItem(0);
		// Content type "0" marks the picture case here, against "1" for voice below, and the
		// content is the picture's URL on the server.
		assertEquals("0", msg.getContentType());
		try (InputStream in = new URL(msg.getContent()).openStream()) {
			assertEquals((byte) 0xFF, (byte) in.read()); // the JPEG the camera gave
		}
		View row = row(box, rows, 0);
		// Tapping the picture starts a view of that same URL, which BigImageActivity then loads.
		row.findViewById(R.id.item_receivebox_pic_iv).performClick();
		Intent big = TestEnv.nextStarted();
		assertEquals(Uri.parse(msg.getContent()), big.getData());
		BigImageActivity full = TestEnv.launch(BigImageActivity.class, big);
		waitFor(() -> ((ImageView) full.findViewById(R.id.image)).getDrawable() != null);

		row.findViewById(R.id.receiveBoxReply_ll).performClick();
		Intent reply = TestEnv.nextStarted();
		assertEquals(NewChatActivity.class.getName(), reply.getComponent().getClassName());
	}

	/** The microphone: a 440 Hz tone, delivered at the pace a real one would. */
	static ShadowAudioRecord.AudioRecordSource tone() {
		return new ShadowAudioRecord.AudioRecordSource() {
			// sample persists between reads, so the sine keeps its phase across buffers.
			long sample;

			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				// At 8000 samples a second a buffer takes size/8 ms; for example 1600 samples
				// sleep 200 ms, so recorded length follows wall-clock time.
				SystemClock.sleep(size / 8);
				for (int i = 0; i < size; i++, sample++) {
					// A 440 Hz sine of amplitude 8000 sampled at 8000 Hz.
					data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 8000));
				}
				return size;
			}
		};
	}

	@Test
	public void voiceNoticeIsRecordedSentAndPlayed() {
		ShadowAudioRecord.setSource(tone());
		SendNoticeActivity screen = openWithAllReceivers(SendNoticeActivity.class);
		View record = screen.findViewById(R.id.sendhomeworkByVoice);
		// The first press only brings up a confirm dialog, and the second press starts recording.
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		clickDialogButton(screen.getString(R.string.ok)); // voice only, no text
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Real time is waited because the fake microphone paces itself with sleep; holding past
		// 1600 ms gives a clip of one to two seconds.
		long start = System.currentTimeMillis();
		waitFor(() -> System.currentTimeMillis() - start > 1600);
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the voice row shows 2 s after release
		assertEquals(View.VISIBLE, screen.findViewById(R.id.send_homework_voice_ll).getVisibility());
		send(screen, "通知已发送");

		TestEnv.signIn(PARENT, PASSWORD);
		ReceiveBoxTypeActivity box = TestEnv.launch(ReceiveBoxTypeActivity.class, new Intent());
		ReceiveBoxAdapter rows = parentBox(box, R.id.receive_type_notice);
		ReceiveMsg msg = rows.getItem(0);
		assertEquals("1", msg.getContentType());
		// A 1.6 s clip may be reported as either 1 or 2 seconds, so both "1\"" and "2\"" are
		// accepted.
		assertTrue(msg.getLength(), msg.getLength().matches("[12]\""));
		View row = row(box, rows, 0);
		File local = new File(SchoolApp.getInstance().getWorkspaceVoice(), msg.getContent().replaceAll(".*/", ""));
		// A file of more than 1000 bytes is taken as the download having arrived, since playback
		// reads it.
		waitFor(() -> local.length() > 1000);
		AtomicLong loud = new AtomicLong();
		ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, pcm, format) -> {
			for (int i = 0; i + 1 < pcm.length; i += 2) {
				// Rebuilds each little-endian 16-bit sample from two bytes, masking the low byte
				// so its sign does not spread, and counts samples louder than 2000; the tone peaks
				// near 8000.
				if (Math.abs((short) ((pcm[i] & 0xff) | pcm[i + 1] << 8)) > 2000) {
					loud.incrementAndGet();
				}
			}
		};
		ShadowAudioTrack.addAudioDataListener(speaker);
		try {
			row.findViewById(R.id.voice_ll).performClick();
			waitFor(() -> loud.get() > 4000); // about a second of the tone came back out
		} finally {
			// Removed in finally so the listener cannot outlive this test even if the wait fails.
			ShadowAudioTrack.removeAudioDataListener(speaker);
		}
	}

	@Test
	public void textAndAttachmentAreNotSentTogether() {
		SendNoticeActivity screen = openWithAllReceivers(SendNoticeActivity.class);
		EditText content = (EditText) screen.findViewById(R.id.homeworkContent);
		content.setText("带图片的通知");
		screen.findViewById(R.id.sendhomeworkByPic).performClick();
		clickDialogButton(screen.getString(R.string.cancel));
		// Cancelling keeps the typed text and leaves the box enabled.
		assertTrue(content.isEnabled());
		assertEquals("带图片的通知", content.getText().toString());
		screen.findViewById(R.id.sendhomeworkByPic).performClick();
		clickDialogButton(screen.getString(R.string.ok));
		assertEquals("", content.getText().toString()); // the text is dropped, the picture sheet opens
		// This cancel closes the picture sheet, so nothing is attached and the box stays empty.
		clickDialogButton(screen.getString(R.string.cancel));
		screen.findViewById(R.id.title_btn_right_text).performClick();
		assertEquals("请输入通知内容", ShadowToast.getTextOfLatestToast());
		// The empty send is refused before any attachment-send task is queued.
		assertFalse(SchoolApp.getInstance().getTaskManager().getManager().contains(GetSendMsgAttTask.class));
	}

	@Test
	public void noReceiverIsRefusedBeforeAnyRequest() {
		TestEnv.signIn(TEACHER, PASSWORD);
		SendNoticeActivity screen = TestEnv.launch(SendNoticeActivity.class, new Intent());
		((EditText) screen.findViewById(R.id.homeworkContent)).setText("通知");
		screen.findViewById(R.id.title_btn_right_text).performClick();
		assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());
		// Receivers are checked before any attachment-send task is queued.
		assertFalse(SchoolApp.getInstance().getTaskManager().getManager().contains(GetSendMsgAttTask.class));
	}

	@Test
	public void templateIsSavedThenPickedIntoTheText() {
		SendRemarkActivity screen = openWithAllReceivers(SendRemarkActivity.class);
		screen.findViewById(R.id.saveModel).performClick();
		// An empty text is refused with a toast instead of being saved.
		assertEquals("请输入评语内容后再保存至模板哟~", ShadowToast.getTextOfLatestToast());
		EditText content = (EditText) screen.findViewById(R.id.homeworkContent);
		content.setText("表现很好");
		screen.findViewById(R.id.saveModel).performClick();
		waitFor(() -> "已保存至模板".equals(ShadowToast.getTextOfLatestToast()));

		content.setText("小明，");
		// Position 3 is the end of the three-character "小明，", so the template is inserted after
		// it, giving "小明，表现很好".
		content.setSelection(3);
		screen.findViewById(R.id.chooseModel).performClick();
		Intent pick = shadowOf(screen).peekNextStartedActivityForResult().intent;
		SelectModeActivity modes = TestEnv.launch(SelectModeActivity.class, pick);
		// The template list fills after a load, so the adapter field is awaited before it is read.
		waitFor(() -> ReflectionHelpers.getField(modes, "mAdapter") != null);
		ListAdapter templates = ReflectionHelpers.getField(modes, "mAdapter");
		// Only the template saved above exists.
		assertEquals(1, templates.getCount());
		ListView list = ((PullToRefreshListView) modes.findViewById(R.id.template_ptrlist)).getRefreshableView();
		// Clicking the row view selects it, and the confirm button then sets the result the sender
		// receives.
		templates.getView(0, null, list).performClick();
		modes.findViewById(R.id.title_btn_right_text).performClick();
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(modes).getResultIntent());
		assertEquals("小明，表现很好", content.getText().toString());
	}

	@Test
	public void sendBoxShowsThisMonthAndSearches() {
		SendNoticeActivity screen = openWithAllReceivers(SendNoticeActivity.class);
		EditText content = (EditText) screen.findViewById(R.id.homeworkContent);
		for (String t : new String[] { "周五开家长会", "明天带雨伞" }) {
			content.setText(t);
			send(screen, "通知已发送");
			// Clears the last toast so the next send's identical success toast counts as new.
			ShadowToast.reset();
		}
		screen.findViewById(R.id.send_box).performClick();
		Intent intent = TestEnv.nextStarted();
		SendBoxActivity box = TestEnv.launch(SendBoxActivity.class, intent);
		assertEquals("通知发件箱", text(box, R.id.title_name));
		waitFor(() -> ReflectionHelpers.getField(box, "mAdapter") != null);
		SendBoxAdapter rows = ReflectionHelpers.getField(box, "mAdapter");
		// Both notices sent above fall in this month.
		assertEquals(2, rows.getCount());
		View row = row(box, rows, 1);
		assertEquals("通知", ((TextView) row.findViewById(R.id.msgTypeName)).getText().toString());
		// 共3人 matches the three receivers chosen.
		assertEquals("共3人", ((TextView) row.findViewById(R.id.sendToNum)).getText().toString());

		((EditText) box.findViewById(R.id.searchContentET)).setText("雨伞");
		box.findViewById(R.id.searchImg).performClick();
		// The search installs a new adapter, so the wait compares instances as parentBox does.
		waitFor(() -> ReflectionHelpers.getField(box, "mAdapter") != rows);
		SendBoxAdapter found = ReflectionHelpers.getField(box, "mAdapter");
		assertEquals(1, found.getCount());
		assertEquals("明天带雨伞", found.getItem(0).getContent());

		box.findViewById(R.id.lastMonthTV).performClick();
		waitFor(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		// The adapter kept from the search is expected to be emptied rather than replaced.
		assertEquals(0, found.getCount());
	}

	@Test
	public void sendBoxPullUpAddsTheOlderPage() {
		SendNoticeActivity screen = openWithAllReceivers(SendNoticeActivity.class);
		EditText content = (EditText) screen.findViewById(R.id.homeworkContent);
		for (int i = 1; i <= 26; i++) {
			content.setText("通知" + i);
			send(screen, "通知已发送");
			ShadowToast.reset();
		}
		screen.findViewById(R.id.send_box).performClick();
		SendBoxActivity box = TestEnv.launch(SendBoxActivity.class, TestEnv.nextStarted());
		waitFor(() -> ReflectionHelpers.getField(box, "mAdapter") != null);
		SendBoxAdapter rows = ReflectionHelpers.getField(box, "mAdapter");
		// The first page holds 25 notices, leaving one of the 26 for the next page.
		assertEquals(25, rows.getCount());
		// The pull-up handler is called with null here and still loads the next page.
		box.onPullUpToRefresh(null);
		waitFor(() -> rows.getCount() == 26);
		// The list runs newest first, so the first notice sent, 通知1, comes last at index 25.
		assertEquals("通知1", rows.getItem(25).getContent());
	}
}
