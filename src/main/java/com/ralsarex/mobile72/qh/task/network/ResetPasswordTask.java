/*
 * Sends the caller's parts to send_pwd2 and parses the reply into a Result.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;

import java.util.LinkedList;

import org.json.JSONObject;

public class ResetPasswordTask extends BaseApiRequestTask<com.ralsarex.mobile72.qh.data.Result> {

	public ResetPasswordTask(LinkedList<HttpStringPart> postBody) {
		// Uses the same false-first base constructor as the login task, not the one-argument form
		// most tasks here use.
		super(false, postBody);
	}

	@Override
	protected com.ralsarex.mobile72.qh.data.Result onHandleResponse(JSONObject json) throws Exception {
		return com.ralsarex.mobile72.qh.data.Result.fromJsonObject(json);
	}

	@Override
	protected String getRequestInterface() {
		return "send_pwd2";
	}

}
