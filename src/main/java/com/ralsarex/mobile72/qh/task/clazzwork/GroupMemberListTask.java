/*
 * Fetches a group's members from group/groupmember by POST, logs the raw reply at error level, and
 * lets the inherited Gson instance bind the whole reply to a GroupMemberList.
 */
package com.ralsarex.mobile72.qh.task.clazzwork;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.lib.task.AbstractAsyncRequestTask;
import com.ralsarex.mobile72.qh.data.clazzwork.GroupMemberList;

import java.util.LinkedList;

public class GroupMemberListTask extends BaseClazzWorkRequestTask<GroupMemberList> {
    private static final String TAG = "GroupMemberListTask";

    public GroupMemberListTask(LinkedList<HttpStringPart> params) {
        super(params, AbstractAsyncRequestTask.RequestMethod.POST);
    }

    @Override
    protected String getRequestInterface() {
        return "group/groupmember";
    }

    @Override
    protected GroupMemberList handleResponse(String str) throws Exception {
        Log.e(TAG, "群组成员的json="+str);
        // Gson maps JSON keys to GroupMemberList fields by name and skips keys that have no
        // matching field.
        GroupMemberList ret = gson.fromJson(str,new TypeToken<GroupMemberList>() {}.getType());
        return ret;
    }

}
