/*
 * Requests the "eduProduct" interface with the caller's parameters and parses the JSON reply with
 * EduProductResult.fromJsonObject.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.EduProductResult;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 在线学习 请求在线学习站点资源和列表
 */
public class GetEduProductTask extends BaseApiRequestTask<EduProductResult> {

    public GetEduProductTask(LinkedList<HttpStringPart> params) {
        super(params);
    }

    @Override
    protected EduProductResult onHandleResponse(JSONObject jsonObj) throws Exception {
        return EduProductResult.fromJsonObject(jsonObj);
    }
    
    @Override
    protected void initialHttpParams() throws Exception {
        // This override only delegates to the base and adds no parameters, so behaviour is the
        // same as without it.
        super.initialHttpParams();
    }
    
    @Override
    protected String getRequestInterface() {
        return "eduProduct";
    }
}
