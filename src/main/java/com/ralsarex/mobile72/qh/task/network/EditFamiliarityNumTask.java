/*
 * Posts the caller's parameters to the "editteacherfamiliaritynumber" interface and maps the reply
 * onto a generic Result.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.Result;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 修改老师的亲密度数量回调类
 *
 */
public class EditFamiliarityNumTask extends BaseApiRequestTask<Result> {

	/**
	 * The caller supplies every request field; this constructor adds none.
	 */
	public EditFamiliarityNumTask(LinkedList<HttpStringPart> params) {
		super(params);
	}

	@Override
	protected Result onHandleResponse(JSONObject jsonObj) throws Exception {
		return Result.fromJsonObject(jsonObj);
	}

	@Override
	protected String getRequestInterface() {
		return "editteacherfamiliaritynumber";
	}

}
