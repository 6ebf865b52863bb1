/*
 * Fetches the video resource list with a GET to a fixed path on port 4885 of Consts.HOST and
 * parses the JSON response body into a ListVideoResult.
 */
package com.ralsarex.mobile72.qh.task;

import com.ralsarex.lib.task.AbstractAsyncRequestTask;
import com.ralsarex.mobile72.qh.Consts;
import com.ralsarex.mobile72.qh.data.ListVideoResult;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

public class GetVideoListTask extends
		AbstractAsyncRequestTask<ListVideoResult> implements Consts {

	public GetVideoListTask() {
		super("http://" + Consts.HOST + ":4885/xyt/resource/video/list",
				AbstractAsyncRequestTask.RequestMethod.GET);
	}

	@Override
	protected ListVideoResult handleResponse(String resultString)
			throws Exception {
		// JSONObject throws if the body is not a JSON object, and the exception propagates out of
		// handleResponse.
		JSONObject json = new JSONObject(resultString);
		ListVideoResult data = ListVideoResult.fromJsonObject(json);

		return data;
	}

	@Override
	protected HttpGet getHttpGet() throws Exception {
		return new HttpGet(mRequestUrl);
	}

	/**
	 * The constructor fixes the method to GET, so this POST builder returns null.
	 */
	@Override
	protected HttpPost getHttpPost() throws Exception {
		return null;
	}
}
