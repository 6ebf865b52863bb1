/*
 * Base activity that connects each screen to the shared application singleton. onCreate pulls the
 * data source, task manager and account manager from SchoolApp and registers the activity as a
 * data listener, and onDestroy unregisters it, so those two calls bracket the activity's life.
 * Task results arrive through onUpdate. Failures can be routed to onRequestFail, which picks a
 * toast or a hook by exception type. Resume and pause are reported to MobclickAgent analytics, and
 * the dialog helpers tag each fragment with its class's simple name so dismissDialog can find it
 * again.
 */
package com.ralsarex.mobile72.qh.activity.base;

import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.inputmethod.InputMethodManager;

import com.ralsarex.lib.exception.NetworkNotAvaiableException;
import com.ralsarex.lib.exception.SchoolException;
import com.ralsarex.lib.exception.ServerException;
import com.ralsarex.mobile72.qh.AccountManager;
import com.ralsarex.mobile72.qh.Consts;
import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.RemoteErrorData;
import com.ralsarex.mobile72.qh.datasource.DataSource;
import com.ralsarex.mobile72.qh.fragment.dialog.SchoolDialogFragment;
import com.ralsarex.mobile72.qh.task.TaskManager;
import com.ralsarex.mobile72.qh.utils.L;
import com.ralsarex.mobile72.qh.utils.UIUtilities;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity implements TaskManager.DataUpdateListener, Consts.DATA_TYPE {

	protected SchoolApp mApp;

	protected DataSource mDataSource;

	protected TaskManager mTaskManager;

	protected AccountManager mAccountManager;

	protected void Ld(String msg) {
		L.d(this, msg);
	}

	protected void Lw(String msg) {
		L.w(this, msg);
	}

	protected void Le(String msg) {
		L.e(this, msg);
	}

	protected void Le(Exception e) {
		L.e(this, e);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		L.d(this, "onCreate()");
		mApp = SchoolApp.getInstance();
		mDataSource = mApp.getDataSource();
		mTaskManager = mApp.getTaskManager();
		mAccountManager = mApp.getAccountManager();

		// Runs only after mTaskManager is assigned above; it is paired with unregisterDataListener
		// in onDestroy.
		mTaskManager.registerDataListener(this);
	}

	public boolean isNetworkAvailable() {
		return mApp.isNetworkAvailable();
	}

	public DataSource getDataSource() {
		return mDataSource;
	}

	public TaskManager getTaskManager() {
		return mTaskManager;
	}

	public AccountManager getAccountManager() {
		return mAccountManager;
	}

	@Override
	protected void onStart() {
		super.onStart();
		L.d(this, "onStart()");
	}

	@Override
	protected void onResume() {
		super.onResume();
		L.d(this, "onResume()");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		L.d(this, "onPause()");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		L.d(this, "onStop()");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		L.d(this, "onDestroy()");
		mTaskManager.unregisterDataListener(this);
	}

	/**
	 * Empty callback from the task manager; subclasses override it to react to the request
	 * identified by what.
	 */
	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
	}

	/**
	 * Expects data to be a RemoteErrorData, and any other BaseData fails this cast.
	 * ServerException is tested before SchoolException, so a server error never reaches
	 * onSchoolException. An exception of none of the three types produces no message.
	 */
	protected void onRequestFail(BaseData data) {
		RemoteErrorData error = (RemoteErrorData) data;
		Exception exception = error.getException();
		if (exception instanceof NetworkNotAvaiableException) {
			UIUtilities.showToast(this, R.string.network_not_avaiable);
		} else if (exception instanceof ServerException) {
			onServerException((ServerException) exception);
		} else if (exception instanceof SchoolException) {
			onSchoolException((SchoolException) exception);
		}
	}

	/**
	 * Logs the exception and shows only a generic server-error toast; the server's own text is not
	 * shown.
	 */
	protected void onServerException(ServerException exception) {
		Le(exception);
		UIUtilities.showToast(this, R.string.server_error);
	}

	/**
	 * Shows the exception's description text directly as the toast.
	 */
	protected void onSchoolException(SchoolException exception) {
		UIUtilities.showToast(this, exception.getDesc());
	}

	/**
	 * hide keyboard
	 */
	public void hideKeyboard(IBinder token) {
		// Hides the soft keyboard of the window that owns token; the flags value 0 requests no
		// special hide behaviour.
		InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(token, 0);
	}


	/**
	 * Show dialog
	 */
	public <T extends DialogFragment> T showDialog(Class<T> clss) {
		return showDialog(clss, null);
	}

	/**
	 * Creates the dialog by reflection, so clss needs a no-argument constructor that newInstance
	 * can call. Any failure, including one thrown by show, is logged and null is returned. The tag
	 * is the simple class name, which dismissDialog searches for.
	 */
	public <T extends DialogFragment> T showDialog(Class<T> clss, Bundle args) {
		DialogFragment dialog = null;
		try {
			dialog = clss.newInstance();
			dialog.setArguments(args);
			dialog.show(getSupportFragmentManager(), clss.getSimpleName());
		} catch (Exception e) {
			Le(e);
			dialog = null;
		}
		// dialog was created from clss or is null, so this unchecked cast matches T.
		return (T) dialog;
	}

	public <T extends SchoolDialogFragment> void dismissDialog(Class<T> clss) {
		// Finds the fragment by the simple-name tag that the show methods use; a fragment under
		// that tag must be a SchoolDialogFragment for the cast to succeed.
		SchoolDialogFragment fragment = (SchoolDialogFragment) getSupportFragmentManager().findFragmentByTag(clss.getSimpleName());
		if (fragment != null) {
			try {
				fragment.dismiss();
			} catch (Exception e) {
				Le(e);
			}
		}
	}

	/**
	 * Same as showDialog, but the add is committed with commitAllowingStateLoss, so it can run
	 * after the activity state is saved, with the dialog possibly not restored afterwards.
	 */
	public <T extends DialogFragment> T showDialogAllowingStateLoss(Class<T> clss, Bundle args) {
		DialogFragment dialog = null;
		try {
			dialog = clss.newInstance();
			dialog.setArguments(args);
			final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(dialog, clss.getSimpleName());
			ft.commitAllowingStateLoss();
		} catch (Exception e) {
			Le(e);
			dialog = null;
		}
		return (T) dialog;
	}
}
