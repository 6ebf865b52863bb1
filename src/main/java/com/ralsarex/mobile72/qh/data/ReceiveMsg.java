package com.ralsarex.mobile72.qh.data;

/**
 * 收件箱中带附件的通知 (Gson element). contentType: "-1" text, "0" picture, "1" voice; for a
 * picture or voice, content is its URL.
 */
public class ReceiveMsg {

	private String msg_id;
	private String senderid;
	private String sendername;
	private String content;
	private String contentType;
	private String length;
	private String timestamp;

	public String getMsg_id() {
		return msg_id;
	}

	public String getSenderid() {
		return senderid;
	}

	public String getSendername() {
		return sendername;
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
