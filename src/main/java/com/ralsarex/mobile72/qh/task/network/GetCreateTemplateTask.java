/*
 * Posts the caller's parameters to the "createTemplate" interface and turns the JSON reply into a
 * generic Result.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.Result;

import java.util.LinkedList;

import org.json.JSONObject;

public class GetCreateTemplateTask extends BaseApiRequestTask<Result>{
	public GetCreateTemplateTask(LinkedList<HttpStringPart> params) {
		super(params);
	}
	@Override
	protected Result onHandleResponse(JSONObject jsonObj) throws Exception {
		return Result.fromJsonObject(jsonObj);
	}
	/**
	 * This override only calls the base version, so it adds no parameters of its own.
	 */
	@Override
	protected void initialHttpParams() throws Exception {
		super.initialHttpParams();
	}
	@Override
	protected String getRequestInterface() {
		return "createTemplate";
	}
}
