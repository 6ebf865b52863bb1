/*
 * Holds a child id and name with a class id and name, read leniently from JSON. It does not extend
 * BaseData and is not Serializable.
 */
package com.ralsarex.mobile72.qh.data;

import org.json.JSONObject;

public class ParentClass {

    private long childId;
    private String childName;
    private long classId;
    private String className;

    /**
     * Each read uses opt, so a missing key gives 0 or an empty string instead of throwing. childId
     * comes from "studentid", childName from "parentname", classId from "classid" and className
     * from "clazzname".
     */
    public static ParentClass fromJsonObject(JSONObject jsonObject) {
        ParentClass pc = new ParentClass();
        pc.childId = jsonObject.optLong("studentid");
        pc.childName = jsonObject.optString("parentname");
        pc.classId = jsonObject.optLong("classid");
        pc.className = jsonObject.optString("clazzname");
        return pc;
    }

    @Override
    public String toString() {
        // Each label runs straight into its value with no separator, and each pair ends in CRLF,
        // so childId 5 prints as id5 on its own line.
        StringBuilder sb = new StringBuilder();
        sb.append("id").append(childId).append("\r\n");
        sb.append("name").append(childName).append("\r\n");
        sb.append("classId").append(classId).append("\r\n");
        sb.append("className").append(className).append("\r\n");
        return sb.toString();
    }

    public long getChildId() {
        return childId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
