/*
 * Holds one comment parsed from a JSON object; only the id is required, so every other field falls
 * back to 0 or an empty string when its key is absent. Discussion comments go through the same
 * parser, so the two kinds always agree on keys.
 */
package com.ralsarex.mobile72.qh.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论：相册照片评论和说说评论，两者字段相同。
 */
public class Comment {

	private long id;
	private long userId;
	private String userName;
	private String userImage;
	private String content;
	private String createdAt;

	/**
	 * One "msglist" element of getalbumcomment.
	 */
	public static Comment fromJsonObject(JSONObject json) throws JSONException {
		Comment c = new Comment();
		// getLong throws JSONException when "id" is missing, and that rejects the whole element.
		c.id = json.getLong("id");
		// The opt calls give 0 or "" rather than failing when a key is absent.
		c.userId = json.optLong("userId");
		c.userName = json.optString("userName");
		c.userImage = json.optString("userImage");
		c.content = json.optString("content");
		c.createdAt = json.optString("createdAt");
		return c;
	}

	/**
	 * One "msglist" element of getdiscusscommentlist; same keys as an album comment.
	 */
	public static Comment fromDiscussCommentJsonObject(JSONObject json) throws JSONException {
		// Delegates, so a key change in fromJsonObject affects both kinds of comment.
		return fromJsonObject(json);
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/** 头像地址 */
	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}
}
