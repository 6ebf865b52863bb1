/*
 * Sends the caller's parameters to the "getuserinfo" interface. Gson, shared by the app, maps the
 * whole reply object onto a User.
 */
package com.ralsarex.mobile72.qh.task.shequ;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.Consts;
import com.ralsarex.mobile72.qh.data.shequ.User;
import com.ralsarex.mobile72.qh.task.network.BaseApiRequestTask;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * Reads a community user; the reply object carries the User fields.
 */
public class GetUserInfoTask extends BaseApiRequestTask<User> {

	public GetUserInfoTask(LinkedList<HttpStringPart> params) {
		super(params);
	}

	@Override
	protected User onHandleResponse(JSONObject json) throws Exception {
		// The reply is passed as text; keys with no User field are ignored, and fields missing
		// from the reply keep their defaults.
		return Consts.gson.fromJson(json.toString(), User.class);
	}

	@Override
	protected String getRequestInterface() {
		return "getuserinfo";
	}

}
