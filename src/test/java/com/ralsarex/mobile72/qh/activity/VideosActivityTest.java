/*
 * Checks the video list and the player against the stub server. The first test waits for the two
 * listed videos and clicks the second one. It then follows the started intent into the player,
 * checks that the player points its VideoView at an mp4 address and has started, and confirms that
 * this address really serves bytes. The second test launches the player with an empty first string
 * and expects it to be finishing at once.
 */
package com.ralsarex.mobile72.qh.activity;

import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.TEACHER;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static com.ralsarex.mobile72.qh.activity.ScoreListActivityTest.row;
import static com.ralsarex.mobile72.qh.activity.ScoreListActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.Consts;
import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.TestEnv;
import com.ralsarex.mobile72.qh.widget.PullToRefreshListView;
import com.ralsarex.mobile72.qh.widget.video.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideosActivityTest {

	@Test
	public void pickAVideoAndPlayIt() throws Exception {
		TestEnv.server();
		TestEnv.signIn(TEACHER, PASSWORD);
		VideosActivity list = TestEnv.launch(VideosActivity.class, VideosActivity.getIntent(RuntimeEnvironment.getApplication()));
		View root = list.getWindow().getDecorView();
		waitFor(() -> rows(root) == 2);
		assertEquals("一年级数学 认识数字", ((TextView) row(root, 1).findViewById(R.id.video_title)).getText().toString());
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.base_pull_list)).getRefreshableView();
		// ListView positions include header views, so the second video sits at the header count
		// plus one.
		lv.performItemClick(row(root, 1), lv.getHeaderViewsCount() + 1, 0);
		Intent play = TestEnv.nextStarted();
		// The list hands the player a relative .flv path through the videourl extra.
		assertEquals("/video/lesson2.flv", play.getStringExtra("videourl"));

		VideoPlayActivity player = TestEnv.launch(VideoPlayActivity.class, play);
		VideoView video = (VideoView) player.findViewById(R.id.videoview);
		// From that .flv path the player is expected to load an mp4 of the same name, lesson2, on
		// port 4885 of Consts.HOST.
		String url = "http://" + Consts.HOST + ":4885/xyt/mp4/lesson2.mp4";
		assertEquals(url, shadowOf(video).getVideoURIString());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		// Opening the address for real shows that the stub server serves the file the player was
		// given; try-with-resources closes the stream.
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			assertTrue(in.readAllBytes().length > 0);
		}
	}

	@Test
	public void aVideoWithoutPathClosesThePlayer() {
		VideoPlayActivity player = TestEnv.launch(VideoPlayActivity.class, VideoPlayActivity.getIntent(RuntimeEnvironment.getApplication(), "", "x"));
		// The activity is expected to be finishing straight after launch, with no user action.
		assertTrue(player.isFinishing());
	}
}
