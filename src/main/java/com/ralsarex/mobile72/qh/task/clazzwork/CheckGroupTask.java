/*
 * Fetches the group list from group/checkgrouplist by GET and builds ClazzWorkContactGroup objects
 * field by field, each holding its members as ClazzWorkContact entries. It differs from
 * GetGroupTask in three ways: it stops early on a non-zero code, it keeps the mdsign field, and it
 * also reads each member's setup_tag and online flag.
 */
package com.ralsarex.mobile72.qh.task.clazzwork;

import android.util.Log;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.lib.task.AbstractAsyncRequestTask;
import com.ralsarex.lib.util.LogUtils;
import com.ralsarex.mobile72.qh.data.clazzwork.ClazzWorkContact;
import com.ralsarex.mobile72.qh.data.clazzwork.ClazzWorkContactGroup;
import com.ralsarex.mobile72.qh.data.clazzwork.CommonRet;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckGroupTask extends BaseClazzWorkRequestTask<CommonRet<List<ClazzWorkContactGroup>>> {

    private static final String TAG = "CheckGroupTask  获取联系人";

    private static final int FETCH_NEW = 0;

    private static final int LIST_ALIKE = 1;

    /**
     * Builds the task with an empty parameter list, for callers with nothing to send.
     */
    public CheckGroupTask() {
        this(new LinkedList<HttpStringPart>());
    }

    public CheckGroupTask(LinkedList<HttpStringPart> params) {
        super(params, AbstractAsyncRequestTask.RequestMethod.GET);
    }

    @Override
    protected String getRequestInterface() {
        return "group/checkgrouplist";
    }

    @Override
    protected CommonRet<List<ClazzWorkContactGroup>> handleResponse(String str) throws Exception {
        LogUtils.w("handleResponse:" + str);
        Log.e(TAG, "联系人的json===" + str);
        CommonRet<List<ClazzWorkContactGroup>> ret = new CommonRet<List<ClazzWorkContactGroup>>();
        JSONObject json = new JSONObject(str);
        ret.code = Integer.parseInt(json.optString("code"));
        ret.value = json.optString("value");

        // On any non-zero code the result carries only code and value, so an error reply needs no
        // list or mdsign.
        if (ret.code != 0) {
            return ret;
        }
        ret.mdsign = json.optString("mdsign");
        JSONArray grouplist = json.getJSONArray("list");
        Log.e(TAG, grouplist.toString()+"======json======");
        int size = grouplist.length();
        // Presized to the group count. For example, 2 groups with 3 members each give 2 entries,
        // each holding 3 members, in reply order.
        List<ClazzWorkContactGroup> mGroups = new ArrayList<ClazzWorkContactGroup>(size);
        for (int i = 0; i < size; i++) {
            ClazzWorkContactGroup groupItem = new ClazzWorkContactGroup();

            JSONObject item = grouplist.getJSONObject(i);
            // Each get call throws JSONException when its key is missing or has the wrong type, so
            // one incomplete group fails the whole reply.
            groupItem.group_id = item.getLong("id");
            groupItem.group_name = item.getString("name");
            groupItem.group_members_count = item.getInt("count");
            groupItem.desc = item.getString("desc");
            groupItem.role = item.getInt("role");
            groupItem.classid = item.getInt("classid");
            groupItem.type = item.getInt("type");
            JSONArray memberlist = item.getJSONArray("memberlist");
            int membersize = memberlist.length();
            for (int j = 0; j < membersize; j++) {
                JSONObject obj = memberlist.getJSONObject(j);
                ClazzWorkContact memberItem = new ClazzWorkContact();
                memberItem.id = obj.getLong("userid");
                memberItem.name = obj.getString("name");
                // A member's type is copied from the enclosing group's role, not from the member
                // object.
                memberItem.type = item.getInt("role");
                memberItem.remoteId = obj.getLong("remoteid");
                memberItem.setup_tag = obj.getInt("setup_tag");
                memberItem.online = obj.getBoolean("online");
                // group_members must already be a list once ClazzWorkContactGroup is constructed,
                // because members are added straight into it.
                groupItem.group_members.add(memberItem);
            }
            mGroups.add(groupItem);
        }
        ret.list = mGroups;
        return ret;
    }

}
