/*
 * Fetches a page of comments from "getshuoshuocomments". Gson reads the reply's msglist array into
 * Comment_sq objects, and ListCommentResult_sq.getObject wraps them as the task's result.
 */
package com.ralsarex.mobile72.qh.task.shequ;

import com.google.gson.reflect.TypeToken;
import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.Consts;
import com.ralsarex.mobile72.qh.data.ListCommentResult_sq;
import com.ralsarex.mobile72.qh.data.shequ.Comment_sq;
import com.ralsarex.mobile72.qh.task.network.BaseApiRequestTask;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * One page of comments on a post: id, page, appid; the reply's msglist holds Comment_sq.
 */
public class ShuoShuoCommentsTask extends BaseApiRequestTask<ListCommentResult_sq> {

	public ShuoShuoCommentsTask(LinkedList<HttpStringPart> params) {
		super(params);
	}

	@Override
	protected ListCommentResult_sq onHandleResponse(JSONObject json) throws Exception {
		// getJSONArray throws when msglist is missing or is not an array, so such a reply ends in
		// an exception, not an empty list.
		List<Comment_sq> list = Consts.gson.fromJson(json.getJSONArray("msglist").toString(),
				new TypeToken<List<Comment_sq>>() {}.getType());
		return ListCommentResult_sq.getObject(list);
	}

	@Override
	protected String getRequestInterface() {
		return "getshuoshuocomments";
	}

}
