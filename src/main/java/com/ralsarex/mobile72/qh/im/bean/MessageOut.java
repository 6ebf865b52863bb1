/*
 * Turns an outgoing action object into the JSON text sent on the socket.
 */
package com.ralsarex.mobile72.qh.im.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** Writes an action as the frame the chat server reads. */
public class MessageOut {

	public static String json(Object action) {
		JSONObject o = new JSONObject();
		try {
			// Only LoginAction is written, as {"action":"login","token":...,"mdsign":...}; any
			// other object gives "{}".
			if (action instanceof LoginAction) {
				LoginAction a = (LoginAction) action;
				o.put("action", "login");
				o.put("token", a.token);
				o.put("mdsign", a.mdsign);
			}
		} catch (JSONException e) {
			// The JSONException is rethrown unchecked so callers need no try block.
			throw new IllegalArgumentException(e);
		}
		return o.toString();
	}
}
