package com.ralsarex.mobile72.qh.utils;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES/ECB/PKCS5Padding over UTF-8 text, cipher bytes as lower-case hex. The key is the first 8
 * bytes of the key text (zero-padded when shorter).
 */
public class DESPlus72 {

	private final SecretKeySpec mKey;

	public DESPlus72(String key) throws Exception {
		mKey = new SecretKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 8), "DES");
	}

	public String encrypt(String s) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, mKey);
		byte[] out = cipher.doFinal(s.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : out) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	public String decrypt(String hex) throws Exception {
		byte[] in = new byte[hex.length() / 2];
		for (int i = 0; i < in.length; i++) {
			in[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, mKey);
		return new String(cipher.doFinal(in), "UTF-8");
	}
}
