/*
 * Requests student attendance statistics from the "getStudentRecord" interface and binds the JSON
 * reply to ListStudentRecordResult with Gson.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.google.gson.Gson;
import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.ListStudentRecordResult;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 获取学生考勤统计
 * 
 */
public class GetStudentRecordTask extends BaseApiRequestTask<ListStudentRecordResult> {

    public GetStudentRecordTask(LinkedList<HttpStringPart> params) {
        super(params);
    }

    @Override
    protected ListStudentRecordResult onHandleResponse(JSONObject object) throws Exception {
    	Gson gson=new Gson();
    	// The reply is turned back into text for Gson, which skips keys without a matching field
    	// and leaves unmatched fields at their defaults.
    	ListStudentRecordResult mListStudentRecordResult=gson.fromJson(object.toString(), ListStudentRecordResult.class);
        return mListStudentRecordResult;
    }

    @Override
    protected String getRequestInterface() {
        return "getStudentRecord";
    }
}
