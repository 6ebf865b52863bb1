/*
 * Posts the caller's form parts to the group/invitelimit interface through the class-work request
 * base with POST, and turns the raw reply text into a Result with the verify-code parser.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.lib.task.AbstractAsyncRequestTask;
import com.ralsarex.mobile72.qh.task.clazzwork.BaseClazzWorkRequestTask;

import java.util.LinkedList;

import org.json.JSONObject;

public class InviteGroupTask extends
		BaseClazzWorkRequestTask<com.ralsarex.mobile72.qh.data.Result> {

	public InviteGroupTask(LinkedList<HttpStringPart> postBody) {
		super(postBody, AbstractAsyncRequestTask.RequestMethod.POST);
	}

	@Override
	protected String getRequestInterface() {
		return "group/invitelimit";
	}

	@Override
	protected com.ralsarex.mobile72.qh.data.Result handleResponse(String json)
			throws Exception {
		// If the reply text is not valid JSON, the JSONObject constructor throws JSONException,
		// which propagates out of handleResponse.
		return com.ralsarex.mobile72.qh.data.Result.fromVerifyCodeObject(new JSONObject(json));
	}

}
