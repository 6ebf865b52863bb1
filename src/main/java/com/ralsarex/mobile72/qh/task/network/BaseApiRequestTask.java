/*
 * Base class for API requests that POST to one terminal endpoint. A subclass names its command in
 * getRequestInterface and turns the reply into T in onHandleResponse. initialHttpParams appends
 * the commandtype, origin and encrypted extend parts to the caller's params. handleResponse checks
 * the reply's result code before passing the JSON on.
 */
package com.ralsarex.mobile72.qh.task.network;

import android.text.TextUtils;

import com.ralsarex.lib.exception.SchoolException;
import com.ralsarex.lib.exception.TokenExpiresException;
import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.lib.task.AbstractAsyncRequestTask;
import com.ralsarex.lib.task.HttpImplRequestTask;
import com.ralsarex.mobile72.qh.Consts;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.utils.L;
import com.ralsarex.mobile72.qh.utils.Utilities;

import java.util.LinkedList;

import org.json.JSONObject;

public abstract class BaseApiRequestTask<T> extends HttpImplRequestTask<T>
		implements Consts.APIS {
	
	/**
	 * Reply codes: 1 means success, and -10000 means the access token has expired.
	 */
	private static final int RESULT_OK = 1;
	private static final int TOKEN_EXPIRES = -10000;
	
	private boolean mNeedAuth;
	
	/**
	 * The one- and two-argument constructors use this fixed endpoint on Consts.HOST.
	 */
	private static final String HTTP_TEST_HOST_URL = "http://" + Consts.HOST + ":8089/classSpace/module/terminal/terminal";

	public BaseApiRequestTask(LinkedList<HttpStringPart> params) {
		this(HTTP_TEST_HOST_URL, true, params);
	}
	
	public BaseApiRequestTask(boolean needAuth, LinkedList<HttpStringPart> params) {
		this(HTTP_TEST_HOST_URL, needAuth, params);
	}
	
	public BaseApiRequestTask(String url, boolean needAuth, LinkedList<HttpStringPart> params) {
		super(url, AbstractAsyncRequestTask.RequestMethod.POST, params);
		this.mNeedAuth= needAuth;
	}

	@Override
	protected final void handleRequestUrl() {
		// The request URL is the constructor's URL unchanged. The command travels as a form part,
		// not as part of the path.
		mRequestUrl = hostUrl;
	}

	@Override
	protected void initialHttpParams() throws Exception {
		// An empty command type stops the request before any parameters are added.
		if (TextUtils.isEmpty(getRequestInterface())) {
			throw new IllegalStateException("command type can't be null");
		}
		
		mParams.add(new HttpStringPart("commandtype", getRequestInterface()));
		
		String origin = SchoolApp.getInstance().getRequestParamOrigin();
		mParams.add(new HttpStringPart("origin", origin));
		
		StringBuilder extendBuilder = new StringBuilder();
		
		// Example of the extend value: with auth it is "token,now,random", and without auth it
		// starts with a comma, as in ",now,random".
		if (mNeedAuth) { // token
			String token = SchoolApp.getInstance().getXxtAccessToken();
			if(TextUtils.isEmpty(token)) {
				throw new IllegalStateException("need an accessToken, but now is null");
			}
			extendBuilder.append(token);
		}
		
		extendBuilder.append(",");
		
		extendBuilder.append(Utilities.formatNow(null)); // now
		
		extendBuilder.append(",");
		
		extendBuilder.append(Utilities.randomInt()); // random
		
		// The whole extend string is encrypted by SchoolApp before it is sent.
		mParams.add(new HttpStringPart("extend", SchoolApp.getInstance().encrypt(extendBuilder.toString())));
	}
	
	@Override
	protected T handleResponse(String result) throws Exception {
		L.w(this, "result:"+result + ";");
		JSONObject resultJson = new JSONObject(result);
		
		// 带 remoteId 的响应不校验 result
		try {
			// getString throws when "remoteId" is missing, and only then does the catch block
			// check the result code.
			resultJson.getString("remoteId");
		} catch (Exception e) {
			int retNum = resultJson.getInt("result");
			
			if(retNum == TOKEN_EXPIRES) {
				// These exceptions are thrown from inside the catch block, so they propagate to
				// the caller. A missing "result" or "desc" key throws JSONException.
				throw new TokenExpiresException();
			}
			
			if(retNum != RESULT_OK) {
				throw new SchoolException(resultJson.getString("desc"));
			}
		}
		
		return onHandleResponse(resultJson);
	}

	protected abstract T onHandleResponse(JSONObject json) throws Exception;

}
