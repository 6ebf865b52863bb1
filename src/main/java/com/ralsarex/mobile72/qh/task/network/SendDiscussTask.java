/*
 * Posts the caller's parts to adddiscuss, the same interface the write-discuss task targets, but
 * its response handler ignores the reply object and yields null.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;

import java.util.LinkedList;

import org.json.JSONObject;

public class SendDiscussTask extends BaseApiRequestTask<com.ralsarex.mobile72.qh.data.Result> {

	public SendDiscussTask(LinkedList<HttpStringPart> postBody) {
		super(postBody);
	}

	@Override
	protected com.ralsarex.mobile72.qh.data.Result onHandleResponse(JSONObject json) throws Exception {
		return null;
	}

	@Override
	protected String getRequestInterface() {
		return "adddiscuss";
	}

}
