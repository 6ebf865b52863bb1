/*
 * Parses a login response into a token and a User, and records that user's name in a static field
 * shared by every instance.
 */
package com.ralsarex.mobile72.qh.data.clazzwork;

import com.ralsarex.mobile72.qh.data.BaseData;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResult extends BaseData {

	private static final String TAG = "LoginResult";
	private static final long serialVersionUID = 4980503558799581800L;

	public String token;

	public User shequUser;

	/**
	 * This field is static, so getUsername on any instance returns the name from the most recent
	 * parse that included a user.
	 */
	public static String username;

	public static LoginResult fromJsonObject(JSONObject json)
			throws JSONException {
		LoginResult result = new LoginResult();

		result.token = json.optString("token");

		if (!json.isNull("user")) {
			result.shequUser = User.fromJsonObject(json.optJSONObject("user"));
			username = result.shequUser.name;
			setUsername(result.shequUser.name);
		}

		return result;
	}

	public String getUsername() {

		return username;
	}

	public static void setUsername(String username) {
		LoginResult.username = username;
	}

}
