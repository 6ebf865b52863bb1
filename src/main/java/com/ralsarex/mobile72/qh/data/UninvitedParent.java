/*
 * Reads one uninvited parent entry with every key optional: a missing id gives 0 and a missing
 * name or tel gives an empty string. The public fields can be changed freely afterwards.
 */
package com.ralsarex.mobile72.qh.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未邀请的家长 (element of ListUninvitedResult "userlist").
 */
public class UninvitedParent {

	public long id;
	public String name;
	public String tel;

	public static UninvitedParent fromJsonObject(JSONObject json) throws JSONException {
		UninvitedParent p = new UninvitedParent();
		p.id = json.optLong("id");
		p.name = json.optString("name");
		p.tel = json.optString("tel");
		return p;
	}
}
