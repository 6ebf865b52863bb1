/*
 * Posts the caller's parts to praiseBlog and maps the reply object to a Result with the generic
 * JSON parser; all request building is left to the base task.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;

import java.util.LinkedList;

import org.json.JSONObject;

public class PraiseDiscussTask extends BaseApiRequestTask<com.ralsarex.mobile72.qh.data.Result> {

	public PraiseDiscussTask(LinkedList<HttpStringPart> postBody) {
		super(postBody);
	}

	@Override
	protected com.ralsarex.mobile72.qh.data.Result onHandleResponse(JSONObject json) throws Exception {
		return com.ralsarex.mobile72.qh.data.Result.fromJsonObject(json);
	}

	@Override
	protected String getRequestInterface() {
		return "praiseBlog";
	}

}
