/*
 * Sends the caller-built parameter list to the "del_receive_box" interface and converts the JSON
 * reply into a plain Result.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.Result;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 接口url_del_receive_box 删除收件箱
 */
public class DeleteJSInBoxSmsTask extends BaseApiRequestTask<Result>{

    /**
     * The list goes to the base class as it is, so the caller must already have added every field
     * the interface expects.
     */
    public DeleteJSInBoxSmsTask(LinkedList<HttpStringPart> params) {
        super(params);
    }

    @Override
    protected Result onHandleResponse(JSONObject jsonObj) throws Exception {
        return Result.fromJsonObject(jsonObj);
    }

    @Override
    protected String getRequestInterface() {
        return "del_receive_box";
    }

}
