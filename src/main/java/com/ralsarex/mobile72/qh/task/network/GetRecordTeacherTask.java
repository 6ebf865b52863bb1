/*
 * Requests attendance statistics from the "getAttendanceRecord" interface and binds the JSON reply
 * to RecordTeacherResult with Gson.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.google.gson.Gson;
import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.RecordTeacherResult;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 获取老师考勤统计
 * 
 */
public class GetRecordTeacherTask extends BaseApiRequestTask<RecordTeacherResult> {

    public GetRecordTeacherTask(LinkedList<HttpStringPart> params) {
        super(params);
    }

    @Override
    protected RecordTeacherResult onHandleResponse(JSONObject object) throws Exception {
    	Gson gson=new Gson();
    	// A new Gson instance is used for each response, and the reply is re-serialized to a
    	// string before binding by field name.
    	RecordTeacherResult result=gson.fromJson(object.toString(), RecordTeacherResult.class);
        return result;
    }

    @Override
    protected String getRequestInterface() {
        return "getAttendanceRecord";
    }
}
