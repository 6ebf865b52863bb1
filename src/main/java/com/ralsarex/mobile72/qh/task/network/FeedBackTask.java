/*
 * Posts the caller's parameters to the "feedback" interface and reads the JSON reply into a plain
 * Result.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.Result;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 反馈接口
 */
public class FeedBackTask extends BaseApiRequestTask<Result>{

    /**
     * The parameter list is handed on unchanged, so the caller builds the full request body.
     */
    public FeedBackTask(LinkedList<HttpStringPart> params) {
        super(params);
    }

    @Override
    protected Result onHandleResponse(JSONObject jsonObj) throws Exception {
        return Result.fromJsonObject(jsonObj);
    }

    @Override
    protected String getRequestInterface() {
        return "feedback";
    }

}
