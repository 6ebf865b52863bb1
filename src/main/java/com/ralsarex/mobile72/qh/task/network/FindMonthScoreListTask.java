/*
 * Requests the "findMonthScore" interface with the caller's parameters and parses the reply
 * through FindMonthScoreListResult.fromJsonObject.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.FindMonthScoreListResult;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 月考试评分
 */
public class FindMonthScoreListTask extends BaseApiRequestTask<FindMonthScoreListResult>{
    
    public FindMonthScoreListTask(LinkedList<HttpStringPart> params) {
        super(params);
    }

    @Override
    protected FindMonthScoreListResult onHandleResponse(JSONObject jsonObj) throws Exception {
        // Parsing is left entirely to the result class; exceptions from it propagate to the
        // caller.
        return FindMonthScoreListResult.fromJsonObject(jsonObj);
    }

    @Override
    protected String getRequestInterface() {
        return "findMonthScore";
    }

}
