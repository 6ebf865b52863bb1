/*
 * Posts the caller's parts to setpwd through the one-argument base constructor, unlike the
 * false-first form of the reset task, and returns the reply parsed into a Result.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;

import java.util.LinkedList;

import org.json.JSONObject;

public class UpdatePasswordTask extends BaseApiRequestTask<com.ralsarex.mobile72.qh.data.Result> {

	public UpdatePasswordTask(LinkedList<HttpStringPart> postBody) {
		super(postBody);
	}

	@Override
	protected com.ralsarex.mobile72.qh.data.Result onHandleResponse(JSONObject json) throws Exception {
		return com.ralsarex.mobile72.qh.data.Result.fromJsonObject(json);
	}

	@Override
	protected String getRequestInterface() {
		return "setpwd";
	}

}
