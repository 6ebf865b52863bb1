/*
 * Receives a broadcast and asks the app's shared TaskManager to run getAVATAR_chage; it does
 * nothing else.
 */
package com.ralsarex.mobile72.qh.fragment.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralsarex.mobile72.qh.Consts;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.task.TaskManager;

/**
 * 短信的广播接收者
 */

public class SmsBroadCastReceiver extends BroadcastReceiver implements
		TaskManager.DataUpdateListener, Consts.DATA_TYPE {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("", "SmsBroadCastReceiver===========");
		SchoolApp mApp = SchoolApp.getInstance();
		TaskManager mTaskManager = mApp.getTaskManager();
		mTaskManager.getAVATAR_chage();
	}

	/**
	 * Empty, so any result this listener is given is dropped.
	 */
	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		
		
	}

}
