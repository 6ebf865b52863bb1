/*
 * Fetches the list from the "queryCanChange" interface and maps the whole JSON reply onto
 * CanExchangeGiftListResult with Gson, not with a hand-written fromJsonObject parser.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.CanExchangeGiftListResult;

import java.lang.reflect.Type;
import java.util.LinkedList;

import org.json.JSONObject;

public class ExchangeGiftListTask extends BaseApiRequestTask<CanExchangeGiftListResult> {
	private static final String TAG="ExchangeGiftListTask";
	public ExchangeGiftListTask(LinkedList<HttpStringPart> params) {
		super(params);
	}
	@Override
	protected CanExchangeGiftListResult onHandleResponse(JSONObject jsonObj) throws Exception {
		// The org.json object is turned back into text because Gson parses strings, not JSONObject
		// instances.
		String json = jsonObj.toString();
		Gson gson=new Gson();
		// The anonymous TypeToken has no type arguments, so it matches passing
		// CanExchangeGiftListResult.class.
		Type type=new TypeToken<CanExchangeGiftListResult>(){
		}.getType();
		// Gson skips JSON keys that have no matching field and leaves missing fields at their
		// defaults; a type mismatch throws.
		CanExchangeGiftListResult result=gson.fromJson(json, type);
		return result;
	}
	@Override
	protected String getRequestInterface() {
		return "queryCanChange";
	}
}
