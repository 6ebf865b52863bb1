/*
 * Logs in by GET to api/login and parses the reply into a LoginResult after logging the raw text.
 */
package com.ralsarex.mobile72.qh.task.clazzwork;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.lib.task.AbstractAsyncRequestTask;
import com.ralsarex.lib.util.LogUtils;
import com.ralsarex.mobile72.qh.data.clazzwork.LoginResult;

import java.util.LinkedList;

import org.json.JSONObject;

public class LoginTask extends  BaseClazzWorkRequestTask<LoginResult>{

    public LoginTask(LinkedList<HttpStringPart> params) {
        // The only task in this set that sets needSig, via the four-argument base constructor.
        // needAuth is false here.
        super(false, AbstractAsyncRequestTask.RequestMethod.GET, params, true);
    }

    @Override
    protected String getRequestInterface() {
        return "api/login";
    }

    @Override
    protected LoginResult handleResponse(String str) throws Exception {
        LogUtils.w("handleResponse:" + str);
        return LoginResult.fromJsonObject(new JSONObject(str));
    }
}
