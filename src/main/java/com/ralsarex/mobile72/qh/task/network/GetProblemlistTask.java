/*
 * Requests the problem list from the "help" interface and parses the reply with
 * ProblemlistResult's factory.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.ProblemlistResult;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 获取问题列表
 * 
 */
public class GetProblemlistTask extends BaseApiRequestTask<ProblemlistResult> {

    public GetProblemlistTask(LinkedList<HttpStringPart> params) {
        super(params);
    }

    @Override
    protected ProblemlistResult onHandleResponse(JSONObject object) throws Exception {
        return ProblemlistResult.fromJsonObject(object);
    }

    @Override
    protected void initialHttpParams() throws Exception {
        // Only the base setup runs here, so the request carries the constructor's parameters plus
        // whatever the base class adds.
        super.initialHttpParams();
    }

    @Override
    protected String getRequestInterface() {
        return "help";
    }
}
