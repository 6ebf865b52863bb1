/*
 * Downloads a URL into a file on the calling thread and reports each stage to a Handler. Each
 * report is a Message whose what is one of the MESSAGE_ constants and whose arg1 is the caller's
 * position. fileSize and downLoadFileSize are public, so the handler side can read them to show
 * progress. stopALl sets mIsStop, which the copy loop checks after each chunk, so a stopped
 * download ends with MESSAGE_ERROR.
 */
package com.ralsarex.mobile72.qh.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloaderManager {
	/**
	 * volatile so that a stop set from another thread is seen by the copy loop.
	 */
	public volatile boolean mIsStop = false;

	private ThreadPool mPool = new ThreadPool();

	public Handler mHandler;// 接受文件下载的主线程的handler

	public int fileSize;// 下载文件的大小

	public int downLoadFileSize;// 已经下载的文件的大小;

	public final static int MESSAGE_OPEN_DIALOG = 0;// 打开下载进度条对话框

	public final static int MESSAGE_START = 1;// 开始下载

	public final static int MESSAGE_PROGRESS = 2;// 下载进度

	public final static int MESSAGE_STOP = 3;// 下载完成

	public final static int MESSAGE_ERROR = 4;// 下载错误

	public FileDownloaderManager(Handler handler) {
		mHandler = handler;
	}

	public void down_file(String urlStr, String path, String fileName, int position) {

		sendMsg(MESSAGE_OPEN_DIALOG, position);// 打开下载对话框

		if (fileName == null) {
			fileName = urlStr.substring(urlStr.lastIndexOf("/") + 1);
		}

		URL url = null;

		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			url = new URL(urlStr);
			URLConnection conn = url.openConnection();
			conn.connect();

			fileSize = conn.getContentLength();
			Log.w("fileSize=", "  " + fileSize);

			// 创建一个File对象，用于保存下载的文件
			File file = new File(path, fileName);
			// An existing file whose length equals the reported content length counts as already
			// downloaded, and only MESSAGE_STOP is sent. An unknown length of -1 never matches,
			// because File.length is never negative.
			if (file.exists() && file.length() == fileSize) {
				inputStream = conn.getInputStream();
				sendMsg(MESSAGE_STOP, position);// 发送完成消息
				return;
			}

			inputStream = conn.getInputStream();
			// 创建一个FileOutputStream对象，指向指定的保存地址
			fileOutputStream = new FileOutputStream(file);
			// 创建byte数组，其大小为1k
			byte[] buff = new byte[1024];
			int numread;
			// 记录已经下载的大小
			downLoadFileSize = 0;

			sendMsg(MESSAGE_START, position);// 具体开始的消息

			while ((numread = inputStream.read(buff)) != -1) {
				fileOutputStream.write(buff, 0, numread);
				downLoadFileSize += numread;
				// One progress message goes out per chunk of up to 1024 bytes, so a 1 MiB file
				// posts about 1024 of them.
				sendMsg(MESSAGE_PROGRESS, position);
				if (mIsStop)
					break;
			}
			if (!mIsStop) { // 下载完成
				sendMsg(MESSAGE_STOP, position);// 发送完成消息
			} else {
				sendMsg(MESSAGE_ERROR, position);
			}
		} catch (MalformedURLException e) {
			sendMsg(MESSAGE_ERROR, position);
		} catch (IOException e) {
			sendMsg(MESSAGE_ERROR, position);

		} finally {
			try {
				inputStream.close();
				fileOutputStream.close();
			} catch (Exception e) {
				Log.e("tag", "error: " + e.getMessage(), e);
			}

		}
	}

	private void sendMsg(int flag, int position) {
		Message msg = new Message();
		msg.what = flag;
		msg.arg1 = position;
		mHandler.sendMessage(msg);
	}

	public void stopALl() {
		mIsStop = true;
		mPool.stop();
	}
}
