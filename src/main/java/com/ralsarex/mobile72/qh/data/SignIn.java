/*
 * Turns one sign-in history entry into its date text; a missing date yields an empty string rather
 * than an error.
 */
package com.ralsarex.mobile72.qh.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一次签到 (element of ListSignInResult "signinhistory").
 */
public class SignIn {

	public String date;

	public static SignIn fromJsonObject(JSONObject json) throws JSONException {
		SignIn s = new SignIn();
		s.date = json.optString("date");
		return s;
	}
}
