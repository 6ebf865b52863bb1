package com.ralsarex.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Questions about the device's active network.
 */
public class NetWorkUtils {

	/** There is an active network and it is connected. */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/** The active network is Wi-Fi. */
	public static boolean isNetworkWifi(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}
}
