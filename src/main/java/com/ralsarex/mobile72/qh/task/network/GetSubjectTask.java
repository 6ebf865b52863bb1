/*
 * Requests the class subject plan from the "getClassSubject" interface, binds the reply to
 * SubjectResult with Gson, and leaves the request setup to the base class.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.google.gson.Gson;
import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.SubjectResult;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 获取课程计划
 * 
 */
public class GetSubjectTask extends BaseApiRequestTask<SubjectResult> {

    public GetSubjectTask(LinkedList<HttpStringPart> params) {
        super(params);
    }

    @Override
    protected SubjectResult onHandleResponse(JSONObject object) throws Exception {
    	// Gson maps the response text onto SubjectResult.
    	Gson gson=new Gson();
    	// Matching is by name, so reply keys that have no SubjectResult field are dropped
    	// silently.
    	SubjectResult mSubjectResult=gson.fromJson(object.toString(), SubjectResult.class);
        return mSubjectResult;
    }

    @Override
    protected void initialHttpParams() throws Exception {
        super.initialHttpParams();
    }

    @Override
    protected String getRequestInterface() {
        return "getClassSubject";
    }
}
