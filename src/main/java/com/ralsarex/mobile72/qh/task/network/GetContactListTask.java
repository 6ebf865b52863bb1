/*
 * Requests the "contact" interface, logs the raw reply, and binds it to ListContactResult with
 * Gson.
 */
package com.ralsarex.mobile72.qh.task.network;

import android.util.Log;

import com.google.gson.Gson;
import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.ListContactResult;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 获取通信录数据 
 */
public class GetContactListTask extends BaseApiRequestTask<ListContactResult> {
	private static final String TAG="GetContactListTask";
	public GetContactListTask(LinkedList<HttpStringPart> params) {
		super(params);
	}

	@Override
	protected ListContactResult onHandleResponse(JSONObject jsonObj) throws Exception {
		// Logs the whole reply at error level under TAG each time a response arrives.
		Log.e(TAG, jsonObj.toString()+"==通讯录 json=");
		Gson gson=new Gson();
		// Passing the class directly works because ListContactResult takes no type arguments;
		// unknown keys are ignored, and a type mismatch throws.
		ListContactResult result=gson.fromJson(jsonObj.toString(), ListContactResult.class);
		return result;
	}
	
	/**
	 * This override only delegates to the base, so it leaves the parameters unchanged.
	 */
	@Override
	protected void initialHttpParams() throws Exception {
		super.initialHttpParams();
	}

	@Override
	protected String getRequestInterface() {
		return "contact";
	}
	
}
