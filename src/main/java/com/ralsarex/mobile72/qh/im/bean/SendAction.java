/*
 * Builds the JSON text of "send" frames. Each public method fixes the content type and whether the
 * target is a user or a group, then calls send, which writes all seven keys.
 */
package com.ralsarex.mobile72.qh.im.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "send" frames: to a user (to) or a group (groupid), with contenttype txt, picture (the URL) or
 * audio ("secs,url"); name is the sender's name, or the group's for a group.
 */
public class SendAction {

	/**
	 * Every frame has both to and groupid: a user message sets groupid 0, a group message sets to
	 * 0. Example: sendText(42, "hi", "me", 1) gives
	 * {"action":"send","to":42,"groupid":0,"contenttype":"txt","content":"hi","name":"me","usertype":1}.
	 */
	private static String send(long to, long groupId, String type, String content, String name, int userType) {
		JSONObject o = new JSONObject();
		try {
			o.put("action", "send");
			o.put("to", to);
			o.put("groupid", groupId);
			o.put("contenttype", type);
			o.put("content", content);
			o.put("name", name);
			o.put("usertype", userType);
		} catch (JSONException e) {
			// The JSONException is rethrown unchecked, so callers need no try block.
			throw new IllegalArgumentException(e);
		}
		return o.toString();
	}

	public static String sendText(long toId, String text, String userName, int userType) {
		return send(toId, 0, "txt", text, userName, userType);
	}

	public static String sendTextToGroup(long groupId, String text, String groupName, int userType) {
		return send(0, groupId, "txt", text, groupName, userType);
	}

	public static String sendPicture(long toId, String url, String userName, int userType) {
		return send(toId, 0, "picture", url, userName, userType);
	}

	public static String sendPictureToGroup(long groupId, String url, String groupName, int userType) {
		return send(0, groupId, "picture", url, groupName, userType);
	}

	/**
	 * secsAndUrl is sent as given; the caller joins the duration and the URL with a comma.
	 */
	public static String sendAudio(long toId, String secsAndUrl, String userName, int userType) {
		return send(toId, 0, "audio", secsAndUrl, userName, userType);
	}

	public static String sendAudioToGroup(long groupId, String secsAndUrl, String groupName, int userType) {
		return send(0, groupId, "audio", secsAndUrl, groupName, userType);
	}
}
