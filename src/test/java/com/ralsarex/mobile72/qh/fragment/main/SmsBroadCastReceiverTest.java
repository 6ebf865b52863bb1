package com.ralsarex.mobile72.qh.fragment.main;

import static com.ralsarex.mobile72.qh.TestEnv.PARENT;
import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static org.junit.Assert.assertArrayEquals;

import android.content.Intent;

import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.TestEnv;
import com.ralsarex.mobile72.qh.task.TaskManager;
import com.ralsarex.mobile72.qh.utils.AvatarUrlUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The avatar upload (SendPhotoActivity's avatar action belongs to the albums area) and the refresh broadcast. */
@RunWith(RobolectricTestRunner.class)
public class SmsBroadCastReceiverTest {

	@Test
	public void uploadedAvatarIsServedAndBroadcastRefreshesIt() throws Exception {
		TestEnv.server();
		TestEnv.signIn(PARENT, PASSWORD);
		TaskManager tm = SchoolApp.getInstance().getTaskManager();
		int[] refreshed = new int[1];
		tm.registerDataListener((what, data, ok) -> refreshed[0] += what == 58 && ok ? 1 : 0);
		byte[] picture = { (byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9 };
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
		Files.write(file.toPath(), picture);

		tm.uploadAvatarImage(file.getPath());
		waitFor(() -> refreshed[0] == 1);
		// A parent's avatar is keyed by the login name.
		try (InputStream in = new URL(AvatarUrlUtils.getMiddleAvatarUrl(PARENT)).openStream()) {
			assertArrayEquals(picture, in.readAllBytes());
		}

		RuntimeEnvironment.getApplication()
				.sendBroadcast(new Intent("com.ralsarex.mobile.classwork.fragment.main.SmsBroadCastReceiver"));
		waitFor(() -> refreshed[0] == 2);
	}
}
