/*
 * Requests the "getgiftdetail" interface and binds the full JSON reply to
 * ExchangeHistoryListResult through Gson after logging it.
 */
package com.ralsarex.mobile72.qh.task.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.ExchangeHistoryListResult;

import java.lang.reflect.Type;
import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 兑换历史列表
 */
public class ExchangeHistoryListTask extends
		BaseApiRequestTask<ExchangeHistoryListResult> {
	private static final String TAG="ExchangeHistoryListTask";
	public ExchangeHistoryListTask(LinkedList<HttpStringPart> params) {
		super(params);
	}

	@Override
	protected ExchangeHistoryListResult onHandleResponse(JSONObject jsonObj)
			throws Exception {
		// Gson takes a string, so the JSONObject is serialized back to text first.
		String json = jsonObj.toString();
		// Writes the whole reply at error level under TAG on every response, whatever its size.
		Log.e(TAG, json);
		Gson gson=new Gson();
		Type type=new TypeToken<ExchangeHistoryListResult>(){
		}.getType();
		// JSON keys with no matching field are ignored, and absent fields keep their defaults; a
		// type mismatch throws out of the method.
		ExchangeHistoryListResult result=gson.fromJson(json, type);
		return result;
	}

	@Override
	protected String getRequestInterface() {
		return "getgiftdetail";
	}

}
