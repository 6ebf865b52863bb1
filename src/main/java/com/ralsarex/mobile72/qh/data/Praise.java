/*
 * Holds a user id and user name, set by a constructor or read from JSON. There are no setters, so
 * both are fixed afterward.
 */
package com.ralsarex.mobile72.qh.data;

import org.json.JSONException;
import org.json.JSONObject;

public class Praise {
	
	private long userId;
	private String userName;
	
	public Praise() {}
	
	public Praise(long userId, String username){
		this.userId = userId;
		this.userName = username;
	}
	
	/**
	 * Both "Id", with a capital I, and "name" are required, and either one missing throws
	 * JSONException.
	 */
	public static Praise fromJsonObject(JSONObject jsonObject) throws JSONException {
		
		Praise praise = new Praise();
		praise.userId = jsonObject.getLong("Id");
		praise.userName = jsonObject.getString("name");
		return praise;
	}

	public long getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}
}
