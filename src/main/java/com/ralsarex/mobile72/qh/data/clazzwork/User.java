/*
 * Models an account with id, name, type, dn and its classes. fromJsonObject fills the instance
 * returned by SchoolApp.getUser_2 rather than constructing a new one. toString and parserList
 * render users as text, and getType turns the numeric type into a label.
 */
package com.ralsarex.mobile72.qh.data.clazzwork;

import android.util.Log;

import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.data.BaseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User extends BaseData {

	private static final long serialVersionUID = 6364978339561786945L;
	
	public static final int FmlNumTypeBase = 10;
	
	public long id;

	public String name;

	public int type;

	public String dn;

	public List<Clazz> clazz;
	
	private boolean isSelected;
	
	@Override
	public String toString () {
		return "{\n" +
		"  id:" + id +",\n" +
		"  name:" + name +",\n" +
		"  type:" + type +",\n" +
		"  dn:" + dn +",\n" +
		"}";
	}

	/**
	 * Wraps users' toString output in brackets. The length check puts a comma before every item
	 * but the first, so two users give the opening bracket, the first user, a comma, the second
	 * user and the closing bracket. A null list yields an empty string.
	 */
	public static String parserList(List<User> users) {
		if (users == null) {
			return "";
		}
		
		StringBuffer sb = new StringBuffer("[\n");
		for (User item : users) {
			if (sb.length() > "[\n".length()) {
				sb.append(",");
			}
			
			sb.append(item.toString());
		}
		sb.append("\n]");
		return sb.toString();
	}
	
	private static final String TAG = null;

	/**
	 * Maps 1, 2 and 3 to teacher, parent and self-registered-user labels. Any other value gives an
	 * empty string.
	 */
	public static String getType(int type) {
		String text = "";
		switch (type) {
		case 1:
			text = "老师";
			break;
		case 2:
			text = "家长";
			break;
		case 3:
			text = "自定义注册用户";
			break;
		}
		return text;
	}

	public boolean isOrdered() {
		return true;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	
	/**
	 * Each element of classes is an object whose nested clazz object is parsed. A missing or null
	 * classes key gives an empty list, so clazz is non-null after this call.
	 */
	public static User fromJsonObject(JSONObject json) throws JSONException {
		User user = SchoolApp.getInstance().getUser_2();

		user.id = json.optLong("id");
		user.name = json.optString("name");
		user.type = json.optInt("type");
		user.dn = json.optString("dn");

		if (!json.isNull("classes")) {
			JSONArray clazzJsonArr = json.optJSONArray("classes");
			int clazzNum = clazzJsonArr.length();

			ArrayList<Clazz> clazzs = new ArrayList<Clazz>(clazzNum);

			for (int i = 0; i < clazzNum; i++) {
				JSONObject clazzJson = clazzJsonArr.optJSONObject(i)
						.optJSONObject("clazz");

				clazzs.add(Clazz.fromJsonObject(clazzJson));
			}

			user.clazz = clazzs;
		} else {
			user.clazz = new ArrayList<Clazz>(0);
		}
		Log.e(TAG,"*****************username" + user.name);
		return user;
	}

	public String getDn() {
		return dn;
	}

	public void setDn(String dn) {
		this.dn = dn;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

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
}
