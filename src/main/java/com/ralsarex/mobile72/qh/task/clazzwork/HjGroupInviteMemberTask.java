/*
 * Invites members into a group through group/invitelimit by POST with the caller's parameters, and
 * passes the reply, parsed as a JSON object, to Result.fromVerifyCodeObject.
 */
package com.ralsarex.mobile72.qh.task.clazzwork;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.lib.task.AbstractAsyncRequestTask;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * @ClassName: HjGroupInviteMemberTask
 * @Description: 邀请成员加群
 */
public class HjGroupInviteMemberTask extends BaseClazzWorkRequestTask<com.ralsarex.mobile72.qh.data.Result> {

    public HjGroupInviteMemberTask(LinkedList<HttpStringPart> params) {
        super(params, AbstractAsyncRequestTask.RequestMethod.POST);
    }

    @Override
    protected String getRequestInterface() {
        return "group/invitelimit";
    }

    @Override
    protected com.ralsarex.mobile72.qh.data.Result handleResponse(String str) throws Exception {
        // A reply that is not a JSON object throws JSONException here, before
        // Result.fromVerifyCodeObject is reached.
        return com.ralsarex.mobile72.qh.data.Result.fromVerifyCodeObject(new JSONObject(str));
    }

}
