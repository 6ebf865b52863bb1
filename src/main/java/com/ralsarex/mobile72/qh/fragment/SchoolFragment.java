/*
 * Base fragment that shares app-wide services and forwards Activity-style calls to its host, which
 * must be a SchoolActivity. The constructor captures the task manager, account manager and data
 * source from the SchoolApp singleton. onCreate registers the fragment as a task manager data
 * listener and onDestroy unregisters it, so onUpdate can only be reached between those calls.
 * Failed requests go through onRequestFail, which turns the carried exception into a toast or into
 * the host's token-expiry handling.
 */
package com.ralsarex.mobile72.qh.fragment;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;

import com.ralsarex.lib.exception.NetworkNotAvaiableException;
import com.ralsarex.lib.exception.SchoolException;
import com.ralsarex.lib.exception.ServerException;
import com.ralsarex.lib.exception.TokenExpiresException;
import com.ralsarex.mobile72.qh.AccountManager;
import com.ralsarex.mobile72.qh.Consts;
import com.ralsarex.mobile72.qh.ISchoolComponent;
import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.activity.utils.CleanUtil;
import com.ralsarex.mobile72.qh.data.Account;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.RemoteErrorData;
import com.ralsarex.mobile72.qh.datasource.DataSource;
import com.ralsarex.mobile72.qh.fragment.dialog.SchoolDialogFragment;
import com.ralsarex.mobile72.qh.task.TaskManager;
import com.ralsarex.mobile72.qh.task.shequ.GetUserInfoTask;
import com.ralsarex.mobile72.qh.task.shequ.OAuthTask;
import com.ralsarex.mobile72.qh.utils.L;
import com.ralsarex.mobile72.qh.utils.UIUtilities;

/**
 * 通用Fragment基类
 *
 */
public class SchoolFragment extends Fragment implements ISchoolComponent,
		TaskManager.DataUpdateListener, Consts.DATA_TYPE {

	/**
	 * Request code that every plain startActivity call carries, because startActivity is rerouted
	 * through the host's startActivityForResult.
	 */
	public static final int REQUEST_FIRST_USER = 1;
	protected SchoolApp mSchoolApp;
	protected TaskManager mTaskManager;
	protected AccountManager mAccountManager;
	protected DataSource mDataSource;
	private OAuthTask mOAuthTask;
	private GetUserInfoTask getUserInfo;
	public DataSource getDataSource() {
		return mDataSource;
	}

	public AccountManager getAccountManager() {
		return mAccountManager;
	}

	public TaskManager getTaskManager() {
		return mTaskManager;
	}

	public static final int RESULT_TOKEN_EXPIRES = 2;
	
	
	

	/**
	 * Runs before the fragment is attached, so SchoolApp.getInstance must already return the app
	 * with its managers. The references are kept for the fragment's whole life.
	 */
	public SchoolFragment() {
		mSchoolApp = SchoolApp.getInstance();
		mTaskManager = mSchoolApp.getTaskManager();
		mAccountManager = mSchoolApp.getAccountManager();
		mDataSource = mSchoolApp.getDataSource();
	}

	protected int theme = -1;

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		L.d(this, "onActivityCreated() called");
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDetach() {
		
		super.onDetach();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pairs with the unregister call in onDestroy. Moving one without the other either leaves
		// a destroyed fragment registered or misses updates.
		mTaskManager.registerDataListener(this);
		L.d(this, "onCreate() called");
	}

	@Override
	public void onResume() {
		super.onResume();
		L.d(this, "onResume() called");
	}

	@Override
	public void onPause() {
		super.onPause();
		L.d(this, "onPause() called");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		L.d(this, "onDestroy() called");
		mTaskManager.unregisterDataListener(this);
		CleanUtil.cancelTask(mOAuthTask);
	    CleanUtil.cancelTask(getUserInfo);

	}

	/**
	 * Empty by default; subclasses override it to react to data the task manager reports.
	 */
	@Override
	public void onUpdate(int dataType, BaseData data, boolean success) {
	}

	@Override
	public void startActivity(Intent intent) {
		// Every plain start becomes a start-for-result on the host with REQUEST_FIRST_USER, so the
		// result is delivered to the activity's onActivityResult.
		getSchoolActivity().startActivityForResult(intent, REQUEST_FIRST_USER);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		getSchoolActivity().startActivityForResult(intent, requestCode);
	}

	/**
	 * data must be a RemoteErrorData, since it is cast without a check. The instanceof tests run
	 * in order and the first match wins, and an unmatched exception gets a fixed fallback toast.
	 * Example: a TokenExpiresException that matches none of the earlier types ends in the host's
	 * onTokenExpires.
	 */
	protected void onRequestFail(BaseData data) {
		RemoteErrorData err = (RemoteErrorData) data;
		Exception e = err.getException();
		if (e instanceof NetworkNotAvaiableException) {
			UIUtilities.showToast(getSchoolActivity(),
					R.string.network_not_avaiable);
		}
		
		else if (e instanceof ServerException) {
			onServerException((ServerException) e);
		} else if (e instanceof SchoolException) {
			onSchoolException((SchoolException) e);
		} else if (e instanceof TokenExpiresException) {
                       onTokenExpires();
		}else{
			UIUtilities.showToast(getSchoolActivity(), "网络异常");
		}
	}

	@Override
	public void onTokenExpires() {
		// What token expiry does is decided by the host activity; this fragment adds nothing.
		getSchoolActivity().onTokenExpires();
        } 

	protected void onServerException(ServerException e) {
		L.e(this, e);
		UIUtilities.showToast(getSchoolActivity(), R.string.server_error);
	}

	protected void onSchoolException(SchoolException e) {
		UIUtilities.showToast(getSchoolActivity(), e.getDesc());
	}

	protected <T extends SchoolDialogFragment> void dismissDialog(Class<T> clss) {
		getSchoolActivity().dismissDialog(clss);
	}

	protected View findViewById(int id) {
		// Searches only this fragment's own view, so it works only after onCreateView has returned
		// one. findViewByIdWithActivity searches the host's window instead.
		return getView().findViewById(id);
	}

	protected View findViewByIdWithActivity(int id) {
		return getSchoolActivity().findViewById(id);
	}

	protected void finish() {
		getSchoolActivity().finish();
	}

	public Context getApplicationContext() {
		return getSchoolActivity().getApplicationContext();
	}

	/**
	 * @return
	 * @see android.app.Activity#getComponentName()
	 */
	protected ComponentName getComponentName() {
		return getSchoolActivity().getComponentName();
	}

	/**
	 * @return
	 * @see android.app.Activity#getContentResolver()
	 */
	protected ContentResolver getContentResolver() {
		return getSchoolActivity().getContentResolver();
	}

	/**
	 * @return
	 * @see android.app.Activity#getIntent()
	 */
	protected Intent getIntent() {
		return getSchoolActivity().getIntent();
	}

	/**
	 * @return
	 * @see android.app.Activity#getLayoutInflater()
	 */
	public LayoutInflater getLayoutInflater() {
		return getSchoolActivity().getLayoutInflater();
	}

	/**
	 * @return
	 * @see android.app.Activity#getPackageManager()
	 */
	protected PackageManager getPackageManager() {
		// Goes through the application object rather than the host, so it does not need the
		// fragment to be attached.
		return mSchoolApp.getPackageManager();
	}

	/**
	 * @return
	 * @see android.support.v4.app.FragmentActivity#getSupportFragmentManager()
	 */
	public FragmentManager getSupportFragmentManager() {
		// This helper checks for a missing host; the neighbouring helpers dereference
		// getSchoolActivity directly and require attachment.
		return getSchoolActivity() == null ? null : getSchoolActivity()
				.getSupportFragmentManager();
	}

	/**
	 * @param name
	 * @return
	 * @see android.app.Activity#getSystemService(java.lang.String)
	 */
	protected Object getSystemService(String name) {
		return getSchoolActivity().getSystemService(name);
	}

	protected SchoolActivity getSchoolActivity() {
		// The cast assumes the host is a SchoolActivity. getActivity returns null while the
		// fragment is detached.
		return (SchoolActivity) getActivity();
	}

	/**
	 * @param intent
	 * @see android.app.Activity#setIntent(android.content.Intent)
	 */
	protected void setIntent(Intent intent) {
		getSchoolActivity().setIntent(intent);
	}
 
	protected void setResult(int resultCode) {
		getSchoolActivity().setResult(resultCode);
	}

	protected <T extends DialogFragment> T showDialog(Class<T> clss) {
		return getSchoolActivity().showDialog(clss);
	}

	protected <T extends DialogFragment> T showDialog(Class<T> clss,
			Bundle bundle) {
		return getSchoolActivity().showDialog(clss, bundle);
	}

	protected Dialog showDialog(int id) {
		getSchoolActivity().showDialog(id);
		return null;
	}

	protected void showDialog(int id, Bundle args) {
		getSchoolActivity().showDialog(id, args);
	}

	

	public void showToast(int message) {
		UIUtilities.showToast(getSchoolActivity(), message);
	}

	public void showToast(String text) {
		UIUtilities.showToast(getSchoolActivity(), text);
	}

	public void startManagingCursor(Cursor c) {
		getSchoolActivity().startManagingCursor(c);
	}

	protected <T extends DialogFragment> T showDialogAllowingStateLoss(
			Class<T> class1) {
		// Same as showDialog(Class) except that the host's showDialogAllowingStateLoss is called,
		// with a null bundle.
		return getSchoolActivity().showDialogAllowingStateLoss(class1, null);
	}

	@Override
	public Account getAccount() {
		// Returns null instead of throwing when there is no account. The IllegalStateException is
		// caught at once and only its stack trace is printed, as are any other exceptions from the
		// lookup.
		Account account = null;
		try {
			account = SchoolApp.getInstance().getAccountManager().getAccount();
			if (account == null) {
				throw new IllegalStateException("account is null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return account;
	}

	@Override
	public boolean isTeacher() {
		// Reads the account through getAccount twice. The result is true only when the user type
		// is exactly 1, and false when there is no account; isParent does the same with 3.
		return getAccount() != null? getAccount().getUserType() == 1 : false;
	}

	@Override
	public boolean isParent() {
		return getAccount() != null? getAccount().getUserType() == 3 : false;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is also handed to the host activity, so the host's onActivityResult runs for
		// results that are delivered to this fragment.
		getSchoolActivity().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public String getAccountName() {
		Account account = getAccount();
		return account != null ? account.getAccountName() : null;
	}
}
