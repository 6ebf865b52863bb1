/*
 * Parses a "message" frame into the sender, the group, the content with its type and the time.
 */
package com.ralsarex.mobile72.qh.im.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A "message" frame: from (id, name), groupid (-1 or 0 one-to-one, else the group), name (the
 * group's), contenttype (txt, picture, audio "secs,url", homework, notice), content, timestamp (ms).
 */
public class NewMessage {

	public static class From {
		private long id;
		private String name;

		public long getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}

	private From from = new From();
	private long groupId;
	private String name;
	private String content;
	private String contentType;
	private long timestamp;

	public static NewMessage fromJson(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		NewMessage m = new NewMessage();
		// "from" is required: getJSONObject throws JSONException without it, while every other key
		// has a default.
		JSONObject from = o.getJSONObject("from");
		m.from.id = from.optLong("id");
		m.from.name = from.optString("name");
		// A missing groupid becomes -1, which the frame's rules read as a one-to-one message.
		m.groupId = o.optLong("groupid", -1);
		m.name = o.optString("name");
		m.content = o.optString("content");
		m.contentType = o.optString("contenttype");
		// Without a timestamp the message is stamped with the time it was parsed, in milliseconds.
		m.timestamp = o.optLong("timestamp", System.currentTimeMillis());
		return m;
	}

	public From getFrom() {
		return from;
	}

	public long getGroupId() {
		return groupId;
	}

	public String getName() {
		return name;
	}

	/**
	 * name and content can be replaced after parsing; the other fields keep the frame's values.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentType() {
		return contentType;
	}

	public long getTimestamp() {
		return timestamp;
	}

	@Override
	public String toString() {
		// Example: a text "hi" from user 12 with no groupid prints "txt from 12 in -1: hi".
		return contentType + " from " + from.id + " in " + groupId + ": " + content;
	}
}
