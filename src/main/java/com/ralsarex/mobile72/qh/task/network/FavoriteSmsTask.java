/*
 * Sends the caller's parameters to the "fav_msg" interface and converts the reply into a generic
 * Result.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.Result;

import java.util.LinkedList;

import org.json.JSONObject;

public class FavoriteSmsTask extends BaseApiRequestTask<Result>{

    public FavoriteSmsTask(LinkedList<HttpStringPart> params) {
        super(params);
    }

    @Override
    protected Result onHandleResponse(JSONObject jsonObj) throws Exception {
        // Errors raised while parsing pass straight to the caller.
        return Result.fromJsonObject(jsonObj);
    }

    @Override
    protected String getRequestInterface() {
        return "fav_msg";
    }

}
