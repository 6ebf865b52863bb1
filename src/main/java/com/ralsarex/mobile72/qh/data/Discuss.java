package com.ralsarex.mobile72.qh.data;

import android.database.Cursor;

import com.ralsarex.mobile72.qh.utils.SerializableUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说说。A forwarded post comes in the same JSON object under the same keys prefixed with
 * "forward_"; a forwarded post with id 0 means none.
 */
public class Discuss extends BaseData {

	private static final long serialVersionUID = 1L;

	private static final String FORWARD_PREFIX = "forward_";

	private long id;
	private String userName;
	private String avatarUrl;
	private String createdAt;
	private String content;
	private String imageUrl;
	private String source;
	private boolean praised;
	private int praiseCount;
	private int commentCount;
	private boolean is_oneself;
	private Discuss forwardedDiscuss;

	private static Discuss parse(JSONObject json, String p) {
		Discuss d = new Discuss();
		d.id = json.optLong(p + "id");
		d.userName = json.optString(p + "userName");
		d.avatarUrl = json.optString(p + "avatarUrl");
		d.createdAt = json.optString(p + "createdAt");
		d.content = json.optString(p + "content");
		d.imageUrl = json.optString(p + "imageUrl");
		d.source = json.optString(p + "source");
		d.praised = json.optBoolean(p + "praised");
		d.praiseCount = json.optInt(p + "praiseCount");
		d.commentCount = json.optInt(p + "commentCount");
		d.is_oneself = json.optBoolean(p + "is_oneself");
		return d;
	}

	/**
	 * The post itself, from one "msglist" element of getdiscusslist.
	 */
	public static Discuss fromJsonObject(JSONObject json) throws JSONException {
		return parse(json, "");
	}

	/**
	 * The forwarded post held in the same element.
	 */
	public static Discuss fromForForwardJsonObject(JSONObject json) throws JSONException {
		return parse(json, FORWARD_PREFIX);
	}

	/**
	 * The getdiscussdetail reply: one post at the top level, with its forwarded post attached.
	 */
	public static Discuss fromDetailJsonObject(JSONObject json) throws JSONException {
		Discuss d = parse(json, "");
		d.forwardedDiscuss = parse(json, FORWARD_PREFIX);
		return d;
	}

	/**
	 * Restores the post (with its forwarded post) from the "discuss" blob; null if unreadable.
	 */
	public static Discuss fromCursor(Cursor cursor) {
		return (Discuss) SerializableUtils.formBytes(cursor.getBlob(cursor
				.getColumnIndexOrThrow("discuss")));
	}

	public long getId() {
		return id;
	}

	public String getUserName() {
		return userName;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public String getContent() {
		return content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getSource() {
		return source;
	}

	public boolean isPraised() {
		return praised;
	}

	public void setPraised(boolean praised) {
		this.praised = praised;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	/** 是否是自己发的（可删除） */
	public boolean isIs_oneself() {
		return is_oneself;
	}

	public Discuss getForwardedDiscuss() {
		return forwardedDiscuss;
	}

	public void setForwardedDiscuss(Discuss forwardedDiscuss) {
		this.forwardedDiscuss = forwardedDiscuss;
	}
}
