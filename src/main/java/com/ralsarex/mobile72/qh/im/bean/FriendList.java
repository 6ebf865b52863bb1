/*
 * Parses a "friends" frame into two lists of Contact, from its "friends" and "classfriends"
 * arrays, each element read by Contact.fromJson in array order.
 */
package com.ralsarex.mobile72.qh.im.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A "friends" frame: the account's friends and its class mates. */
public class FriendList {

	private final List<Contact> friends = new ArrayList<Contact>();
	private final List<Contact> classFriends = new ArrayList<Contact>();

	public static FriendList fromJson(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		FriendList l = new FriendList();
		// optJSONArray returns null for a missing key, and read then adds nothing, so an absent
		// array gives an empty list rather than an error.
		read(o.optJSONArray("friends"), l.friends);
		read(o.optJSONArray("classfriends"), l.classFriends);
		return l;
	}

	private static void read(JSONArray a, List<Contact> into) {
		for (int i = 0; a != null && i < a.length(); i++) {
			into.add(Contact.fromJson(a.optJSONObject(i)));
		}
	}

	public List<Contact> getFriends() {
		return friends;
	}

	public List<Contact> getClassFriends() {
		return classFriends;
	}
}
