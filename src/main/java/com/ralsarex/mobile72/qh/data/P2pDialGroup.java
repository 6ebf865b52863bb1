/*
 * Represents a group with its name, member count, id and optional member list. It is rebuilt
 * either from a server JSON object or from a serialized cursor blob. The JSON parser fills the
 * scalar fields first, then turns each "group_members" entry into a P2pDialUser.
 */
package com.ralsarex.mobile72.qh.data;

import android.database.Cursor;

import com.ralsarex.mobile72.qh.utils.SerializableUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class P2pDialGroup extends BaseData {

    private static final long serialVersionUID = -663325913986151101L;
    /**
     * Counts the parsed members and stays 0 when no member array is present. It can differ from
     * group_members_count, which comes straight from the server.
     */
    private int mCount;
    private List<P2pDialUser> mList;
    private String group_name;
    private int group_members_count;
    private long group_id;

    public static P2pDialGroup fromJsonObject(JSONObject jsonObject) throws JSONException {
        P2pDialGroup group = new P2pDialGroup();
        // These three keys are required and throw JSONException when missing or of the wrong type.
        group.group_name = jsonObject.getString("group_name");
        group.group_members_count = jsonObject.getInt("group_members_count");
        group.group_id = jsonObject.getLong("group_id");
        // isNull is true for a missing key as well as for JSON null, so in both cases the group
        // returns with mList null and mCount 0.
        if (jsonObject.isNull("group_members")) {
            return group;
        }
        JSONArray user_list = jsonObject.getJSONArray("group_members");
        if (user_list != null) {
            int size = user_list.length();
            List<P2pDialUser> list = new ArrayList<P2pDialUser>(size);
            for (int i = 0; i < size; i++) {
                JSONObject item = user_list.getJSONObject(i);
                P2pDialUser user = P2pDialUser.fromJsonObject(item);
                list.add(user);
            }
            group.mList = list;
            group.mCount = list.size();
        }
        return group;
    }

    public List<P2pDialUser> getList() {
        return mList;
    }

    public void setList(List<P2pDialUser> list) {
        this.mList = list;
    }

    public int getCount() {
        return mCount;
    }

    public long getGroup_id() {
        return group_id;
    }

    public void setGroup_id(long group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public int getGroup_members_count() {
        return group_members_count;
    }

    public void setGroup_members_count(int group_members_count) {
        this.group_members_count = group_members_count;
    }

    /**
     * Deserializes the whole object from the "P2pDialGroup" blob column. getColumnIndexOrThrow
     * throws IllegalArgumentException if that column is absent.
     */
    public static P2pDialGroup fromCursor(Cursor cursor) {
        byte[] data = cursor.getBlob(cursor.getColumnIndexOrThrow("P2pDialGroup"));
        return (P2pDialGroup) SerializableUtils.formBytes(data);
    }
}
