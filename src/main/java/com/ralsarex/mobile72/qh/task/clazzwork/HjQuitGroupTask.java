/*
 * Leaves a group through group/quitegrouplimit by POST with the caller's parameters, and hands the
 * JSON object reply to Result.fromVerifyCodeObject.
 */
package com.ralsarex.mobile72.qh.task.clazzwork;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.lib.task.AbstractAsyncRequestTask;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * @ClassName: HjQuitGroupTask
 * @Description: 退出群组
 */
public class HjQuitGroupTask extends BaseClazzWorkRequestTask<com.ralsarex.mobile72.qh.data.Result> {

    public HjQuitGroupTask(LinkedList<HttpStringPart> params) {
        super(params, AbstractAsyncRequestTask.RequestMethod.POST);
    }

    @Override
    protected String getRequestInterface() {
        return "group/quitegrouplimit";
    }

    @Override
    protected com.ralsarex.mobile72.qh.data.Result handleResponse(String str) throws Exception {
        // Unparseable reply text throws JSONException out of handleResponse, and no Result is
        // produced.
        return com.ralsarex.mobile72.qh.data.Result.fromVerifyCodeObject(new JSONObject(str));
    }

}
