/*
 * Cancels an AsyncTask, with interruption, unless it is null or finished.
 */
package com.ralsarex.mobile72.qh.activity.utils;

import android.os.AsyncTask;

public class CleanUtil {
	
	public static boolean cancelTask(AsyncTask<?, ?, ?> task) {
		if (!isAsynctaskFinished(task)) {
			boolean result = task.cancel(true);
			return result;
		}
		return false;
	}

	public static boolean isAsynctaskFinished(AsyncTask<?, ?, ?> task) {
		// A null task counts as finished, so cancelTask returns false for it.
		if (task == null || AsyncTask.Status.FINISHED == task.getStatus()) {
			return true;
		}
		return false;
	}
}
