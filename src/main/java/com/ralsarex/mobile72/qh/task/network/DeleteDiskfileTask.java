/*
 * Sends the "deleteMyDiskfile" command with the caller's form parts and an access token, and
 * parses the checked reply into a DiskFileDeleteResult.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.DiskFileDeleteResult;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 删除网盘文件
 */
public class DeleteDiskfileTask extends BaseApiRequestTask<DiskFileDeleteResult> {

	public DeleteDiskfileTask(LinkedList<HttpStringPart> params) {
		super(params);
	}

	@Override
	protected DiskFileDeleteResult onHandleResponse(JSONObject json)
			throws Exception {
		// This runs only after the base class has accepted the result code, or when the reply
		// carries remoteId.
		return DiskFileDeleteResult.fromJsonObject(json);
	}

	@Override
	protected String getRequestInterface() {
		return "deleteMyDiskfile";
	}

}
