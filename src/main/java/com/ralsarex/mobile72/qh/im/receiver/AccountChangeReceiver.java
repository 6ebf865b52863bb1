/*
 * Reacts to any broadcast it receives by asking the application's account manager to sync with the
 * argument true. It never reads the intent.
 */
package com.ralsarex.mobile72.qh.im.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsarex.mobile72.qh.SchoolApp;

public class AccountChangeReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		SchoolApp.getInstance().getAccountManager().sync(true);
	}

}
