/*
 * Posts the caller's parts to the sendmsg interface and returns the reply as a Result from the
 * generic parser; every request field must already be in the list, because this class adds
 * nothing.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;

import java.util.LinkedList;

import org.json.JSONObject;

public class SendSmsTask extends BaseApiRequestTask<com.ralsarex.mobile72.qh.data.Result> {

    public SendSmsTask(LinkedList<HttpStringPart> postBody) {
        super(postBody);
    }

    @Override
    protected com.ralsarex.mobile72.qh.data.Result onHandleResponse(JSONObject json) throws Exception {
        return com.ralsarex.mobile72.qh.data.Result.fromJsonObject(json);
    }

    @Override
    protected String getRequestInterface() {
        return "sendmsg";
    }

}
