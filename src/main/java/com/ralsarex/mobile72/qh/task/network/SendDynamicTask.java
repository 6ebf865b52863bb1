/*
 * Posts the caller's parts to adddynamic and returns the reply converted by Result.fromJsonObject;
 * this class attaches no file and sends only the given string parts.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;

import java.util.LinkedList;

import org.json.JSONObject;

public class SendDynamicTask extends BaseApiRequestTask<com.ralsarex.mobile72.qh.data.Result> {

	public SendDynamicTask(LinkedList<HttpStringPart> postBody) {
		super(postBody);
	}

	@Override
	protected com.ralsarex.mobile72.qh.data.Result onHandleResponse(JSONObject json) throws Exception {
		return com.ralsarex.mobile72.qh.data.Result.fromJsonObject(json);
	}

	@Override
	protected String getRequestInterface() {
		return "adddynamic";
	}
}
