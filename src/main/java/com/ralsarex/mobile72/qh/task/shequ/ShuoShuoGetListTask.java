/*
 * Fetches a page of posts from "getshuoshuolist". Gson reads the reply's msglist array into
 * ShuoShuo objects, and ShuoShuo.ListShuoShuoResult.getObject wraps them as the task's result.
 */
package com.ralsarex.mobile72.qh.task.shequ;

import com.google.gson.reflect.TypeToken;
import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.Consts;
import com.ralsarex.mobile72.qh.data.shequ.ShuoShuo;
import com.ralsarex.mobile72.qh.task.network.BaseApiRequestTask;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * One page of a user's posts ("shuoshuo"): user_id, page, count; the reply's msglist holds ShuoShuo.
 */
public class ShuoShuoGetListTask extends BaseApiRequestTask<ShuoShuo.ListShuoShuoResult> {

	public ShuoShuoGetListTask(LinkedList<HttpStringPart> params) {
		super(params);
	}

	@Override
	protected ShuoShuo.ListShuoShuoResult onHandleResponse(JSONObject json) throws Exception {
		// A reply without a msglist array throws here instead of giving an empty page.
		List<ShuoShuo> list = Consts.gson.fromJson(json.getJSONArray("msglist").toString(),
				new TypeToken<List<ShuoShuo>>() {}.getType());
		return ShuoShuo.ListShuoShuoResult.getObject(list);
	}

	@Override
	protected String getRequestInterface() {
		return "getshuoshuolist";
	}

}
