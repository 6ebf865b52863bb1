/*
 * Holds one contact entry with student name, parent, relation, order status and description, phone
 * and id. It is built from JSON with lenient reads or deserialized from a cursor blob. It is
 * Serializable, so the whole object can travel as bytes, as fromCursor expects.
 */
package com.ralsarex.mobile72.qh.data;

import android.database.Cursor;

import com.ralsarex.mobile72.qh.utils.SerializableUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class P2pDialUser implements Serializable {

    private static final long serialVersionUID = 110088999066717878L;

    private String studentname;
    private String parent;
    private int order_status;
    private String order_des;
    private String relation;
    private String tel;
    /**
     * This is a boxed Long, but the JSON parser always stores a value here. It is null only on an
     * object built with the plain constructor or after setId(null).
     */
    private Long id;


    /**
     * Uses opt reads, so nothing throws: a missing number becomes 0 and a missing string becomes
     * an empty string. For example, {"id":7} gives id 7, order_status 0 and empty names.
     */
    public static P2pDialUser fromJsonObject(JSONObject jsonObject) {
        P2pDialUser pc = new P2pDialUser();
        pc.id = jsonObject.optLong("id");
        pc.studentname = jsonObject.optString("studentname");
        pc.parent = jsonObject.optString("parent");
        pc.order_status = jsonObject.optInt("order_status");
        pc.relation = jsonObject.optString("relation");
        pc.order_des = jsonObject.optString("order_des");
        pc.tel = jsonObject.optString("tel");
        return pc;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("relation:").append(relation).append(" ");
        sb.append("order_des:").append(order_des).append(" ");
        sb.append("parent:").append(parent).append(" ");
        sb.append("studentname:").append(studentname).append(" ");
        sb.append("id:").append(id).append(" ");
        sb.append("order_status:").append(order_status).append(" ");
        return sb.toString();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long i) {
        this.id = i;
    }

    public String getStudentname() {
        return studentname;
    }

    public void setStudentname(String studentname) {
        this.studentname = studentname;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public String getOrder_des() {
        return order_des;
    }

    public void setOrder_des(String order_des) {
        this.order_des = order_des;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * Reads the "P2pDialUser" blob column and casts the deserialized object. The column must
     * exist, or getColumnIndexOrThrow throws.
     */
    public static P2pDialUser fromCursor(Cursor cursor) {
        byte[] data = cursor.getBlob(cursor.getColumnIndexOrThrow("P2pDialUser"));
        return (P2pDialUser) SerializableUtils.formBytes(data);
    }


}
