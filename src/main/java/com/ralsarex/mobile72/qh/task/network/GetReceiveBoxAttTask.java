/*
 * Fetches inbox attachment data from the "receive_box_att" interface and maps the JSON reply onto
 * ReceiveBoxResult with Gson, keeping the base request setup unchanged.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.google.gson.Gson;
import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.ReceiveBoxResult;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 通知收件箱-附件
 * 
 */
public class GetReceiveBoxAttTask extends BaseApiRequestTask<ReceiveBoxResult> {

    public GetReceiveBoxAttTask(LinkedList<HttpStringPart> params) {
        super(params);
    }

    @Override
    protected ReceiveBoxResult onHandleResponse(JSONObject object) throws Exception {
    	Gson gson=new Gson();
    	// The JSONObject is serialized back to text so Gson can bind it by field name, and fields
    	// absent from the reply stay at their defaults.
    	ReceiveBoxResult result=gson.fromJson(object.toString(), ReceiveBoxResult.class);
        return result;
    }

    @Override
    protected void initialHttpParams() throws Exception {
        super.initialHttpParams();
    }

    @Override
    protected String getRequestInterface() {
        return "receive_box_att";
    }
}
