/*
 * Requests a verification code from the "getdentify" interface and parses the reply into the data
 * package's Result.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 获取验证码请求
 * 
 */
public class GetVCodeTask extends BaseApiRequestTask<com.ralsarex.mobile72.qh.data.Result> {

    public GetVCodeTask(LinkedList<HttpStringPart> params) {
        // Unlike the other tasks here, this one calls the two-argument base constructor, passing
        // false ahead of the parameters.
        super(false, params);
    }

    @Override
    protected com.ralsarex.mobile72.qh.data.Result onHandleResponse(JSONObject object) throws Exception {
        return com.ralsarex.mobile72.qh.data.Result.fromJsonObject(object);
    }

    @Override
    protected String getRequestInterface() {
        return "getdentify";
    }
}
