package com.ralsarex.mobile72.qh.im.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** Any frame from the chat server; its "type" tells what it carries. */
public class MessageIn {

	private String type;

	public static MessageIn fromJson(String json) throws JSONException {
		MessageIn m = new MessageIn();
		m.type = new JSONObject(json).optString("type");
		return m;
	}

	public String getType() {
		return type;
	}
}
