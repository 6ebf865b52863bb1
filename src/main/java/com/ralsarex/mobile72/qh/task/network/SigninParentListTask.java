/*
 * Posts the caller's parts to getRecordByStudent and binds the reply to a SigninParentResult with
 * Gson.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.google.gson.Gson;
import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.SigninParentResult;

import java.util.LinkedList;

import org.json.JSONObject;

public class SigninParentListTask extends BaseApiRequestTask<SigninParentResult> {

	public SigninParentListTask(LinkedList<HttpStringPart> postBody) {
		super(postBody);
	}

	@Override
	protected SigninParentResult onHandleResponse(final JSONObject json) throws Exception {
	    Gson gson = new Gson();
	    // The JSONObject that has already been parsed is turned back into text so Gson can bind it
	    // by field name; a new Gson is built for every reply.
	    SigninParentResult signinParentResult = gson.fromJson(json.toString(), SigninParentResult.class);
        return signinParentResult;
	}

	@Override
	protected String getRequestInterface() {
		return "getRecordByStudent";
	}
}
