/*
 * Sends a software-share request to the "softwareshare" interface, logs the raw reply at error
 * level, and binds it to the data package's Result with Gson.
 */
package com.ralsarex.mobile72.qh.task.network;

import android.util.Log;

import com.google.gson.Gson;
import com.ralsarex.lib.model.HttpStringPart;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 软件共享
 */
public class GetShareTask extends BaseApiRequestTask<com.ralsarex.mobile72.qh.data.Result> {
    
    private static final String TAG = "GetShareTask";

    public GetShareTask(LinkedList<HttpStringPart> params) {
        super(params);
    }

    @Override
    protected com.ralsarex.mobile72.qh.data.Result onHandleResponse(JSONObject object) throws Exception {
        // The entire response body is written to the log under TAG each time a reply is handled.
        Log.e(TAG, object.toString() + "==" + "软件共享" + " json=");
        Gson gson=new Gson();
        // Result is named by its full package here, and Gson fills it by matching key names.
        com.ralsarex.mobile72.qh.data.Result  result= gson.fromJson(object.toString(),
                com.ralsarex.mobile72.qh.data.Result.class);
        return result;
    }

    @Override
    protected void initialHttpParams() throws Exception {
        super.initialHttpParams();
    }

    @Override
    protected String getRequestInterface() {
        return "softwareshare";
    }
}
