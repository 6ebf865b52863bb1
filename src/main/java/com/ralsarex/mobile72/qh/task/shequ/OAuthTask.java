/*
 * Sends the caller's parameters to the "oauth" interface and returns what Result.fromJsonObject
 * makes of the reply.
 */
package com.ralsarex.mobile72.qh.task.shequ;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.Result;
import com.ralsarex.mobile72.qh.task.network.BaseApiRequestTask;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * Authorizes the community module for the signed-in account.
 */
public class OAuthTask extends BaseApiRequestTask<Result> {

	public OAuthTask(LinkedList<HttpStringPart> params) {
		super(params);
	}

	@Override
	protected Result onHandleResponse(JSONObject json) throws Exception {
		// Uses fromJsonObject, whereas the post tasks read their replies with fromJsonObject_sq.
		return Result.fromJsonObject(json);
	}

	@Override
	protected String getRequestInterface() {
		return "oauth";
	}

}
