/*
 * Parses a "status" frame: which contact changed and its online state.
 */
package com.ralsarex.mobile72.qh.im.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** A "status" frame: a contact's id and online state. */
public class Status {

	private long id;
	private int status;

	public static Status fromJson(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		Status s = new Status();
		// Missing keys give 0, so a frame without an id reports contact 0.
		s.id = o.optLong("id");
		s.status = o.optInt("status");
		return s;
	}

	public long getId() {
		return id;
	}

	public int getStatus() {
		return status;
	}
}
