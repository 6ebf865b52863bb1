/*
 * Requests a teacher's class list from the "getgroupinfo" interface and parses the reply into
 * ListTeacherClass with its factory.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.ListTeacherClass;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 获取老师课程列表
 */
public class GetTeacherClassTask extends BaseApiRequestTask<ListTeacherClass> {
    
    public GetTeacherClassTask(LinkedList<HttpStringPart> params) {
        super(params);
    }

    @Override
    protected ListTeacherClass onHandleResponse(JSONObject object) throws Exception {
        // Exceptions from the factory propagate out of this method unchanged.
        return ListTeacherClass.fromJsonObject(object);
    }

    @Override
    protected String getRequestInterface() {
        return "getgroupinfo";
    }
}
