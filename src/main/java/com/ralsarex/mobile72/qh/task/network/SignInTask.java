/*
 * Calls the signin interface with no string parts of its own, passing null as the body, and parses
 * the reply object into a Result.
 */
package com.ralsarex.mobile72.qh.task.network;

import org.json.JSONObject;

public class SignInTask extends BaseApiRequestTask<com.ralsarex.mobile72.qh.data.Result> {

	public SignInTask() {
		super(null);
	}

	@Override
	protected com.ralsarex.mobile72.qh.data.Result onHandleResponse(JSONObject json) throws Exception {
		return com.ralsarex.mobile72.qh.data.Result.fromJsonObject(json);
	}

	@Override
	protected String getRequestInterface() {
		return "signin";
	}

}
