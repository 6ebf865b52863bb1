package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for UMeng's analytics SDK, which is not served: the app reports its screens' resume and
 * pause here, and nothing is sent anywhere.
 */
public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}
}
