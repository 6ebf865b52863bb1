/*
 * Contact group with its member list, built either from JSON through Gson or from a cursor row,
 * and the two factories fill different fields. filterChildren sets visibility flags on each member
 * and on the group for a name search, and isShow reports the group's flag.
 */
package com.ralsarex.mobile72.qh.data.clazzwork;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.utils.CursorHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClazzWorkContactGroup extends BaseData {
    private static final long serialVersionUID = 447950432504783651L;

    public static Gson gson = new GsonBuilder().setDateFormat(
            "yyyy-MM-dd HH:mm:ss").create();

    public long group_id;

    public int group_members_count;

    public String group_name;

    public int type;

    public int classid;

    public int role;

    public String desc;
    
	private boolean isSelected;
    
    /**
     * Starts true, so a group stays visible until filterChildren first runs.
     */
    private boolean show = true;

    /**
     * Starts as an empty list, so an absent group_members key still leaves a non-null list.
     */
    public List<ClazzWorkContact> group_members = new ArrayList<ClazzWorkContact>();

    public boolean isShow() {
        return show;
    }

    /**
     * Shows each member whose name contains part and shows the group if at least one member
     * matched. For example, members Li Ming and Wang filtered by Li show only Li Ming, and the
     * group stays visible. An empty member list hides the group, and a null part throws once any
     * member has a name.
     */
    public void filterChildren(String part) {
        boolean show = false;
        for (int i = 0; i < group_members.size(); i++) {
            ClazzWorkContact contact = group_members.get(i);
            if (contact.name != null && contact.name.contains(part)) {
                contact.setShow(true);
                show = true;
            } else {
                contact.setShow(false);
            }
        }

        this.show = show;

    }

    public static ClazzWorkContactGroup fromJsonObject(JSONObject json)
            throws JSONException {
    	ClazzWorkContactGroup result = new ClazzWorkContactGroup();

        result.group_id = json.optInt("group_id");
        result.group_members_count = json.optInt("group_members_count");
        result.group_name = json.optString("group_name");

        // An absent key or JSON null keeps the empty list. Otherwise the array's text is parsed by
        // Gson into ClazzWorkContact objects.
        if (!json.isNull("group_members")) {
            result.group_members = gson.fromJson(
                    json.optString("group_members"),
                    new TypeToken<List<ClazzWorkContact>>() {
                    }.getType());
        }

        return result;
    }

    /**
     * 联系人分组的选择状态
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Column id maps to group_id and name maps to group_name. Members are not loaded here.
     */
    public static ClazzWorkContactGroup fromCursorHelper(CursorHelper helper) {
    	ClazzWorkContactGroup group = new ClazzWorkContactGroup();

        group.group_id = helper.getLong("id");
        group.role = helper.getInt("role");
        group.desc = helper.getString("desc");
        group.group_name = helper.getString("name");
        group.group_members_count = helper.getInt("member_count");
        group.type = helper.getInt("type");
        return group;
    }

}
