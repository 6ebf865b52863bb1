/*
 * Registers as a broadcast receiver whose onReceive ignores both the context and the intent.
 */
package com.ralsarex.mobile72.qh.im.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 短信剩余数量接收
 */
public class SmsCountReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
