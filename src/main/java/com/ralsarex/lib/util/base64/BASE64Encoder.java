package com.ralsarex.lib.util.base64;

import android.util.Base64;

/**
 * Standard Base64 with padding and no line breaks, e.g. "42" gives "NDI=".
 */
public class BASE64Encoder {

	public String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
