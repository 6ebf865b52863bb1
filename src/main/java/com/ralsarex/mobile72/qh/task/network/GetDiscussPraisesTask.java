/*
 * Posts the caller's parameters to the "getBlogPraisedList" interface and reads the reply as a
 * ListPraiseResult.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.ListPraiseResult;

import java.util.LinkedList;

import org.json.JSONObject;

public class GetDiscussPraisesTask extends BaseApiRequestTask<ListPraiseResult> {

    public GetDiscussPraisesTask(LinkedList<HttpStringPart> params) {
        super(params);
    }

    @Override
    protected ListPraiseResult onHandleResponse(JSONObject jsonObj) throws Exception {
        // The whole reply object is handed to the parser; this task picks out no part of it.
        return ListPraiseResult.fromJsonObject(jsonObj);
    }

    @Override
    protected String getRequestInterface() {
        return "getBlogPraisedList";
    }

}
