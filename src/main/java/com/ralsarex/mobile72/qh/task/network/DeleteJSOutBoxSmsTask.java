/*
 * Sends the caller-built parameter list to the "del_send_box" interface and converts the JSON
 * reply into a plain Result.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.Result;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 接口url_del_send_box 删除已经发布
 */
public class DeleteJSOutBoxSmsTask extends BaseApiRequestTask<Result>{

    /**
     * The parameters are passed through unchanged; nothing is added or checked here.
     */
    public DeleteJSOutBoxSmsTask(LinkedList<HttpStringPart> params) {
        super(params);
    }

    @Override
    protected Result onHandleResponse(JSONObject jsonObj) throws Exception {
        return Result.fromJsonObject(jsonObj);
    }

    @Override
    protected String getRequestInterface() {
        return "del_send_box";
    }

}
