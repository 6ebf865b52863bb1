/*
 * Fetches the groups listed under group/invitedauditlist by POST and turns the reply into a
 * CommonRet holding the status code, the value text and a list of ContactGroup objects.
 */
package com.ralsarex.mobile72.qh.task.clazzwork;

import com.google.gson.reflect.TypeToken;
import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.lib.task.AbstractAsyncRequestTask;
import com.ralsarex.mobile72.qh.data.clazzwork.CommonRet;
import com.ralsarex.mobile72.qh.data.clazzwork.ContactGroup;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 班级作业可以审核的列表
 */
public class AuditGroupListTask extends BaseClazzWorkRequestTask<CommonRet<List<ContactGroup>>> {

    public AuditGroupListTask(LinkedList<HttpStringPart> params) {
        super(params, AbstractAsyncRequestTask.RequestMethod.POST);
    }

    @Override
    protected String getRequestInterface() {
        return "group/invitedauditlist";
    }

    @Override
    protected CommonRet<List<ContactGroup>> handleResponse(String str) throws Exception {
        CommonRet<List<ContactGroup>> ret = new CommonRet<List<ContactGroup>>();
        JSONObject json = new JSONObject(str);
        // The code arrives as text. If the key is missing, optString gives an empty string and
        // parseInt throws, so the whole parse fails.
        ret.code = Integer.parseInt(json.optString("code"));
        ret.value = json.optString("value");
        JSONArray attachmentJsonArr = json.getJSONArray("list");
        // The list is read even when code is non-zero, so a reply without "list" throws. The array
        // is written back to text so the inherited Gson instance can bind it.
        List<ContactGroup> list = gson.fromJson(attachmentJsonArr.toString(), new TypeToken<Collection<ContactGroup>>(){}.getType());
        ret.list = list;
        return ret;
    }

}
