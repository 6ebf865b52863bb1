/*
 * Unbound service that requests the remaining SMS count for the current account through the shared
 * TaskManager each time it is started. It registers itself as a data listener in onCreate and
 * unregisters in onDestroy, so updates reach it only while the service exists. The request chooses
 * between two TaskManager overloads by user type. Results arrive through onUpdate, which only logs
 * them.
 */
package com.ralsarex.mobile72.qh.task;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralsarex.lib.util.LogUtils;
import com.ralsarex.mobile72.qh.Consts;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.data.Account;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.utils.DateUtils;
import com.ralsarex.mobile72.qh.utils.L;
import com.ralsarex.mobile72.qh.utils.SmsCountUtils;

import java.util.Calendar;

public class PullService extends Service implements
		TaskManager.DataUpdateListener, Consts.DATA_TYPE {
	SchoolApp mApp;
	protected TaskManager mTaskManager;

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtils.d("PullService onCreate");
		mApp = SchoolApp.getInstance();
		mTaskManager = mApp.getTaskManager();
		mTaskManager.registerDataListener(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// The default onStartCommand calls onStart, which is where the SMS request is made on each
		// start.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		LogUtils.d("PullService onStart");
		getsmscount();
	}

	private void getsmscount() {
		try {
			Account account = mApp.getAccountManager().getAccount();
			// User type 3 uses the overload that also passes the user id. Both overloads send the
			// account name and the current month formatted for the request.
			if (account.getUserType() == 3) {
				mTaskManager.getsmsCount(account.getUserId(), account
						.getUserType(),
						SmsCountUtils.getinstance(getApplication()), account
								.getAccountName(), DateUtils
								.getSmsMonthRequestFormat(Calendar
										.getInstance()));
			} else {
				mTaskManager.getsmsCount(account.getUserType(), SmsCountUtils
						.getinstance(getApplication()), account
						.getAccountName(), DateUtils
						.getSmsMonthRequestFormat(Calendar.getInstance()));
			}
		} catch (Exception ee) {

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mTaskManager.unregisterDataListener(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		switch (what) {

		// SMS count result
		case 60:
			L.d(this, "GET_SMS_COUNT");
			break;
		}
	}

}
