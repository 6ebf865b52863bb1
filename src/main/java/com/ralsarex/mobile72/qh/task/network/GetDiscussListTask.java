/*
 * Sends the caller's parameters to the "getdiscusslist" interface and parses the reply into a
 * ListDiscussResult.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.ListDiscussResult;

import java.util.LinkedList;

import org.json.JSONObject;

public class GetDiscussListTask extends BaseApiRequestTask<ListDiscussResult> {

    public GetDiscussListTask(LinkedList<HttpStringPart> params) {
        super(params);
    }

    @Override
    protected ListDiscussResult onHandleResponse(JSONObject jsonObj) throws Exception {
        // Parsing errors from ListDiscussResult.fromJsonObject pass on to the caller.
        return ListDiscussResult.fromJsonObject(jsonObj);
    }

    @Override
    protected String getRequestInterface() {
        return "getdiscusslist";
    }

}
