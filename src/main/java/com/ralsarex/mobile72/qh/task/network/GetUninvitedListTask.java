/*
 * Fetches the list of parents not yet invited from the "getinviteuserslist" interface and parses
 * it into ListUninvitedResult.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.ListUninvitedResult;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 获取未邀请家长列表
 * 
 */
public class GetUninvitedListTask extends BaseApiRequestTask<ListUninvitedResult> {

    public GetUninvitedListTask(LinkedList<HttpStringPart> params) {
        super(params);
    }

    @Override
    protected ListUninvitedResult onHandleResponse(JSONObject object) throws Exception {
        // The static factory does all the parsing, and this method only forwards the response
        // object.
        return ListUninvitedResult.fromJsonObject(object);
    }

    @Override
    protected String getRequestInterface() {
        return "getinviteuserslist";
    }
}
