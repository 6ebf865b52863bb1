/*
 * Posts the caller's parameters to the "changeGift" interface, logs the raw reply, and converts it
 * into a generic Result.
 */
package com.ralsarex.mobile72.qh.task.network;

import android.util.Log;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.Result;

import java.util.LinkedList;

import org.json.JSONObject;

public class GetExchageTask extends BaseApiRequestTask<Result> {
	private static final String TAG="GetExchageTask";
	public GetExchageTask(LinkedList<HttpStringPart> params) {
		super(params);
	}

	@Override
	protected Result onHandleResponse(JSONObject jsonObj) 
			throws Exception {
		// Logs the full reply at error level under TAG on every call, before it is parsed.
		Log.e(TAG, "兑换的json=="+jsonObj.toString());
		return Result.fromJsonObject(jsonObj);
	}

	@Override
	protected String getRequestInterface() {
		return "changeGift";
	}

}
