/*
 * Sends the "addclazzalbum" command with the caller's form parts and returns the checked JSON
 * reply parsed into a Result.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;

import java.util.LinkedList;

import org.json.JSONObject;

public class AddAlbumTask extends BaseApiRequestTask<com.ralsarex.mobile72.qh.data.Result> {
	
	/**
	 * The single-argument base constructor sets needAuth to true, so an access token must be
	 * available.
	 */
	public AddAlbumTask(LinkedList<HttpStringPart> stringParts) {
		super(stringParts);
	}

	@Override
	protected com.ralsarex.mobile72.qh.data.Result onHandleResponse(JSONObject json) throws Exception {
		return com.ralsarex.mobile72.qh.data.Result.fromJsonObject(json);
	}

	@Override
	protected String getRequestInterface() {
		return "addclazzalbum";
	}

}
