package com.ralsarex.mobile72.qh.utils;

import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * FileDownloaderManager for one download at a time: the same messages (0 open, 1 start,
 * 2 progress, 3 done, 4 error or stopped), and "done" carries the downloaded File in obj.
 */
public class FileHelper extends FileDownloaderManager {

	private File mTarget;

	public FileHelper(final Handler h) {
		super(null);
		mHandler = new Handler(h.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Message m = Message.obtain(msg);
				if (m.what == MESSAGE_STOP) {
					m.obj = mTarget;
				}
				h.sendMessage(m);
			}
		};
	}

	/** Downloads url into dir/fileName on the calling thread (fileName null: the URL's last part). */
	public void down_file(String url, String dir, String fileName) {
		mTarget = new File(dir, fileName != null ? fileName : url.substring(url.lastIndexOf("/") + 1));
		down_file(url, dir, fileName, 0);
	}
}
