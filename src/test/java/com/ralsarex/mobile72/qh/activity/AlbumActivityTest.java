/*
 * Drives the album grid against StubServer. The class album is paged by pulling past its end and
 * its albums are deleted by long press. The personal album either opens an album view or, under
 * the select action, returns the tapped album as the screen's result. The static helpers read the
 * grid through SchoolGridActivity and feed it raw touch events, and AlbumViewActivityTest reuses
 * them. The h900dp qualifier gives a tall screen, which matters because child only finds cells
 * that are laid out.
 */
package com.ralsarex.mobile72.qh.activity;

import static com.ralsarex.mobile72.qh.TestEnv.PARENT;
import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.TEACHER;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.TestEnv;
import com.ralsarex.mobile72.qh.activity.base.SchoolGridActivity;
import com.ralsarex.mobile72.qh.data.Album;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class AlbumActivityTest {

	@Before
	public void setUp() throws Exception {
		// Each test gets a freshly seeded server. Signing in is left to each test, since the two
		// tests use different accounts.
		TestEnv.server();
	}

	/**
	 * The tests pass album_type 0 for the class album list and 1 for the personal one.
	 */
	static AlbumActivity albums(int type) {
		return TestEnv.launch(AlbumActivity.class, new Intent().putExtra("album_type", type));
	}

	static int count(SchoolGridActivity screen) {
		// The grid has no adapter until the first answer arrives, so 0 is returned instead of
		// failing, and waitFor keeps polling.
		ListAdapter a = screen.getGrid().getRefreshableView().getAdapter();
		return a == null ? 0 : a.getCount();
	}

	/** The laid-out grid child of the album named name or the photo with that caption. */
	static View child(SchoolGridActivity screen, String name) {
		// Idling the main looper first lets pending layout and adapter updates run, so the
		// children match the latest data.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		GridView grid = screen.getGrid().getRefreshableView();
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Child i shows the adapter item at the first visible position plus i. An Album is
			// matched by its name and any other item by its image caption.
			Object item = grid.getItemAtPosition(grid.getFirstVisiblePosition() + i);
			if (item instanceof Album ? ((Album) item).getName().equals(name)
					: name.equals(((com.ralsarex.mobile72.qh.data.Image) item).getCaption())) {
				return grid.getChildAt(i);
			}
		}
		// Only cells that are on screen are searched, so an item scrolled out of view also fails
		// here.
		throw new AssertionError("not shown: " + name);
	}

	/** Drags the grid up past its end, as a finger asking for the next page. */
	static void pullUp(SchoolGridActivity screen) {
		GridView grid = screen.getGrid().getRefreshableView();
		// Selecting the last item first puts the grid at its end, so the drag that follows pulls
		// past the end instead of scrolling.
		grid.setSelection(grid.getCount() - 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View v = screen.getGrid();
		// The drag starts 10 pixels above the bottom of the pull-to-refresh wrapper. For a height
		// of 900 pixels, the events run at y 890, 850, 590 and 590.
		float x = v.getWidth() / 2f, y = v.getHeight() - 10;
		long t = SystemClock.uptimeMillis();
		for (float[] e : new float[][] { { MotionEvent.ACTION_DOWN, y }, { MotionEvent.ACTION_MOVE, y - 40 },
				{ MotionEvent.ACTION_MOVE, y - 300 }, { MotionEvent.ACTION_UP, y - 300 } }) {
			// Each table row holds the action and the y, and all events share one time t. They are
			// sent to the wrapper returned by getGrid, not to the inner GridView.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], x, e[1], 0));
		}
	}

	/** A finger held on v past the long-press time, then lifted. */
	static void hold(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Idling one second with the finger down moves the clock past the long-press timeout, so
		// the view's own long-press handling fires. This differs from performLongClick, which
		// calls the listener directly.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		// Idling after the up lets any click posted on release run, so a later check for a started
		// activity would see it.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void classAlbumPageByPageThenDeleteOwnButNotDefault() {
		TestEnv.signIn(TEACHER, PASSWORD);
		AlbumActivity screen = albums(0);
		// The first page holds 10 albums. The pull-up loads the next page, which adds one more.
		waitFor(() -> count(screen) == 10);
		pullUp(screen);
		waitFor(() -> count(screen) == 11);

		Dialog before = ShadowDialog.getLatestDialog();
		// The default album must offer no delete dialog, so the latest dialog has to stay the one
		// captured before.
		child(screen, "默认相册").performLongClick();
		assertSame(before, ShadowDialog.getLatestDialog());

		hold(child(screen, "运动会"));
		assertNull(shadowOf(screen).getNextStartedActivity()); // the long press opens no album
		// Confirming removes 运动会, and the count drops back from 11 to 10.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> count(screen) == 10);
	}

	@Test
	public void personalAlbumIsTheParentsOwnAndOpensOrIsChosen() {
		TestEnv.signIn(PARENT, PASSWORD);
		AlbumActivity screen = albums(1);
		// The parent's personal album list holds two albums.
		waitFor(() -> count(screen) == 2);
		child(screen, "孩子的画").performClick();
		Intent view = TestEnv.nextStarted();
		assertEquals(AlbumViewActivity.class.getName(), view.getComponent().getClassName());

		// Under the select action the same screen returns the tapped album as its result and
		// starts no activity.
		AlbumActivity select = TestEnv.launch(AlbumActivity.class,
				new Intent("com.ralsarex.mobile72.qh.photo.selectalbum").putExtra("album_type", 1));
		waitFor(() -> count(select) == 2);
		child(select, "孩子的画").performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		assertEquals("孩子的画", ((Album) shadowOf(select).getResultIntent().getSerializableExtra("album")).getName());
		assertNull(shadowOf(select).getNextStartedActivity());
	}
}
