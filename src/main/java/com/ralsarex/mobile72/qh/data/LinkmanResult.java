/*
 * Builds a contact-book result from a JSON response. fromJsonObject copies the value and code
 * strings, then handles four optional arrays: each becomes a list of LinkmanMember or LinkmanGroup
 * entries, with every array element handed to that type's own parser. The object is filled only by
 * that factory and read through getters, since it has no setters. A list stays null when its key
 * is absent or not an array, so callers must tell a missing list apart from an empty one.
 */
package com.ralsarex.mobile72.qh.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LinkmanResult extends BaseData {

    private static final long serialVersionUID = 3747665144939752752L;

    private String value;

    private String code;

    private List<LinkmanMember> parentList;

    private List<LinkmanMember> teacherList;

    private List<LinkmanGroup> defaultGroupList;

    private List<LinkmanGroup> createGroupList;

    public String getValue() {
        return value;
    }

    public String getCode() {
        return code;
    }

    public List<LinkmanMember> getParentList() {
        return parentList;
    }

    public List<LinkmanMember> getTeacherList() {
        return teacherList;
    }

    public List<LinkmanGroup> getDefaultGroupList() {
        return defaultGroupList;
    }

    public List<LinkmanGroup> getCreateGroupList() {
        return createGroupList;
    }

    @Override
    public String toString() {
        return "LinkmanResult [value=" + value + ", code=" + code + ", parentList=" + parentList + ", teacherList="
                + teacherList + ", defaultGroupList=" + defaultGroupList + ", createGroupList=" + createGroupList + "]";
    }

    /**
     * Never returns null: a null argument yields an object whose fields are all null. optString
     * gives an empty string for a missing key, so value and code are empty rather than null
     * whenever json is non-null.
     */
    public static LinkmanResult fromJsonObject(JSONObject json) {
        LinkmanResult object = new LinkmanResult();
        if (json != null) {
            // 值
            object.value = json.optString("value");
            // 返回码
            object.code = json.optString("code");
            // The has check and the null check on the array both guard the list. A key that is
            // present with a non-array value leaves the list null, while an empty array gives an
            // empty list.
            if (json.has("parentList")) {
                // 家长
                JSONArray array = json.optJSONArray("parentList");
                if (array != null) {
                    object.parentList = new ArrayList<LinkmanMember>();
                    for (int i = 0; i < array.length(); i++) {
                        // optJSONObject returns null for an element that is not an object, and
                        // that null is passed on to the member parser as is.
                        object.parentList.add(LinkmanMember.fromJsonObject(array.optJSONObject(i)));
                    }
                }
            }
            if (json.has("teacherList")) {
                // 老师
                JSONArray array = json.optJSONArray("teacherList");
                if (array != null) {
                    object.teacherList = new ArrayList<LinkmanMember>();
                    for (int i = 0; i < array.length(); i++) {
                        object.teacherList.add(LinkmanMember.fromJsonObject(array.optJSONObject(i)));
                    }
                }
            }
            // The two group lists follow the same rules as the member lists above, but their
            // elements are parsed as LinkmanGroup.
            if (json.has("defaultGroupList")) {
                // 现成组
                JSONArray array = json.optJSONArray("defaultGroupList");
                if (array != null) {
                    object.defaultGroupList = new ArrayList<LinkmanGroup>();
                    for (int i = 0; i < array.length(); i++) {
                        object.defaultGroupList.add(LinkmanGroup.fromJsonObject(array.optJSONObject(i)));
                    }
                }
            }
            if (json.has("createGroupList")) {
                // 自创建组
                JSONArray array = json.optJSONArray("createGroupList");
                if (array != null) {
                    object.createGroupList = new ArrayList<LinkmanGroup>();
                    for (int i = 0; i < array.length(); i++) {
                        object.createGroupList.add(LinkmanGroup.fromJsonObject(array.optJSONObject(i)));
                    }
                }
            }
        }
        return object;
    }
}
