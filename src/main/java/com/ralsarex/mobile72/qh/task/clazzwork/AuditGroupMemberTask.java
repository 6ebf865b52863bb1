/*
 * Sends an invitation audit to group/audit by POST with the caller's parameters, and passes the
 * reply, parsed as a JSON object, to Result.fromVerifyCodeObject.
 */
package com.ralsarex.mobile72.qh.task.clazzwork;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.lib.task.AbstractAsyncRequestTask;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * <p>Description:班级作业-邀请成员-审核邀请</p>
 */
public class AuditGroupMemberTask extends BaseClazzWorkRequestTask<com.ralsarex.mobile72.qh.data.Result> {

    public AuditGroupMemberTask(LinkedList<HttpStringPart> params) {
        super(params, AbstractAsyncRequestTask.RequestMethod.POST);
    }

    @Override
    protected String getRequestInterface() {
        return "group/audit";
    }

    @Override
    protected com.ralsarex.mobile72.qh.data.Result handleResponse(String str) throws Exception {
        // Text that is not a JSON object makes the JSONObject constructor throw before any Result
        // is built.
        return com.ralsarex.mobile72.qh.data.Result.fromVerifyCodeObject(new JSONObject(str));
    }

}
