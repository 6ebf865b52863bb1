/*
 * Builds one row of a conversation list, either a fixed entry made from a type code or a chat
 * thread read from a database Cursor. The Cursor constructor reads the current row. It then
 * resolves a display keyword by looking up the contact or group through DataSource for the given
 * Account. A failed group lookup marks the item broken. Setters let callers change fields after
 * construction.
 */
package com.ralsarex.mobile72.qh.data.model;

import android.database.Cursor;

import com.ralsarex.mobile72.qh.data.Account;
import com.ralsarex.mobile72.qh.data.LinkmanGroup;
import com.ralsarex.mobile72.qh.data.LinkmanMember;
import com.ralsarex.mobile72.qh.datasource.DataSource;
import com.ralsarex.mobile72.qh.utils.L;

public class ThreadItem {

	public static final int MESSAGE = 0;

	public static final int NEWS = 1;

	public static final int NOTIFICATION = 2;

	public static final int HELPCENTER = 3;
	
	/**
	 * Set to true by load only when a non-private chat's group lookup returns null; otherwise
	 * changed only through setBroken.
	 */
	private boolean broken;

	public boolean isBroken() {
		return broken;
	}

	public void setBroken(boolean broken) {
		this.broken = broken;
	}

	private int threadType = 0;

	private long buddyId;

	private int chattype;

	private String msgBody;

	private int unreadcount;

	private int msgType;

	private long userid;

	private boolean isInBound;

	private long dateTime;

	public int getThreadType() {
		return threadType;
	}

	public void setThreadType(int threadType) {
		this.threadType = threadType;
	}

	public long getBuddyId() {
		return buddyId;
	}

	public void setBuddyId(long buddyId) {
		this.buddyId = buddyId;
	}

	public int getChattype() {
		return chattype;
	}

	public void setChattype(int chattype) {
		this.chattype = chattype;
	}

	public String getMsgBody() {
		return msgBody;
	}

	public void setMsgBody(String msgBody) {
		this.msgBody = msgBody;
	}

	public int getUnreadcount() {
		return unreadcount;
	}

	public void setUnreadcount(int unreadcount) {
		this.unreadcount = unreadcount;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public long getUserid() {
		return userid;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	public boolean isInBound() {
		return isInBound;
	}

	public void setInBound(boolean isInBound) {
		this.isInBound = isInBound;
	}

	public long getDateTime() {
		return dateTime;
	}

	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}

	public String getKeyword() {
		return keyword;
	}

	private String keyword;

	private LinkmanMember linkman;

	private LinkmanGroup group;

	public LinkmanMember getLinkman() {
		return linkman;
	}

	public LinkmanGroup getGroup() {
		return group;
	}

	/**
	 * Any type code other than NEWS, NOTIFICATION and HELPCENTER, including MESSAGE, leaves
	 * keyword null, and all other fields keep their defaults.
	 */
	public ThreadItem(int threadType) {
		this.threadType = threadType;
		switch (threadType) {
		case NEWS:
			keyword = "新闻资讯";
			break;
		case NOTIFICATION:
			keyword = "服务通知";
			break;
		case HELPCENTER:
			keyword = "帮助中心";
			break;
		}
	}

	public ThreadItem(Cursor c, DataSource mDataSource, Account account) {
		load(c, mDataSource, account);
	}
	
	/**
	 * The cursor must already sit on a row; getColumnIndexOrThrow throws IllegalArgumentException
	 * if any named column is absent.
	 */
	private void load(Cursor c, DataSource mDataSource, Account account) {
		threadType = MESSAGE;
		buddyId = c.getLong(c.getColumnIndexOrThrow("buddy_id"));
		chattype = c.getInt(c.getColumnIndexOrThrow("chat_type"));
		msgBody = c.getString(c.getColumnIndexOrThrow("msg_body"));
		unreadcount = c.getInt(c.getColumnIndexOrThrow("unread_count"));
		msgType = c.getInt(c.getColumnIndexOrThrow("msg_type"));
		userid = c.getLong(c.getColumnIndexOrThrow("user_id"));
		// Only a stored value of exactly 1 counts as inbound; 0, 2 or any other value means
		// outbound.
		isInBound = c.getInt(c.getColumnIndexOrThrow("msg_is_inbound")) == 1;
		long receiveTime = c.getLong(c.getColumnIndexOrThrow("msg_receive_time"));
		long sendTime = c.getLong(c.getColumnIndexOrThrow("msg_sent_time"));
		// Inbound messages are dated by receive time and outbound ones by send time, e.g. inbound
		// with receive 1000 and send 900 gives 1000.
		dateTime = isInBound ? receiveTime : sendTime;

		// 获取会话的name信息
		if (chattype == 0) {
			linkman = mDataSource.getLinkmanMemberById(account.getAccountName(), buddyId);
			if (linkman != null) {
				keyword = linkman.getName();
			} else {
				// keyword stays null on this path and the item is not marked broken.
				L.e(ThreadItem.class, "这里是个空的Contact!!!!! accountName:" + account.getAccountName() + " buddyId:" + buddyId);
			}
		} else {
			// The member is looked up for group chats too, so getLinkman can be non-null alongside
			// getGroup.
			linkman = mDataSource.getLinkmanMemberById(account.getAccountName(), buddyId);
			switch (msgType) {
			// For msgType 4 no group lookup happens, so keyword stays null and broken stays false.
			case 4:

				break;
			default:
				// The buddy id doubles as the group id here.
				group = mDataSource.getLinkmanGroupById(account.getAccountName(), buddyId);
				if (group != null) {
					keyword = group.getName();
				}else{
					broken = true;
				}
				break;
			}
		}
	}
}
