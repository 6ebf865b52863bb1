/*
 * Requests the "getdynamiclist" interface with the caller's parameters and parses the reply into a
 * ListDynamicResult.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.ListDynamicResult;

import java.util.LinkedList;

import org.json.JSONObject;

public class GetDynamicListTask extends BaseApiRequestTask<ListDynamicResult> {

	public GetDynamicListTask(LinkedList<HttpStringPart> params) {
		super(params);
	}

	@Override
	protected ListDynamicResult onHandleResponse(JSONObject jsonObj) throws Exception {
		return ListDynamicResult.fromJsonObject(jsonObj);
	}
	
	/** 
	 * Http 请求参数
	 *            
	 */
	@Override
	protected void initialHttpParams() throws Exception{
		// Only the base setup runs here, so the parameters match what the caller passed to the
		// constructor.
		super.initialHttpParams();
	}

	@Override
	protected String getRequestInterface() {
		return "getdynamiclist";
	}

}
