/*
 * Dismisses a group through group/dissolvelimit by POST with the caller's parameters, and hands
 * the JSON object reply to Result.fromVerifyCodeObject.
 */
package com.ralsarex.mobile72.qh.task.clazzwork;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.lib.task.AbstractAsyncRequestTask;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * @ClassName: HjDismissGroupTask
 * @Description: 解散群组
 */
public class HjDismissGroupTask extends BaseClazzWorkRequestTask<com.ralsarex.mobile72.qh.data.Result> {

    public HjDismissGroupTask(LinkedList<HttpStringPart> params) {
        super(params, AbstractAsyncRequestTask.RequestMethod.POST);
    }

    @Override
    protected String getRequestInterface() {
        return "group/dissolvelimit";
    }

    @Override
    protected com.ralsarex.mobile72.qh.data.Result handleResponse(String str) throws Exception {
        // If the reply text cannot be parsed as a JSON object, the exception leaves handleResponse
        // and no Result is returned.
        return com.ralsarex.mobile72.qh.data.Result.fromVerifyCodeObject(new JSONObject(str));
    }

}
