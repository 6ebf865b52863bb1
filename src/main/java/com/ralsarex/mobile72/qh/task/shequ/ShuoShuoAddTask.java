/*
 * Sends the post parameters to the "addshuoshuo" interface and reads the reply with
 * Result.fromJsonObject_sq, as the comment task does.
 */
package com.ralsarex.mobile72.qh.task.shequ;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.Result;
import com.ralsarex.mobile72.qh.task.network.BaseApiRequestTask;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * Writes a post: content.
 */
public class ShuoShuoAddTask extends BaseApiRequestTask<Result> {

	public ShuoShuoAddTask(LinkedList<HttpStringPart> params) {
		super(params);
	}

	@Override
	protected Result onHandleResponse(JSONObject json) throws Exception {
		// Any exception from the reader leaves this method to its caller.
		return Result.fromJsonObject_sq(json);
	}

	@Override
	protected String getRequestInterface() {
		return "addshuoshuo";
	}

}
