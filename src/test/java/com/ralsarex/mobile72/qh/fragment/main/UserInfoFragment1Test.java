/*
 * Tests the profile page (page 7 of the main screen): a teacher switching class, a parent
 * switching child, and uploading a new avatar. Before each test, the stub seed file is read and
 * extended with a second class and a second child placed in it. The first user also gets that
 * class and the second user gets that child. The result is written to a temp file whose path goes
 * into the stub.seed property, and only then is the server started; the property is cleared
 * afterwards. The avatar test goes through the settings grid, the photo screen, camera and crop
 * results, and the upload, then waits for the profile picture to turn blue.
 */
package com.ralsarex.mobile72.qh.fragment.main;

import static com.ralsarex.mobile72.qh.TestEnv.PARENT;
import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.TEACHER;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static com.ralsarex.mobile72.qh.activity.MainActivityTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.TestEnv;
import com.ralsarex.mobile72.qh.activity.MainActivity;
import com.ralsarex.mobile72.qh.activity.SendPhotoActivity;
import com.ralsarex.mobile72.qh.data.Account;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the avatar is a real JPEG, shown decoded
public class UserInfoFragment1Test {

	/** The seed plus a second class, taught by the teacher, with a second child of the parent in it. */
	@Before
	public void setUp() throws Exception {
		// The seed is edited as JSON so the extra class and child come only through the file named
		// by stub.seed.
		JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs/seed.json"))).getAsJsonObject();
		seed.getAsJsonArray("classes").add(JsonParser.parseString("{id:102,name:'二年级(2)班'}"));
		seed.getAsJsonArray("students").add(JsonParser.parseString(
				"{id:2004,name:'李小华',classId:102,parentName:'李明',relation:'父亲',tel:'13900000001'}"));
		seed.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("classIds").add(102);
		seed.getAsJsonArray("users").get(1).getAsJsonObject().getAsJsonArray("children").add(2004);
		File file = File.createTempFile("seed", ".json");
		file.deleteOnExit();
		Files.writeString(file.toPath(), seed.toString(), StandardCharsets.UTF_8);
		// Set before TestEnv.server() below, and cleared in tearDown so later tests do not see the
		// edited seed.
		System.setProperty("stub.seed", file.getPath());
		TestEnv.server();
	}

	@After
	public void tearDown() {
		System.clearProperty("stub.seed");
	}

	private static Account account() {
		return SchoolApp.getInstance().getAccountManager().getAccount();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static ListView menu() {
		// The class menu is read from the latest popup window Robolectric recorded, whose content
		// view is a ListView.
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Opens the class menu (again, until it lists both classes) and picks its second row. */
	private static void pickSecond(View info) {
		// The click sits inside the wait, so the menu is opened again on each poll until it lists
		// two entries.
		waitFor(() -> {
			info.findViewById(R.id.user_classes).performClick();
			return menu().getAdapter().getCount() == 2;
		});
		// Position 1 picks the second class or child in the menu.
		menu().performItemClick(null, 1, 0);
	}

	@Test
	public void teacherSwitchesClass() {
		MainActivity main = TestEnv.launch(MainActivity.class, TestEnv.signIn(TEACHER, PASSWORD));
		View info = page(main, 7, UserInfoFragment1.class).getView();
		assertEquals("王老师", text(info, R.id.user_name));
		assertEquals("一年级(1)班", text(info, R.id.user_classes));
		pickSecond(info);
		assertEquals("二年级(2)班", text(info, R.id.user_classes));
		// The switch is checked both on screen and in the stored account.
		assertEquals(102, account().getClassId());
		assertEquals("二年级(2)班", account().getClassName());
	}

	@Test
	public void parentSwitchesChild() {
		MainActivity main = TestEnv.launch(MainActivity.class, TestEnv.signIn(PARENT, PASSWORD));
		View info = page(main, 7, UserInfoFragment1.class).getView();
		assertEquals("李小明的家长", text(info, R.id.user_name));
		pickSecond(info);
		assertEquals("李小华的家长", text(info, R.id.user_name));
		assertEquals("二年级(2)班", text(info, R.id.user_classes));
		// For a parent, switching child moves the account's user id to the child's id 2004 and its
		// class to 102.
		assertEquals(2004, account().getUserId());
		assertEquals(102, account().getClassId());
	}

	/** Only the older settings grid (PersonalSettingFragment) starts the avatar upload; here it sits on the main screen. */
	@Test
	public void newAvatarUploadsAndShowsOnTheProfile() {
		// A controller is kept so the main screen can be paused while the photo screen runs and
		// resumed afterwards.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, TestEnv.signIn(PARENT, PASSWORD));
		MainActivity main = c.setup().get();
		ImageView avatar = (ImageView) page(main, 7, UserInfoFragment1.class).getView().findViewById(R.id.info_user_avatar);
		// Samples pixel (5, 5) of the shown bitmap and treats a blue channel above 200 as the new
		// avatar. The fill 0xFF2050E0 has blue 0xE0, which is 224.
		BooleanSupplier blue = () -> avatar.getDrawable() instanceof BitmapDrawable
				&& Color.blue(((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(5, 5)) > 200;
		assertFalse(blue.getAsBoolean()); // the default picture
		PersonalSettingFragment grid = new PersonalSettingFragment();
		main.getSupportFragmentManager().beginTransaction().add(grid, "grid").commit();
		main.getSupportFragmentManager().executePendingTransactions();
		((GridView) grid.getView().findViewById(R.id.presonal_setting_gridview)).performItemClick(null, 5, 5);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(null, 0, 0);
		// The main screen starts the photo screen for a result, and that request's intent is used
		// to launch it.
		SendPhotoActivity send = TestEnv.launch(SendPhotoActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);
		c.pause();
		Intent camera = shadowOf(send).getNextStartedActivityForResult().intent;
		// The photo screen's first request is answered OK with an empty intent, after which it is
		// expected to ask for a crop.
		shadowOf(send).receiveResult(camera, Activity.RESULT_OK, new Intent());
		Intent crop = shadowOf(send).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap face = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
		face.eraseColor(0xFF2050E0);
		// The crop result carries a 240 by 240 bitmap filled with 0xFF2050E0 in its data extra.
		shadowOf(send).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", face));
		send.findViewById(R.id.upload_button).performClick();
		waitFor(send::isFinishing);
		// After the upload, the photo screen must finish with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());

		// The main screen is resumed before waiting for the blue picture on the profile.
		c.resume();
		waitFor(blue);
	}
}
