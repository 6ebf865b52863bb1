/*
 * Represents a contact group and, when it comes from JSON, its members. A group is built either
 * from a local row through CursorHelper or from a JSON object. The cursor path reads only the five
 * scalar fields and leaves userList null. The JSON path also fills userList by passing each array
 * element to LinkmanMember.fromJsonObject. JSON parsing is lenient: missing keys give empty
 * strings and 0, and a null json gives an empty group instead of an exception.
 */
package com.ralsarex.mobile72.qh.data;

import com.ralsarex.mobile72.qh.data.utils.CursorHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LinkmanGroup extends BaseData {
    private static final long serialVersionUID = 4987505836379867764L;

    // id 群组id
    private String id;
    // desc 群组昵称
    private String desc;
    // name 群组名称
    private String name;
    // role 我的群组权限
    private int role;
    // type 群组类型
    private int type;
    // 联系人列表
    private List<LinkmanMember> userList;
    
    
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    
    public String getDesc() {
        return desc;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public List<LinkmanMember> getUserList() {
        return userList;
    }
    public void setUserList(List<LinkmanMember> userList) {
        this.userList = userList;
    }
    
    public int getRole() {
        return role;
    }
    public void setRole(int role) {
        this.role = role;
    }

    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    
    /**
     * The userList part uses the list's own toString, which in turn prints each LinkmanMember's
     * toString.
     */
    @Override
    public String toString() {
        return "LinkmanGroupList [id=" + id + ", desc=" + desc + ", name=" + name + ", role=" + role + ", type=" + type
                + ", userList=" + userList + "]";
    }

    /**
     * Reads the id, desc, name, role and type columns by name. userList is not set, so a group
     * built this way has a null member list until setUserList is called.
     */
    public static LinkmanGroup fromCursorHelper(CursorHelper ch) {
        LinkmanGroup contact = new LinkmanGroup();
        contact.id = ch.getString("id");
        contact.desc = ch.getString("desc");
        contact.name = ch.getString("name");  
        contact.role = ch.getInt("role");
        contact.type = ch.getInt("type");       
        return contact;
    }

    public static LinkmanGroup fromJsonObject(JSONObject json) {
        LinkmanGroup group = new LinkmanGroup();
        if (json != null) {
            group.id = json.optString("id");
            group.desc = json.optString("desc");
            group.name = json.optString("name");
            group.type = json.optInt("type");
            group.role = json.optInt("role");
            // userList stays null when the key is absent or its value is not an array. An empty
            // array gives an empty list, so callers can tell the two cases apart.
            if(json.has("userList")){
                JSONArray array = json.optJSONArray("userList");
                if(array != null){
                    group.userList = new ArrayList<LinkmanMember>();
                    for(int i=0;i<array.length();i++){
                        // optJSONObject gives null for an element that is not an object.
                        // LinkmanMember.fromJsonObject turns null into a member whose only set
                        // value is isSelected false, so each array slot still yields one member.
                        group.userList.add(LinkmanMember.fromJsonObject(array.optJSONObject(i)));
                    }    
                }
            }
        }
        return group;
    }
}
