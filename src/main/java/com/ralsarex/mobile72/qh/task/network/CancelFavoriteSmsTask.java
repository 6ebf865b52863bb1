/*
 * Sends the "cancelfav_msg" command with the caller's form parts and an access token, and returns
 * the checked reply parsed into a Result.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 删除收藏
 */
public class CancelFavoriteSmsTask extends BaseApiRequestTask<com.ralsarex.mobile72.qh.data.Result> {

	public CancelFavoriteSmsTask(LinkedList<HttpStringPart> params) {
		super(params);
	}

	@Override
	protected com.ralsarex.mobile72.qh.data.Result onHandleResponse(JSONObject json) throws Exception {
		return com.ralsarex.mobile72.qh.data.Result.fromJsonObject(json);
	}

	@Override
	protected String getRequestInterface() {
		// This value is sent as the commandtype form part, so it must stay non-empty.
		return "cancelfav_msg";
	}

}
