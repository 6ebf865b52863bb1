package com.ralsarex.mobile72.qh.im.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** An "error" frame: code (403 = the token is no longer valid) and message. */
public class AuthError {

	private int code;
	private String msg;

	public static AuthError fromJson(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		AuthError e = new AuthError();
		e.code = o.optInt("code");
		e.msg = o.optString("msg");
		return e;
	}

	public int getErrorCode() {
		return code;
	}

	public String getErroMessage() {
		return msg;
	}
}
