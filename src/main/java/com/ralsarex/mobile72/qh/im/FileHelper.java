package com.ralsarex.mobile72.qh.im;

import android.os.Handler;

/**
 * Downloads a chat file (a voice message) on the calling thread, reporting to the handler as
 * utils.FileHelper does.
 */
public class FileHelper extends com.ralsarex.mobile72.qh.utils.FileHelper {

	public FileHelper(Handler h) {
		super(h);
	}
}
