/*
 * Creates a group through group/creatlimit by POST with the caller's parameters, and passes the
 * reply, parsed as a JSON object, to Result.fromVerifyCodeObject.
 */
package com.ralsarex.mobile72.qh.task.clazzwork;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.lib.task.AbstractAsyncRequestTask;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * @ClassName: HjCreateGroupTask
 * @Description: 青浦创建群组接口
 */
public class HjCreateGroupTask extends BaseClazzWorkRequestTask<com.ralsarex.mobile72.qh.data.Result> {

    public HjCreateGroupTask(LinkedList<HttpStringPart> params) {
        super(params, AbstractAsyncRequestTask.RequestMethod.POST);
    }

    @Override
    protected String getRequestInterface() {
        return "group/creatlimit";
    }

    @Override
    protected com.ralsarex.mobile72.qh.data.Result handleResponse(String str) throws Exception {
        // Malformed or non-object text throws JSONException here, which handleResponse passes on
        // to its caller.
        return com.ralsarex.mobile72.qh.data.Result.fromVerifyCodeObject(new JSONObject(str));
    }

}
