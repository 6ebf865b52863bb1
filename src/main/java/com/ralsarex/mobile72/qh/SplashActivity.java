/*
 * Shows the splash layout, asks the task manager for version info, and starts an automatic login
 * when the guide is not due and a remembered account with a token exists. Both answers come back
 * through onUpdate: the version outcome sets checkversion and the login outcome sets login_status,
 * and each calls jump. jump posts a runnable that moves on only once checkversion is true and no
 * login is running. It opens the guide first when this version code has not shown it yet, then the
 * main screen after a successful login, and otherwise the login screen.
 */
package com.ralsarex.mobile72.qh;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.GuideActivity;
import com.ralsarex.mobile72.qh.activity.LoginActivity;
import com.ralsarex.mobile72.qh.activity.MainActivity;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.Account;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.VersionInfo;
import com.ralsarex.mobile72.qh.utils.Utilities;
import com.ralsarex.mobile72.qh.widget.CustomDialog;

public class SplashActivity extends SchoolActivity {
	/**
	 * Values for login_status; jump holds navigation while the status is RUNNING.
	 */
	private final int LOGIN_STATUS_NOT = 0;
	private final int LOGIN_STATUS_RUNNING = 1;
	private final int LOGIN_STATUS_SUCCESSED = 2;
	private final int LOGIN_STATUS_FAILED = 3;

	protected final SchoolApp mSchoolApp = SchoolApp.getInstance();
	private int login_status = LOGIN_STATUS_NOT;
	/**
	 * Becomes true when the version check fails or finds no update, or when the user accepts,
	 * cancels or dismisses the optional update dialog; until then jump schedules nothing.
	 */
	private boolean checkversion = false;
	/**
	 * Starts true, so if reading the package info fails in onCreate, the guide is still shown and
	 * auto-login is skipped.
	 */
	private Boolean guide_flag = true;
	private Account account;
	Handler handler = new Handler();

	private void sendToMainActivity() {
		Intent i = new Intent(SplashActivity.this, MainActivity.class);
		startActivity(i);
	}

	protected void removeSplashScreen() {
		finish();
	}

	private void sendToLoginActivity() {
		Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		showSplashScreen();// 显示欢迎页面
		// The result arrives later in onUpdate with code 54.
		mTaskManager.checkVersionInfo(Utilities.getClientInfo(this));
		try {
			PackageManager manager = getPackageManager();
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			int key = info.versionCode;
			String keyString = String.valueOf(key);
			// Preference key is the version code as a string; an absent key reads true, so a new
			// version code such as 12 after 11 shows the guide once before jump stores false.
			SharedPreferences userInfo = getSharedPreferences(
					"xxt_sx", 0);
			boolean t = userInfo.getBoolean(keyString, true);
			guide_flag = t;
		} catch (Exception e) {
		}

		account = mAccountManager.getAccount();
		// Without all of these conditions login_status stays NOT, so after the version check the
		// splash goes to the login screen.
		if (!guide_flag && account != null && account.getRemember() == 1
				&& !TextUtils.isEmpty(account.getimAccessToken())) {
			String name = account.getAccountName();
			String password = account.getAccountPassword();
			// 直接进行login
			login_status = 1;
			getTaskManager().login(name, password, 0l, Utilities.model(),
					Utilities.sdk(), Utilities.getIMEI(this),
					Utilities.formatNow(null));
		}

	}

	protected void showSplashScreen() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_screen);
	}

	/**
	 * Schedules the exit decision after delayed milliseconds, but only if the version check has
	 * finished; callers that come too early rely on the other result's later call.
	 */
	private void jump(long delayed) {
		if (checkversion) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Checked again because the runnable runs after the delay. Both results may have
					// posted one, so a splash already leaving does nothing.
					if (checkversion && !isFinishing()) {
						try {
							if (guide_flag) {
								PackageManager manager = getPackageManager();
								PackageInfo info = manager.getPackageInfo(
										getPackageName(), 0);
								int key = info.versionCode;
								String keyString = String.valueOf(key);
								SharedPreferences userInfo = getSharedPreferences("xxt_sx", 0);
								SharedPreferences.Editor editor = userInfo.edit();
								// The flag is written before the guide starts so a later launch
								// with the same version code skips it.
								editor.putBoolean(keyString, false);
								editor.commit();
								GuideActivity.start(SplashActivity.this,"splash");
								removeSplashScreen();
								return;
							}
						} catch (Exception e) {
						}
						// While login is still running nothing happens; the login result later
						// calls jump(0), which then passes because checkversion is already true.
						if (login_status != LOGIN_STATUS_RUNNING) {
							if (login_status == LOGIN_STATUS_SUCCESSED) {
								// 登陆成功
								sendToMainActivity();
							} else {
								// 没有登陆或者登陆失败
								sendToLoginActivity();
							}
							removeSplashScreen();
						}
					}
				}
			}, delayed);

		}
	}

	@Override
	public void onUpdate(int what, BaseData date, boolean successed) {
		// 54: version check result, 1: login result
		if (what == 54) {
			if (successed) {
				onCheckUpdateSuccessed(date);
			} else {
				checkversion = true;
				// A failed check does not block startup; navigation follows after one second.
				jump(1000);
			}
		} else if (what == 1) {
			if (successed) {
				login_status = LOGIN_STATUS_SUCCESSED;
				// If the version check has not finished yet, this call schedules nothing, and the
				// version result's own jump finishes the navigation.
				jump(0);
			} else {
				// 登陆失败
				login_status = LOGIN_STATUS_FAILED;
				jump(0);
			}
		}
	}

	private void onCheckUpdateSuccessed(BaseData data) {
		final VersionInfo info = (VersionInfo) data;
		if (info.isUpdate()) {
			if (info.isForce()) {
				// The forced dialog cannot be cancelled and neither button sets checkversion, so
				// no navigation is ever scheduled from it.
				new CustomDialog(this)
						.setTitle(R.string.verisonupdate)
						.setCancelable(false)
						.setCanceledOnTouchOutside(false)
						.setMessage(
								getResources().getString(
										R.string.verisonupdate_force)
										+ "\n\t" + info.getDescription())
						.setPositiveButton(R.string.verisonupdate_ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										update(info.getUrl());
									}
								})
						.setNegativeButton(R.string.verisonupdate_exit,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										mSchoolApp.stopself(SplashActivity.this, true, true);
									}
								}).show();

			} else {
				new CustomDialog(this)
						.setTitle(R.string.verisonupdate)
						.setMessage(
								getResources().getString(
										R.string.verisonupdate_wanted)
										+ "\n\t" + info.getDescription())
						.setPositiveButton(R.string.verisonupdate_ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										update(info.getUrl());
										// After sending the user to the update URL, startup
										// continues after 1000 ms as if the dialog were dismissed.
										checkversion = true;
										jump(1000);
									}
								})
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										checkversion = true;
										jump(1000);
									}
								})
						.setNegativeButton(R.string.cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										checkversion = true;
										jump(1000);
									}
								}).show();
			}
		} else {
			checkversion = true;
			jump(0);
		}
	}

	/**
	 * Returns 0 when the view intent starts and -1 if parsing or launching throws; the callers
	 * here ignore the result.
	 */
	private int update(String url) {
		int ret = -1;
		try {

			Uri uri = Uri.parse(url);
			Intent updateIntent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(updateIntent);
			ret = 0;

		} catch (Exception e) {
		}
		return ret;
	}

}
