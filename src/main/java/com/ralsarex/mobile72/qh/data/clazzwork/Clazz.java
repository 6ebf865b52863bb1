/*
 * Parses a class entry from JSON, reading only id, remoteId and name. fromJsonObject never sets
 * gradeName or school, so they stay null unless a caller sets them later.
 */
package com.ralsarex.mobile72.qh.data.clazzwork;

import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.shequ.School;

import org.json.JSONException;
import org.json.JSONObject;

public class Clazz extends BaseData {

	private static final long serialVersionUID = -280837177776838431L;

	public long id;
	public long remoteId;
	public String name;
	public String gradeName;
	public School school;

	public static Clazz fromJsonObject(JSONObject clazzJson)
			throws JSONException {
		Clazz clazz = new Clazz();

		clazz.id = clazzJson.optLong("id");
		clazz.remoteId = clazzJson.optLong("remoteId");
		clazz.name = clazzJson.optString("name");

		return clazz;
	}
}
