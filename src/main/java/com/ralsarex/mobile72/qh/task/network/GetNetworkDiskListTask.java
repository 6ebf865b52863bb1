/*
 * Network-disk file list request: it gives BaseApiRequestTask its base parts, names "getdiskfiles"
 * as the interface and parses each JSON response into a NetDiskListResult.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.NetDiskListResult;

import java.util.LinkedList;

import org.json.JSONObject;

public class GetNetworkDiskListTask extends BaseApiRequestTask<NetDiskListResult> {

	public GetNetworkDiskListTask(LinkedList<HttpStringPart> baseParts) {
		super(baseParts);
	}

	@Override
	protected NetDiskListResult onHandleResponse(JSONObject response) throws Exception {
		return NetDiskListResult.fromJsonObject(response);
	}

	@Override
	protected String getRequestInterface() {
		return "getdiskfiles";
	}

}
