/*
 * Mutable holder for one message with its sender, receiver, type, student and time, built with the
 * no-argument constructor and filled field by field through setters. It is Serializable with
 * serialVersionUID fixed at 1, and every field starts at 0 or null until set.
 */
package com.ralsarex.mobile72.qh.data;

import java.io.Serializable;

/**
 * 短信（家校通/校讯通消息）。Superclass of LocalSmsMeta.
 */
public class Sms implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String content;
	private long senderId;
	private String sender;
	private String receiver;
	private int type;
	private long studentId;
	/**
	 * The timestamp is kept as text exactly as set; no parsing or formatting happens in this
	 * class.
	 */
	private String timestamp;

	public Sms() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getSenderId() {
		return senderId;
	}

	public void setSenderId(long senderId) {
		this.senderId = senderId;
	}

	/** 发送人姓名 */
	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getStudentId() {
		return studentId;
	}

	public void setStudentId(long studentId) {
		this.studentId = studentId;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
