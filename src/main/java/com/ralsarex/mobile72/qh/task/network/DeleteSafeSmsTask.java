/*
 * Posts the caller's parameters to the "del_pa" interface and reads the JSON reply back as a
 * generic Result.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.Result;

import java.util.LinkedList;

import org.json.JSONObject;

public class DeleteSafeSmsTask extends BaseApiRequestTask<Result> {

    public DeleteSafeSmsTask(LinkedList<HttpStringPart> params) {
        super(params);
    }

    @Override
    protected Result onHandleResponse(JSONObject jsonObj) throws Exception {
        // Parsing failures escape as exceptions through the throws clause.
        return Result.fromJsonObject(jsonObj);
    }

    @Override
    protected String getRequestInterface() {
        return "del_pa";
    }

}
