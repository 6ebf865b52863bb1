/*
 * Sends the "del_photo" command with the caller's form parts and parses the checked JSON reply
 * into a Result.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;

import java.util.LinkedList;

import org.json.JSONObject;

public class DeleteAlbumPhotoTask extends BaseApiRequestTask<com.ralsarex.mobile72.qh.data.Result> {

	/**
	 * The base constructor used here requires an access token before the request can be built.
	 */
	public DeleteAlbumPhotoTask(LinkedList<HttpStringPart> stringParts) {
		super(stringParts);
	}

	@Override
	protected String getRequestInterface() {
		return "del_photo";
	}

	@Override
	protected com.ralsarex.mobile72.qh.data.Result onHandleResponse(JSONObject json) throws Exception {
		return com.ralsarex.mobile72.qh.data.Result.fromJsonObject(json);
	}

}
