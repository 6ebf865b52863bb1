/*
 * Parses the login reply. id, type and access_token are required and throw JSONException when
 * absent, while the other scalar fields default to 0 or empty text. The parent's class entries are
 * built from the optional classlist array, in order, through ParentClass.fromJsonObject.
 */
package com.ralsarex.mobile72.qh.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of "login". type: 1 teacher, 3 parent. A teacher has classid/clazzname; a parent has
 * the children's classes in "classlist".
 */
public class LoginResult extends BaseData {

	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private int type;
	private String accessToken;
	private long classId;
	private String className;
	private List<ParentClass> parentClassList;
	private String desc;

	public static LoginResult fromJsonObject(JSONObject json) throws JSONException {
		LoginResult lr = new LoginResult();
		lr.id = json.getLong("id");
		lr.name = json.optString("name");
		lr.type = json.getInt("type");
		lr.accessToken = json.getString("access_token");
		// classid and clazzname are optional, so a parent's reply without them gives classId 0 and
		// an empty className.
		lr.classId = json.optLong("classid");
		lr.className = json.optString("clazzname");
		lr.desc = json.optString("desc");
		// When classlist is absent or not an array, parentClassList is left unset; an empty array
		// still yields an empty list.
		JSONArray array = json.optJSONArray("classlist");
		if (array != null) {
			lr.parentClassList = new ArrayList<ParentClass>(array.length());
			for (int i = 0; i < array.length(); i++) {
				lr.parentClassList.add(ParentClass.fromJsonObject(array.getJSONObject(i)));
			}
		}
		return lr;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getClassId() {
		return classId;
	}

	public String getClassName() {
		return className;
	}

	/** null when the reply has no "classlist" */
	public List<ParentClass> getParentClassList() {
		return parentClassList;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
