/*
 * Sends the "uploadversion" command without authentication and parses the checked JSON reply into
 * VersionInfo.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.VersionInfo;

import java.util.LinkedList;

import org.json.JSONObject;

public class CheckUpdateTask extends BaseApiRequestTask<VersionInfo> {
	
	public CheckUpdateTask(LinkedList<HttpStringPart> stringParts) {
		// needAuth is false, so no token is needed and the extend value starts with a comma.
		super(false, stringParts);
	}

	@Override
	protected VersionInfo onHandleResponse(JSONObject json) throws Exception {
		return VersionInfo.fromJsonObject(json);
	}

	@Override
	protected String getRequestInterface() {
		return "uploadversion";
	}

}
