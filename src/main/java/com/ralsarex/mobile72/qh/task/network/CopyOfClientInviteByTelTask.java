/*
 * Sends the "clientinvitebytel" command with the caller's form parts and an access token, and
 * returns the checked reply parsed into a Result.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;

import java.util.LinkedList;

import org.json.JSONObject;

public class CopyOfClientInviteByTelTask extends BaseApiRequestTask<com.ralsarex.mobile72.qh.data.Result> {

	/**
	 * The authenticated base constructor makes initialHttpParams throw when no token is stored.
	 */
	public CopyOfClientInviteByTelTask(LinkedList<HttpStringPart> stringParts) {
		super(stringParts);
	}

	@Override
	protected com.ralsarex.mobile72.qh.data.Result onHandleResponse(JSONObject json) throws Exception {
		return com.ralsarex.mobile72.qh.data.Result.fromJsonObject(json);
	}

	@Override
	protected String getRequestInterface() {
		return "clientinvitebytel";
	}
}
