/*
 * Requests contact information from the "getcontactinfo" interface and returns the reply as raw
 * JSON text, leaving all parsing to the caller.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 获取学信通联系人
 * 
 */
public class GetXXTContactTask extends BaseApiRequestTask<String> {

    public GetXXTContactTask(LinkedList<HttpStringPart> params) {
        super(params);
    }

    @Override
    protected String onHandleResponse(JSONObject object) throws Exception {
        return object.toString();
    }

    @Override
    protected String getRequestInterface() {
        return "getcontactinfo";
    }

}
