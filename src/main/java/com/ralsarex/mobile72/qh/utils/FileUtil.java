package com.ralsarex.mobile72.qh.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Files on the device: the photo folder, copies, sizes and opening a file in another app.
 */
public class FileUtil {

	/** Folder of the photos the app saves or takes. */
	public static final String PHOTO = Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_PICTURES).getPath() + "/qh";

	/** Makes the folder if it is missing. */
	public static void checksdfilepath(String dir) {
		new File(dir).mkdirs();
	}

	/** A new file base name: the current time in milliseconds. */
	public static String getfilename() {
		return String.valueOf(System.currentTimeMillis());
	}

	/** Copies in to out and closes both. */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}

	/** Whether dir holds a file called name of exactly size bytes. */
	public static boolean doesExisted(String dir, String name, long size) {
		File file = new File(dir, name);
		return file.exists() && file.length() == size;
	}

	/** The text after the last '.', or "" when there is none. */
	public static String getFileExtension(String name) {
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}

	/** Nothing saves a user file any more; kept for the screens that still call it. */
	public static void loadUser(String path) {
	}

	/** Opens the file in the app that handles its type (by extension). */
	public static void openfile(Context c, File f) {
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				getFileExtension(f.getName()).toLowerCase(Locale.US));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(f), type == null ? "*/*" : type);
		c.startActivity(intent);
	}

	/** A size for people: e.g. 512B, 1.5K, 2.3M, 1.1G. */
	public static String showNetDiskFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.#");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024L * 1024) {
			return df.format(size / 1024.0) + "K";
		} else if (size < 1024L * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "M";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "G";
	}
}
