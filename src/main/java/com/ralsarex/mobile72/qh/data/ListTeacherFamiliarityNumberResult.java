/*
 * Parses the qqlist array of a response into TeacherFamiliarityNumber entries, each holding a
 * relation, a number and a dn value, and stores the count.
 */
package com.ralsarex.mobile72.qh.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListTeacherFamiliarityNumberResult extends BaseData {

	private static final long serialVersionUID = -1093325913986156921L;

	private List<TeacherFamiliarityNumber> mList;

	private int mCount;

	/**
	 * The array is required, but item fields use opt methods: a missing number becomes 0, and a
	 * missing relation or dn becomes an empty string. mCount is set from the array length, e.g. 2
	 * items give 2.
	 */
	public static ListTeacherFamiliarityNumberResult fromJsonObject(
			JSONObject object) throws JSONException {
		JSONArray array = object.getJSONArray("qqlist");
		int length = array.length();
		ListTeacherFamiliarityNumberResult lss = new ListTeacherFamiliarityNumberResult();
		lss.mList = new ArrayList<TeacherFamiliarityNumber>(length);
		for (int i = 0; i < length; i++) {
			JSONObject item = array.getJSONObject(i);
			TeacherFamiliarityNumber sms = new TeacherFamiliarityNumber();
			sms.setRelation(item.optString("relation"));
			sms.setNumber(item.optInt("number"));
			sms.setDn(item.optString("dn"));
			lss.mList.add(sms);
		}
		lss.mCount = length;
		return lss;
	}

	public List<TeacherFamiliarityNumber> getList() {
		return mList;
	}

	/**
	 * Replacing the list does not update mCount, so getCount keeps the parsed length.
	 */
	public void setList(List<TeacherFamiliarityNumber> list) {
		this.mList = list;
	}

	public int getCount() {
		return mCount;
	}

}
