/*
 * Base for the app's screens that adds account access, a token-expiry chain and activity tracking.
 * Every startActivity becomes startActivityForResult with REQUEST_FIRST_USER. A non-root screen
 * that hits an expired token only sets RESULT_TOKEN_EXPIRES, which reaches its parent when it
 * finishes. Each parent then sets the same result and finishes, until the task root shows a
 * relogin dialog. Each instance records itself as the static top activity and registers with
 * SchoolApp, and it is removed in onDestroy.
 */
package com.ralsarex.mobile72.qh.activity.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.ralsarex.lib.exception.TokenExpiresException;
import com.ralsarex.mobile72.qh.ISchoolComponent;
import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.data.Account;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.RemoteErrorData;
import com.ralsarex.mobile72.qh.skin.SkinListener;
import com.ralsarex.mobile72.qh.utils.L;
import com.ralsarex.mobile72.qh.widget.CustomDialog;

public class SchoolActivity extends DecorTitleActivity implements SkinListener, ISchoolComponent {

	public static final int REQUEST_FIRST_USER = 1;
	public static final int RESULT_TOKEN_EXPIRES = 2;

	/**
	 * Overwritten by every onCreate and not changed elsewhere in this class, so it holds the most
	 * recently created instance.
	 */
	private static SchoolActivity topActivity;

	private CustomDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topActivity = this;
		SchoolApp.getInstance().addActivity(this);
	}

	public static SchoolActivity getTopSchoolActivity() {
		return topActivity;
	}

	@Override
	public void startActivity(Intent intent) {
		// Every plain start goes through startActivityForResult so a child's RESULT_TOKEN_EXPIRES
		// comes back to onActivityResult.
		super.startActivityForResult(intent, REQUEST_FIRST_USER);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		L.d(this, "onActivityResult:" + requestCode + " result:" + resultCode + " data:" + data);
		if (requestCode == REQUEST_FIRST_USER) {
			if (resultCode == RESULT_TOKEN_EXPIRES) {
				if (!isTaskRoot()) {// 当前Activity不是task root,交由root来处理
					// Skips the step when the activity is already finishing, so the result is not
					// set again.
					if (!isFinishing()) {
						setResult(RESULT_TOKEN_EXPIRES);
						finish();
					}
				} else {
					onTokenExpires();
				}
			}
		}
	}

	@Override
	public void onTokenExpires() {
		L.w(this, "TokenExpiresException");
		if (!isTaskRoot()) {// 当前Activity不是task root,交由root来处理
			setResult(RESULT_TOKEN_EXPIRES);
		} else {
			dialog = new CustomDialog(this);
			dialog.setTitle(R.string.user_token_expires);
			dialog.setMessage(R.string.user_token_expires_please_relogin);
			// Neither back nor an outside touch closes it; the only way out is the relogin button,
			// which calls mApp.logout.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setPositiveButton(R.string.relogin, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					mApp.logout(SchoolActivity.this);
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	@Override
	protected void onRequestFail(BaseData data) {
		// The base class first shows its toast for known exception types; the token case is added
		// on top.
		super.onRequestFail(data);
		RemoteErrorData error = (RemoteErrorData) data;
		Exception exception = error.getException();
		if (exception instanceof TokenExpiresException) {
			onTokenExpires();
		}
	}

	@Override
	public Account getAccount() {
		// Any failure, including a null account, is printed and turned into null, so callers get
		// null rather than an exception.
		Account account = null;
		try {
			account = getAccountManager().getAccount();
			if (account == null) {
				throw new IllegalStateException("account is null");
			}
		} catch (Exception e) {
			e.printStackTrace();
			account = null;
		}
		return account;
	}

	/**
	 * When getAccount returns null, this call and the two below throw NullPointerException.
	 */
	@Override
	public boolean isTeacher() {
		// 1: teacher
		return getAccount().getUserType() == 1;
	}

	@Override
	public boolean isParent() {
		// 3: parent
		return getAccount().getUserType() == 3;
	}

	@Override
	public String getAccountName() {
		return getAccount().getAccountName();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SchoolApp.getInstance().removeActivity(this);
	}
}
