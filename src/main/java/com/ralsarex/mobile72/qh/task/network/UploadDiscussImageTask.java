/*
 * Posts the caller's parts to discusspic without adding a file part itself, and reads the reply
 * with Result.fromUploadImageJsonObject instead of the generic parser.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;

import java.util.LinkedList;

import org.json.JSONObject;

public class UploadDiscussImageTask extends BaseApiRequestTask<com.ralsarex.mobile72.qh.data.Result> {

	public UploadDiscussImageTask(LinkedList<HttpStringPart> postBody) {
		super(postBody);
	}

	@Override
	protected com.ralsarex.mobile72.qh.data.Result onHandleResponse(JSONObject json) throws Exception {
		return com.ralsarex.mobile72.qh.data.Result.fromUploadImageJsonObject(json);
	}

	@Override
	protected String getRequestInterface() {
		return "discusspic";
	}

}
