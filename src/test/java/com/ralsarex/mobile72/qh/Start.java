/*
 * Runs the app headless under Robolectric with native graphics. It starts SplashActivity and then
 * launches each activity the current screen starts, passing along its intent. The loop stops once
 * no new activity has started for about five simulated seconds. It then prints the last screen's
 * class and title and draws its decor view into a PNG file.
 */
package com.ralsarex.mobile72.qh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the device: starts the stand-in server and the launcher activity, follows the screens the
 * app opens until it settles, prints the title of that screen and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		TestEnv.server();
		Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// idle counts simulated milliseconds since the last new screen. A reset sets it to 0, and
		// the loop step immediately raises it to 50. After that, 99 quiet steps of 50 ms end the
		// loop.
		for (long idle = 0; idle < 5000; idle += 50) {
			ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			// Real sleep gives work on other threads time to progress between the simulated steps.
			Thread.sleep(10);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
				idle = 0;
			}
		}
		// Prefers the app's title bar text, and falls back to the activity title when the screen
		// has no such view.
		TextView title = (TextView) screen.findViewById(R.id.title_name);
		System.out.println("Screen: " + screen.getClass().getSimpleName() + " - "
				+ (title != null ? title.getText() : screen.getTitle()));
		View root = screen.getWindow().getDecorView();
		// Uses the decor view's laid-out size, so the image matches the screen as it was drawn.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
