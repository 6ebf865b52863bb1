/*
 * Holds one feed item with sender, text, audio, video and image attachments, type, time and read
 * status, built either from a local database row (fromCursor) or from JSON (fromJsonObject). The
 * two sources use different names for the same data, e.g. column "dynamic_id" and key "id" both
 * fill dynamicId. fromJsonObject starts from getFilledEntity's defaults, so fields the JSON does
 * not carry do not stay null.
 */
package com.ralsarex.mobile72.qh.data;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class Dynamic extends BaseData {

	/**
	 * Part of the serialized form through BaseData; changing it makes earlier serialized Dynamic
	 * objects unreadable.
	 */
	private static final long serialVersionUID = -7070682223948846892L;

	/**
	 * _id：主键 
	 * dynamicId：动态id 
	 * senderId：发送人id 
	 * userId：用户id 
	 * senderName：发送人姓名 
	 * dynamicContent：动态内容 
	 * audioAttachmentUrl：音频附件路径 
	 * videoAttachmentUrl：视频附件路径
	 * imageAttachmentUrl：图片附件路径 
	 * updateTime：发送时间
	 * userAvatar:发送人头像
	 */

	private long _id;
	/**
	 * dynamicId comes from JSON key "id" or column dynamic_id, while _id is the local primary key.
	 */
	private long dynamicId;
	private long senderId;
	private long userId;
	private String senderName;
	private String dynamicContent;
	private String audioAttachmentUrl;
	private String videoAttachmentUrl;
	private String imageAttachmentUrl;
	/**
	 * Kept as the text it arrives in, from column send_time or JSON key update_time; it is not
	 * parsed into a date.
	 */
	private String updateTime;
	private String userAvatar;
	private String dynamicType;
	/**
	 * Lengths are strings too, from voice_length or audio_length and from video_length.
	 */
	private String voiceLength;
	private String videoLength;
	/**
	 * status is compared as text against these; the empty string set by getFilledEntity matches
	 * neither.
	 */
	public static final String STATUS_READ = "0";
	public static final String STATUS_UNREAD = "1";
	/**
	 * 标记动态状态，为1则为未阅读
	 */
	private String status;

	public long getDynamicId() {
		return dynamicId;
	}

	public void setDynamicId(long dynamicId) {
		this.dynamicId = dynamicId;
	}

	public String getDynamicContent() {
		return dynamicContent;
	}

	public void setDynamicContent(String dynamicContent) {
		this.dynamicContent = dynamicContent;
	}

	public String getAudioAttachmentUrl() {
		return audioAttachmentUrl;
	}

	public void setAudioAttachmentUrl(String audioAttachmentUrl) {
		this.audioAttachmentUrl = audioAttachmentUrl;
	}

	public String getVideoAttachmentUrl() {
		return videoAttachmentUrl;
	}

	public void setVideoAttachmentUrl(String videoAttachmentUrl) {
		this.videoAttachmentUrl = videoAttachmentUrl;
	}

	public String getImageAttachmentUrl() {
		return imageAttachmentUrl;
	}

	public void setImageAttachmentUrl(String imageAttachmentUrl) {
		this.imageAttachmentUrl = imageAttachmentUrl;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String sendTime) {
		this.updateTime = sendTime;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String sendUserAvatar) {
		this.userAvatar = sendUserAvatar;
	}

	public String getDynamicType() {
		return dynamicType;
	}

	public void setDynamicType(String dynamicType) {
		this.dynamicType = dynamicType;
	}

	public long getSenderId() {
		return senderId;
	}

	public void setSenderId(long senderId) {
		this.senderId = senderId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	public String getVoiceLength() {
		return voiceLength;
	}

	public void setVoiceLength(String voiceLength) {
		this.voiceLength = voiceLength;
	}

	public String getVideoLength() {
		return videoLength;
	}

	public void setVideoLength(String videoLength) {
		this.videoLength = videoLength;
	}

	/**
	 * Looks up every column by name on the cursor's current row, so the caller must have moved it
	 * to a row first; attachment paths come from the *_attachment_path columns and the time from
	 * send_time.
	 */
	public static Dynamic fromCursor(Cursor cursor) {
		Dynamic dynamic = new Dynamic();
		dynamic.setDynamicId(cursor.getLong(cursor.getColumnIndex("dynamic_id")));
		dynamic.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
		dynamic.setSenderId(cursor.getLong(cursor.getColumnIndex("sender_id")));
		dynamic.setUserId(cursor.getLong(cursor.getColumnIndex("user_id")));
		dynamic.setAudioAttachmentUrl(cursor
				.getString(cursor.getColumnIndex("audio_attachment_path")));
		dynamic.setImageAttachmentUrl(cursor
				.getString(cursor.getColumnIndex("image_attachment_path")));
		dynamic.setVideoAttachmentUrl(cursor
				.getString(cursor.getColumnIndex("video_attachment_path")));
		dynamic.setDynamicContent(cursor.getString(cursor.getColumnIndex("dynamic_content")));
		dynamic.setDynamicType(cursor.getString(cursor.getColumnIndex("dynamic_type")));
		dynamic.setSenderName(cursor.getString(cursor.getColumnIndex("sender_name")));
		dynamic.setUpdateTime(cursor.getString(cursor.getColumnIndex("send_time")));
		dynamic.setUserAvatar(cursor.getString(cursor.getColumnIndex("user_avatar")));
		dynamic.setVoiceLength(cursor.getString(cursor.getColumnIndex("voice_length")));
		dynamic.setVideoLength(cursor.getString(cursor.getColumnIndex("video_length")));
		// status is read only here; fromJsonObject leaves it as the empty default.
		dynamic.setStatus(cursor.getString(cursor.getColumnIndex("status")));
		return dynamic;
	}
	
	/**
	 * 转换JSON数据
	 */
	public static Dynamic fromJsonObject(JSONObject jObj) throws JSONException{
		// Every getLong and getString throws JSONException when its key is missing, so one absent
		// key fails the parse; _id, userId and status are not in the JSON and keep the defaults 1,
		// 1 and "".
		Dynamic dy = getFilledEntity();
		dy.dynamicId= jObj.getLong("id");
		dy.senderId= jObj.getLong("sender_id");
		dy.audioAttachmentUrl= jObj.getString("audio_attachment");
		dy.imageAttachmentUrl= jObj.getString("image_attachment");
		dy.videoAttachmentUrl= jObj.getString("video_attachment");
		dy.dynamicContent= jObj.getString("content");
		dy.dynamicType= jObj.getString("type");
		dy.senderName= jObj.getString("sender_name");
		dy.updateTime= jObj.getString("update_time");
		dy.userAvatar= jObj.getString("user_avatar");
		dy.voiceLength=jObj.getString("audio_length");
		dy.videoLength=jObj.getString("video_length");
		return dy;
	}

	/**
	 * Returns an entity with all ids set to 1 and text fields set to "", except videoLength, which
	 * is left null; fromJsonObject overwrites most of these.
	 */
	public static Dynamic getFilledEntity() {
		Dynamic dy = new Dynamic();
		dy.setDynamicId(1);
		dy.set_id(1);
		dy.setSenderId(1);
		dy.setUserId(1);
		// Empty strings let a caller use equals or length on these fields without a null check.
		dy.setAudioAttachmentUrl("");
		dy.setImageAttachmentUrl("");
		dy.setVideoAttachmentUrl("");
		dy.setDynamicContent("");
		dy.setDynamicType("");
		dy.setSenderName("");
		dy.setUpdateTime("");
		dy.setUserAvatar("");
		dy.setVoiceLength("");
		dy.setStatus("");
		return dy;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Lists every field by name, with null text fields printing as "null".
	 */
	@Override
	public String toString() {
		return "Dynamic [_id=" + _id + ", dynamicId=" + dynamicId
				+ ", senderId=" + senderId + ", userId=" + userId
				+ ", senderName=" + senderName + ", dynamicContent="
				+ dynamicContent + ", audioAttachmentUrl=" + audioAttachmentUrl
				+ ", videoAttachmentUrl=" + videoAttachmentUrl
				+ ", imageAttachmentUrl=" + imageAttachmentUrl
				+ ", updateTime=" + updateTime + ", userAvatar=" + userAvatar
				+ ", dynamicType=" + dynamicType + ", voiceLength="
				+ voiceLength + ", videoLength=" + videoLength + ", status="
				+ status + "]";
	}
	
	
}
