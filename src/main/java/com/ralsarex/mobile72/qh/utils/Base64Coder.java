package com.ralsarex.mobile72.qh.utils;

import android.util.Base64;

/**
 * Base64 text of bytes.
 */
public class Base64Coder {

	/** Standard Base64 in lines of 76 characters, each ending with '\n'. */
	public static String encodeLines(byte[] in) {
		return Base64.encodeToString(in, Base64.DEFAULT);
	}
}
