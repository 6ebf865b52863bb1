/*
 * Holds one chat contact, read either from an element of a "friends" frame by fromJson, which
 * FriendList calls, or from a stored contacts row by fromCursor. Serializable so it can be put
 * into an Intent or a Bundle.
 */
package com.ralsarex.mobile72.qh.im.bean;

import java.io.Serializable;

import org.json.JSONObject;

import android.database.Cursor;

/** A chat contact, from a "friends" frame or a row of Ws.ContactTable. */
public class Contact implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private int type;
	private int status;
	private long groupId;
	private String groupName;
	private String avatarUrl;
	private int contactType;

	/**
	 * Missing JSON keys give 0 or ""; the frame carries no contact type, so contactType stays 0
	 * here and FriendList keeps friends and class mates in separate lists instead.
	 */
	static Contact fromJson(JSONObject o) {
		Contact c = new Contact();
		c.id = o.optLong("id");
		c.name = o.optString("name");
		c.type = o.optInt("type");
		c.status = o.optInt("status");
		c.groupId = o.optLong("groupId");
		c.groupName = o.optString("groupName");
		c.avatarUrl = o.optString("avatarUrl");
		return c;
	}

	public static Contact fromCursor(Cursor cursor) {
		Contact c = new Contact();
		// Column names are the stored snake_case ones (group_id, group_name, avatar_url,
		// contact_type); getColumnIndexOrThrow throws IllegalArgumentException if the cursor's
		// projection left one out.
		c.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
		c.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
		c.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
		c.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
		c.groupId = cursor.getLong(cursor.getColumnIndexOrThrow("group_id"));
		c.groupName = cursor.getString(cursor.getColumnIndexOrThrow("group_name"));
		c.avatarUrl = cursor.getString(cursor.getColumnIndexOrThrow("avatar_url"));
		c.contactType = cursor.getInt(cursor.getColumnIndexOrThrow("contact_type"));
		return c;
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

	public int getStatus() {
		return status;
	}

	public long getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	/** 1 a friend, 2 a class mate. */
	public int getContactType() {
		return contactType;
	}
}
