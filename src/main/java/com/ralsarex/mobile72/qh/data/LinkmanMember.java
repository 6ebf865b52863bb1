/*
 * Represents one contact together with a selection flag, filled from a CursorHelper row or from
 * JSON. The JSON path takes the status value from the key "isorder", while the cursor path reads a
 * column named "status". Neither source sets isSelected, so it is false until setSelected changes
 * it.
 */
package com.ralsarex.mobile72.qh.data;

import com.ralsarex.mobile72.qh.data.utils.CursorHelper;

import org.json.JSONObject;

public class LinkmanMember extends BaseData {
    private static final long serialVersionUID = 3650130361547971028L;

    //姓名
    private String name;
    //类型1班级2年级
    private int type;
    //身份 教师、家长、学生    
    private String role;
    //用户ID
    private String userid;
    //电话号码
    private String phone;
    //是否已经被选中
    private boolean isSelected;
    
    private String status;
    
    
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }

    public String getRole() {
        return role;
    }
    public void setRole(String role) {
        this.role = role;
    }

    public String getUserid() {
        return userid;
    }
    public void setUserid(String userid) {
        this.userid = userid;
    }
    
    public String getPhone() {
        return phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    
    public boolean isSelected() {
        return isSelected;
    }
    /**
     * isSelected exists only in memory. Neither fromCursorHelper nor fromJsonObject reads it from
     * its source.
     */
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public String toString() {
        return "LinkmanMemberList [name=" + name + ", type=" + type + ", role=" + role + ", userid=" + userid + ", phone=" + phone + ", isSelected="
                + isSelected + ", status=" + status + "]";
    }
    
    /**
     * Reads userid, name, type, role, phone and status by column name. isSelected is not touched
     * and keeps its default of false.
     */
    public static LinkmanMember fromCursorHelper(CursorHelper ch) {
        LinkmanMember contact = new LinkmanMember();
       
        contact.userid = ch.getString("userid");
        contact.name = ch.getString("name");
        contact.type = ch.getInt("type");
        contact.role = ch.getString("role");
        contact.phone = ch.getString("phone");
        contact.status = ch.getString("status");        
        return contact;
    }

    /**
     * A null json gives a member with null strings and type 0. A non-null json with missing keys
     * gives empty strings and type 0 instead, because optString and optInt fall back to those
     * values.
     */
    public static LinkmanMember fromJsonObject(JSONObject json) {
        LinkmanMember contact = new LinkmanMember();
        contact.isSelected = false;
        if (json != null) {
            contact.name = json.optString("name");
            contact.type = json.optInt("type");
            contact.role = json.optString("role");
            contact.userid = json.optString("userid");
            contact.phone = json.optString("phone");
            contact.status = json.optString("isorder");
        }
        return contact;
    }
    
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }

    
}
