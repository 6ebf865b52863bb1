/*
 * Requests the "getAdPicture" interface with the caller's parameters and parses the JSON reply
 * with ListAdResult.fromJsonObject.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.ListAdResult;

import java.util.LinkedList;

import org.json.JSONObject;

public class GetAdListTask extends BaseApiRequestTask<ListAdResult>{
    
    public GetAdListTask(LinkedList<HttpStringPart> params) {
        super(params);
    }

    @Override
    protected ListAdResult onHandleResponse(JSONObject jsonObj) throws Exception {
        return ListAdResult.fromJsonObject(jsonObj);
    }
    
    /**
     * This override only calls the base version, so the request parameters are the same as they
     * would be without it.
     */
    @Override
    protected void initialHttpParams() throws Exception {
        super.initialHttpParams();
    }
    @Override
    protected String getRequestInterface() {
        return "getAdPicture";
    }
    
}
