/*
 * On any broadcast it logs the event, then logs the application out using the receiving context
 * and exits the application. Logout always runs before exit, and the intent is never inspected.
 */
package com.ralsarex.mobile72.qh.im.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralsarex.mobile72.qh.SchoolApp;

public class DisconnectReceiver extends BroadcastReceiver{
	private final static String TAG = "DisconnectReceiver";
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "receive disconnect");
		SchoolApp.getInstance().logout(context);
		SchoolApp.getInstance().exit();
	}
}
