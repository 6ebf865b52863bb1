package com.ralsarex.mobile72.qh.data;

/**
 * 发件箱中带附件的通知 (Gson element). contentType: "-1" text, "0" picture, "1" voice; msg_type
 * is the box type ("3" notice, "4" remark, "5" score ...).
 */
public class SendMsg {

	private String msg_id;
	private String msg_type;
	private String receiver;
	private String content;
	private String contentType;
	private String length;
	private String timestamp;

	public String getMsg_id() {
		return msg_id;
	}

	public String getMsg_type() {
		return msg_type;
	}

	public String getReceiver() {
		return receiver;
	}

	public String getContent() {
		return content;
	}

	public String getContentType() {
		return contentType;
	}

	/** 语音长度 */
	public String getLength() {
		return length;
	}

	public String getTimestamp() {
		return timestamp;
	}
}
