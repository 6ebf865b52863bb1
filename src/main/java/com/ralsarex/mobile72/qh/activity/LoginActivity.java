/*
 * Login screen that checks that both fields are filled, shows a progress dialog, and asks the task
 * manager to log in with device details. The reply comes to onUpdate as code 1. On success, if the
 * description is "登录成功" and the user type is allowed, it stores a login flag, saves the account as
 * the default with its token and class data, syncs accounts, refreshes the skin, and opens
 * MainActivity. Saved accounts are reloaded into a popup under the username field on every resume;
 * picking one fills the fields, and each popup row can delete its account. Back must be pressed
 * twice within two seconds to exit.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.Account;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.LoginResult;
import com.ralsarex.mobile72.qh.data.ParentClass;
import com.ralsarex.mobile72.qh.data.adapter.IGetView;
import com.ralsarex.mobile72.qh.data.adapter.ListDataAdapter;
import com.ralsarex.mobile72.qh.data.clazzwork.User;
import com.ralsarex.mobile72.qh.datasource.DataSource;
import com.ralsarex.mobile72.qh.fragment.dialog.ProgressDialogFragment;
import com.ralsarex.mobile72.qh.skin.SkinManager;
import com.ralsarex.mobile72.qh.utils.ArrayUtils;
import com.ralsarex.mobile72.qh.utils.ImageUtils;
import com.ralsarex.mobile72.qh.utils.L;
import com.ralsarex.mobile72.qh.utils.UIUtilities;
import com.ralsarex.mobile72.qh.utils.Utilities;
import com.ralsarex.mobile72.qh.widget.ListPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends SchoolActivity {

	/**
	 * Key set to 1 in the "test" preferences after each accepted login.
	 */
	private static final String LOGIN_STATUS = "login_status";
	private static final String TAG = "LoginActivity";

	private EditText mUsernameEdit;
	private EditText mPasswordEdit;
	private String mAccountName;
	private String mAccountPassword;

	private ImageView mHistoryIv;
	private ListPopupWindow mPopWindow;
	private ListDataAdapter<Account> mAdapter;
	private User user;
	private Context mContext;


	private Animation mRotateUpAnima;
	private Animation mRotateDownAnima;
	
	/**
	 * Set by the first back press and cleared by a timer after 2000 ms; a second press while set
	 * exits.
	 */
	private boolean isExit = false;

	private LoginResult mLoginResult = null;

	/**
	 * Binds one saved account per popup row; its delete icon removes that account by name and
	 * rebuilds the popup.
	 */
	private IGetView mGetView = new IGetView() {

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null)
				view = LayoutInflater.from(LoginActivity.this).inflate(
						R.layout.account_item, parent, false);
			final Account account = (Account) mAdapter.getItem(position);
			final TextView nameView = (TextView) view
					.findViewById(R.id.account_name);
			nameView.setText(account.getAccountName());
			View delView = view.findViewById(R.id.delete_account);
			delView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					deleteAccount(account.getAccountName());
				}
			});
			return view;
		}

	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here, so it never reaches the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void exitBy2Click() {
		if (isExit == false) {
			isExit = true;
			Toast.makeText(this, "再按一次退出校讯通", Toast.LENGTH_SHORT).show();
			// The reset runs on the timer's own thread 2000 ms later; a second press before then
			// finishes and ends the process with System.exit(0).
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);
		} else {
			finish();
			System.exit(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume keeps the popup in step with accounts added or deleted while
		// away.
		loadHistoryAccounts();
	}

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.login_new);
		// Both image caches are emptied each time the login screen is created.
		ImageUtils.clearDiskCache();
		ImageUtils.clearMemoryCache();
		mContext = this;
		mRotateUpAnima = AnimationUtils
				.loadAnimation(mContext, R.anim.arrow_up);
		mRotateDownAnima = AnimationUtils.loadAnimation(mContext,
				R.anim.arrow_down);
		mHistoryIv = (ImageView) findViewById(R.id.show_history_accounts);
		mUsernameEdit = (EditText) findViewById(R.id.input_username);
		mPasswordEdit = (EditText) findViewById(R.id.input_password);
		mPasswordEdit
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean result = false;
						// IME_NULL (for example, a hardware Enter key) only hides the keyboard and
						// consumes the event; other actions return false and get default handling.
						if (actionId == EditorInfo.IME_NULL) {
							hideKeyboard(mPasswordEdit.getWindowToken());
							result = true;
						}
						return result;
					}
				});

		TextView forgetPwdLink = (TextView) findViewById(R.id.reset_password_link);
		forgetPwdLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendToForgetPasswordActivity();
			}
		});

		mHistoryIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showHistoryAccounts();
				// The arrow animation plays on every tap, even when no popup exists.
				mHistoryIv.startAnimation(mRotateDownAnima);
			}
		});
		Button loginButton = (Button) findViewById(R.id.login);
		loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	private void sendToForgetPasswordActivity() {
		startActivity(new Intent(this, ResetPasswordActivity.class));
	}

	private void showHistoryAccounts() {
		// mPopWindow is null when no accounts are saved, so a tap then shows nothing; otherwise
		// each tap toggles the popup.
		if (mPopWindow != null) {
			if (!mPopWindow.isShowing()) {
				mPopWindow.show();
			} else {
				mPopWindow.dismiss();
			}
		}
	}

	private void loadHistoryAccounts() {
		Account[] accounts = mDataSource.getAccounts();
		// The popup is created once and reused; its adapter and click listener are replaced on
		// each reload. With zero accounts it is dropped to null.
		if (accounts.length > 0) {
			mAdapter = ListDataAdapter.createAdapter(mDataSource.getAccounts(),
					mGetView);
			if (mPopWindow == null)
				mPopWindow = new ListPopupWindow(this);
			mPopWindow.setAnchorView(mUsernameEdit);
			mPopWindow.setAdapter(mAdapter);
			mPopWindow.setModal(true);
			mPopWindow
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							updateWidget((Account) mAdapter.getItem(position));
							mPopWindow.dismiss();
							mHistoryIv.startAnimation(mRotateUpAnima);
						}
					});
		} else {
			mPopWindow = null;
		}
	}

	private void updateWidget(Account account) {
		mUsernameEdit.setText(account.getAccountName());
		// The password is filled only when remember is 1; onLoginSucceed always saves accounts
		// with remember 1.
		if (account.getRemember() == 1) {
			mPasswordEdit.setText(account.getAccountPassword());
		}
	}

	private void deleteAccount(String accountName) {
		mDataSource.deleteAccount(accountName);
		// Dismiss before reloading, because deleting the last account sets mPopWindow to null.
		mPopWindow.dismiss();
		loadHistoryAccounts();
	}

	private void login() {
		mAccountName = mUsernameEdit.getEditableText().toString();
		mAccountPassword = mPasswordEdit.getEditableText().toString();
		// TextUtils.isEmpty checks only length, so a field of spaces counts as filled.
		if (!TextUtils.isEmpty(mAccountName)
				&& !TextUtils.isEmpty(mAccountPassword)) {
			// The dialog stays up until onUpdate handles code 1 or 244, or until it is cancelled.
			showDialog(LoginingDialog.class);
			startLogin(mAccountName, mAccountPassword);
		} else {
			UIUtilities.showToast(LoginActivity.this,
					R.string.empty_username_password);
			return;
		}
	}

	private void startLogin(String username, String password) {
		if (mUsernameEdit.isFocused()) {
			hideKeyboard(mUsernameEdit.getWindowToken());
		}

		if (mPasswordEdit.isFocused()) {
			hideKeyboard(mPasswordEdit.getWindowToken());
		}
		MobclickAgent.onEvent(LoginActivity.this, "login");
		// The login request also carries 0L, the device model, the SDK level, the IMEI and the
		// current time as text.
		getTaskManager().login(username, password, 0L, Utilities.model(),
				Utilities.sdk(), Utilities.getIMEI(this),
				Utilities.formatNow(null));
	}

	private void onLoginSucceed() {
		L.d(this, "onLoginSucceed");
		// Keys are the account columns passed to addAccount.
		ContentValues cv = new ContentValues();

		cv.put("account_name", mAccountName);
		cv.put("account_password", mAccountPassword);
		cv.put("remember", 1);
		DataSource dataSource = getDataSource();
		cv.put("user_name", mLoginResult.getName());
		cv.put("user_type", mLoginResult.getType());
		cv.put("xxt_access_token", mLoginResult.getAccessToken());
		cv.put("flag_is_default", 1);
		cv.put("last_login_date", System.currentTimeMillis());
		// 3: 家长
		if (mLoginResult.getType() == 3) {
			cv.put("id", mLoginResult.getId());
			ParentClass firstPc = ArrayUtils.first(mLoginResult
					.getParentClassList());
			if (firstPc != null) {
				cv.put("current_class_id", firstPc.getClassId());
				cv.put("current_class_name", firstPc.getClassName());
				cv.put("user_id", firstPc.getChildId());
				cv.put("im_id", mAccountName);
				dataSource.insertParentClass(mAccountName,
						mLoginResult.getParentClassList());
			}
		// 1: 老师
		} else if (mLoginResult.getType() == 1) {
			cv.put("current_class_id", mLoginResult.getClassId());
			cv.put("current_class_name", mLoginResult.getClassName());
			cv.put("user_id", mLoginResult.getId());
			cv.put("im_id", mLoginResult.getId());
		}
		// The existing default is cleared before this row, flagged flag_is_default 1, is added.
		dataSource.clearDefaultAccount();
		dataSource.addAccount(cv);
		getAccountManager().sync(false);
		SkinManager.getinstance(this).refreshPersist();
		sendToMainActivity();
	}

	private void sendToMainActivity() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	/**
	 * Type 1 needs a non-zero class id, type 3 needs at least one class entry, and every other
	 * type is refused; each refusal shows its own toast.
	 */
	private boolean isAllowLogin() {
		boolean allowLogin = true;
		int userType = mLoginResult.getType();
		if (userType == 1) {
			if (mLoginResult.getClassId() == 0) {
				UIUtilities.showToast(this, R.string.teahcer_has_no_class);
				allowLogin = false;
			}
		} else if (userType == 3) {
			if (mLoginResult.getParentClassList() == null
					|| mLoginResult.getParentClassList().size() == 0) {
				UIUtilities.showToast(this, R.string.parent_has_no_child);
				allowLogin = false;
			}
		} else {
			UIUtilities.showToast(this, R.string.user_has_no_type);
			allowLogin = false;
		}
		return allowLogin;
	}

	@Override
	public void onUpdate(int what, BaseData result, boolean successed) {
		// A successful reply must also carry exactly the description "登录成功"; any other description
		// is shown as a toast, and a failed request goes to onRequestFail. In every case the
		// dialog is dismissed.
		if (what == 1) {
			if (successed) {
				mLoginResult = (LoginResult) result;
				if (result instanceof LoginResult) {
					mLoginResult = (LoginResult) result;
						if (mLoginResult.getDesc().equals("登录成功")) {
							if (isAllowLogin()) {
								SharedPreferences mySharedPreferences = getSharedPreferences(
										"test", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = mySharedPreferences.edit();
								editor.putInt(LOGIN_STATUS, 1);
								editor.commit();
								onLoginSucceed();
								UIUtilities.showToast(mContext, "登录成功");
							}
						} else {
							UIUtilities.showToast(mContext, mLoginResult.getDesc());
						}
					}
			} else {
				onRequestFail(result);
			}
			dismissDialog(LoginingDialog.class);
		}
		// For code 244, only failures are reported; the dialog is dismissed either way.
		if (what == 244) {
			if (!successed) {
				onRequestFail(result);
			}
			dismissDialog(LoginingDialog.class);
		}
	}

	public static class LoginingDialog extends ProgressDialogFragment {
		@Override
		protected String getMessage() {
			return getString(R.string.logining);
		}

		@Override
		protected void onCancel() {
			// Cancelling the dialog stops every running task, which abandons a login that is still
			// pending.
			mTaskManager.stopAll();
		}
	}
}
