package com.ralsarex.mobile72.qh.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * Serialized objects kept as files in getFilesDir(), one per key; the file is named by the key.
 */
public class CacheUtil {

	public static boolean isExistDataCache(Context c, String key) {
		return new File(c.getFilesDir(), key).exists();
	}

	/** The object saved under key, or null when there is none or it cannot be read. */
	public static Serializable readObject(Context c, String key) {
		File file = new File(c.getFilesDir(), key);
		if (!file.exists()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			FileUtil.copy(in, out);
			return SerializableUtils.formBytes(out.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean saveObject(Context c, Serializable obj, String key) {
		byte[] data = SerializableUtils.toByteArray(obj);
		if (data == null) {
			return false;
		}
		try {
			FileOutputStream out = new FileOutputStream(new File(c.getFilesDir(), key));
			try {
				out.write(data);
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
