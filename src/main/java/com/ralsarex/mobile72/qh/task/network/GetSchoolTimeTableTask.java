/*
 * Requests the class schedule from the "getschedule" interface and converts the JSON reply into a
 * SchoolTableResult via its factory.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.SchoolTableResult;

import java.util.LinkedList;

import org.json.JSONObject;

public class GetSchoolTimeTableTask extends BaseApiRequestTask<SchoolTableResult> {

    public GetSchoolTimeTableTask(LinkedList<HttpStringPart> params) {
        super(params);
    }

    @Override
    protected SchoolTableResult onHandleResponse(JSONObject object) throws Exception {
    	return SchoolTableResult.fromJsonObject(object);
    }

    @Override
    protected String getRequestInterface() {
        // The request is described fully by this interface name plus the constructor's parameter
        // list.
        return "getschedule";
    }
}
