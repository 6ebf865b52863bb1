/*
 * Sends a POST to admin/transformxxtuser with the caller's parameters, logs the raw reply, and
 * leaves all parsing to ClassWorkContactResult.fromJsonObject.
 */
package com.ralsarex.mobile72.qh.task.clazzwork;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.lib.task.AbstractAsyncRequestTask;
import com.ralsarex.lib.util.LogUtils;
import com.ralsarex.mobile72.qh.data.clazzwork.ClassWorkContactResult;

import java.util.LinkedList;

import org.json.JSONObject;

public class ClassWorkContactTask  extends BaseClazzWorkRequestTask<ClassWorkContactResult> {

    public ClassWorkContactTask(LinkedList<HttpStringPart> params) {
        super(params, AbstractAsyncRequestTask.RequestMethod.POST);
    }

    @Override
    protected String getRequestInterface() {
        return "admin/transformxxtuser";
    }

    @Override
    protected ClassWorkContactResult handleResponse(String str) throws Exception {
        LogUtils.w("handleResponse:" + str);
        // The text must be a JSON object. Anything else throws JSONException here, before the
        // result factory runs.
        return ClassWorkContactResult.fromJsonObject(new JSONObject(str));
    }

}
