/*
 * Requests the "getdynamiccommentlist" interface with the caller's parameters and parses the reply
 * through ListDynamicCommentResult.fromJsonObject.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.ListDynamicCommentResult;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 获取动态评论回调
 *
 */
public class GetDynamicCommentTask extends BaseApiRequestTask<ListDynamicCommentResult> {

	/**
	 * The parameters are forwarded unchanged, so the caller must supply whatever the interface
	 * needs.
	 */
	public GetDynamicCommentTask(LinkedList<HttpStringPart> params) {
		super(params);
	}

	@Override
	protected ListDynamicCommentResult onHandleResponse(JSONObject jsonObj) throws Exception {
		return ListDynamicCommentResult.fromJsonObject(jsonObj);
	}

	@Override
	protected String getRequestInterface() {
		return "getdynamiccommentlist";
	}

	

}
