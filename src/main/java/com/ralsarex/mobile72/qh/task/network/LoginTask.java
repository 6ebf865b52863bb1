/*
 * Sends the caller's parts to the login interface and builds a LoginResult from the parsed reply
 * object.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.LoginResult;

import java.util.LinkedList;

import org.json.JSONObject;

public class LoginTask extends BaseApiRequestTask<LoginResult> {

	public LoginTask(LinkedList<HttpStringPart> postBody) {
		// Passes false before the body, the same two-argument base form the password reset task
		// uses.
		super(false, postBody);
	}

	@Override
	protected LoginResult onHandleResponse(JSONObject json) throws Exception {
		return LoginResult.fromJsonObject(json);
	}

	@Override
	protected String getRequestInterface() {
		return "login";
	}
}
