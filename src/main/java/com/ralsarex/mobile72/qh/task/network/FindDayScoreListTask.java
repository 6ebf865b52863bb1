/*
 * Requests the "findDayScore" interface with the caller's parameters and parses the reply through
 * FindDayScoreListResult.fromJsonObject.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.FindDayScoreListResult;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 每日的考试平均分
 */
public class FindDayScoreListTask extends BaseApiRequestTask<FindDayScoreListResult>{
    
    public FindDayScoreListTask(LinkedList<HttpStringPart> params) {
        super(params);
    }

    @Override
    protected FindDayScoreListResult onHandleResponse(JSONObject jsonObj) throws Exception {
        // All parsing rules live in the result class; this task only picks which parser to use.
        return FindDayScoreListResult.fromJsonObject(jsonObj);
    }

    @Override
    protected String getRequestInterface() {
        return "findDayScore";
    }
    
}
