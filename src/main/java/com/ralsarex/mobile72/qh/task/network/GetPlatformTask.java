/*
 * Queries the "zyptlist" interface for resource platforms, logs the raw reply at error level, and
 * maps the JSON text onto ListPlatformResult with Gson.
 */
package com.ralsarex.mobile72.qh.task.network;

import android.util.Log;

import com.google.gson.Gson;
import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.ListPlatformResult;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 获取资源平台
 */
public class GetPlatformTask extends BaseApiRequestTask<ListPlatformResult> {
    
    private static final String TAG = "GetPlatformTask";

    public GetPlatformTask(LinkedList<HttpStringPart> params) {
        super(params);
    }

    @Override
    protected ListPlatformResult onHandleResponse(JSONObject object) throws Exception {
        // The whole response body is written to the log under TAG on every call.
        Log.e(TAG, object.toString() + "==" + "资源平台" + " json=");
        Gson gson=new Gson();
        // Gson fills fields by matching key names, ignoring unknown keys and leaving missing ones
        // at their defaults.
        ListPlatformResult result= gson.fromJson(object.toString(), ListPlatformResult.class);
        return result;
    }

    @Override
    protected String getRequestInterface() {
        return "zyptlist";
    }
}
