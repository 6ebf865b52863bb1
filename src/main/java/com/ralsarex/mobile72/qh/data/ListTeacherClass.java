/*
 * Parses the groupList array of a response into TeacherClass entries that carry only a group id
 * and name.
 */
package com.ralsarex.mobile72.qh.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListTeacherClass extends BaseData {

	private static final long serialVersionUID = -1833604680065524931L;

	private List<TeacherClass> teacherClass;

	/**
	 * Both group_id and group_name are required for each item, so any item missing one throws
	 * JSONException. No separate count is stored, unlike the other list results.
	 */
	public static ListTeacherClass fromJsonObject(JSONObject object) throws JSONException {
		JSONArray array = object.getJSONArray("groupList");
		int length = array.length();
		ListTeacherClass ltc = new ListTeacherClass();
		ltc.teacherClass = new ArrayList<TeacherClass>(length);
		for (int i = 0; i < length; i++) {
			JSONObject item = array.getJSONObject(i);
			TeacherClass tc = new TeacherClass();
			tc.setId(item.getLong("group_id"));
			tc.setName(item.getString("group_name"));
			ltc.teacherClass.add(tc);
		}
		return ltc;
	}

	public List<TeacherClass> getTeacherClass() {
		return teacherClass;
	}

	public void setTeacherClass(List<TeacherClass> teacherClass) {
		this.teacherClass = teacherClass;
	}
}
