/*
 * Posts the caller's parameter list to the "deleteattachment" interface and turns the JSON reply
 * into a generic Result through Result.fromJsonObject.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.Result;

import java.util.LinkedList;

import org.json.JSONObject;

public class DeleteDynamicAttachmentTask extends BaseApiRequestTask<Result>{

    public DeleteDynamicAttachmentTask(LinkedList<HttpStringPart> params) {
        super(params);
    }

    @Override
    protected Result onHandleResponse(JSONObject jsonObj) throws Exception {
        // Any exception thrown while parsing is passed on to the caller through the throws clause.
        return Result.fromJsonObject(jsonObj);
    }

    @Override
    protected String getRequestInterface() {
        return "deleteattachment";
    }

}
