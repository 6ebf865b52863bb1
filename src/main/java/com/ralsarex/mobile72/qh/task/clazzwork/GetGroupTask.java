/*
 * Fetches the group list from group/grouplist by POST and builds ClazzWorkContactGroup objects
 * field by field, each holding its members as ClazzWorkContact entries. It reads the same group
 * fields as CheckGroupTask, but it reads fewer member fields and does not check the code before
 * reading the list.
 */
package com.ralsarex.mobile72.qh.task.clazzwork;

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

public class GetGroupTask extends BaseClazzWorkRequestTask<CommonRet<List<ClazzWorkContactGroup>>>{

    public GetGroupTask(LinkedList<HttpStringPart> params) {
        super(params, AbstractAsyncRequestTask.RequestMethod.POST);
    }

    @Override
    protected String getRequestInterface() {
        return "group/grouplist";
    }

    @Override
    protected CommonRet<List<ClazzWorkContactGroup>> handleResponse(String str) throws Exception {
        LogUtils.w("handleResponse:" + str);
        CommonRet<List<ClazzWorkContactGroup>> ret = new CommonRet<List<ClazzWorkContactGroup>>();
        JSONObject json = new JSONObject(str);
        // parseInt throws NumberFormatException when code is missing or is not a whole number,
        // since optString then returns text that parseInt rejects.
        ret.code = Integer.parseInt(json.optString("code"));
        ret.value = json.optString("value");
        // Read whatever the code is, so a reply without a "list" array throws JSONException
        // instead of returning its code.
        JSONArray grouplist = json.getJSONArray("list");
        int size = grouplist.length();
        // Presized to the group count. With 3 groups in the reply, three entries are added in
        // reply order.
        List<ClazzWorkContactGroup> mGroups = new ArrayList<ClazzWorkContactGroup>(size);

        for (int i = 0; i < size; i++) {

            ClazzWorkContactGroup groupItem = new ClazzWorkContactGroup();

            JSONObject item = grouplist.getJSONObject(i);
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
                // Only userid, name and remoteid are read per member, and type comes from the
                // enclosing group's role. A missing key throws and fails the whole reply.
                memberItem.id = obj.getLong("userid");
                memberItem.name = obj.getString("name");
                memberItem.type = item.getInt("role");
                memberItem.remoteId = obj.getLong("remoteid");
                groupItem.group_members.add(memberItem);
            }
            mGroups.add(groupItem);
        }
        ret.list = mGroups;
        return ret;
    }

}
