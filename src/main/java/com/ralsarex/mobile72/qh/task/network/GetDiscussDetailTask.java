/*
 * Requests the "getdiscussdetail" interface with the caller's parameters and builds one Discuss
 * from the reply.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.Discuss;

import java.util.LinkedList;

import org.json.JSONObject;

public class GetDiscussDetailTask extends BaseApiRequestTask<Discuss> {

    public GetDiscussDetailTask(LinkedList<HttpStringPart> params) {
        super(params);
    }

    @Override
    protected Discuss onHandleResponse(JSONObject jsonObj) throws Exception {
        // Uses the detail factory, fromDetailJsonObject, to read the detail reply.
        return Discuss.fromDetailJsonObject(jsonObj);
    }

    @Override
    protected String getRequestInterface() {
        return "getdiscussdetail";
    }

}
