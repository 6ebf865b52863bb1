/*
 * Posts the caller's parts to teacher_p2p_dial and returns the reply parsed by
 * Result.fromJsonObject; the class adds no fields or files, so all request data comes from the
 * list.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;

import java.util.LinkedList;

import org.json.JSONObject;

public class Teacherp2pDialRequestTask extends BaseApiRequestTask<com.ralsarex.mobile72.qh.data.Result> {

	public Teacherp2pDialRequestTask(LinkedList<HttpStringPart> postBody) {
		super(postBody);
	}

	@Override
	protected com.ralsarex.mobile72.qh.data.Result onHandleResponse(JSONObject json) throws Exception {
		return com.ralsarex.mobile72.qh.data.Result.fromJsonObject(json);
	}

	@Override
	protected String getRequestInterface() {
		return "teacher_p2p_dial";
	}
}
