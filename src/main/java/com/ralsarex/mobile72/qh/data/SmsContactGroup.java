/*
 * Holds one contact group (class) read from a database row, its member list and a selected flag.
 * The member list is filled only through setContact, and SmsContactListAdapter recomputes the
 * selected flag from the members' flags, so setting it directly is overwritten at the next
 * selection change.
 */
package com.ralsarex.mobile72.qh.data;

import com.ralsarex.mobile72.qh.data.utils.CursorHelper;

import java.util.List;

/**
 * 短信联系人分组（班级）。Stored in the sms_contact_group table; members are set separately.
 */
public class SmsContactGroup {

	private long id;
	private String name;
	private int memberNum;
	/**
	 * May stay null; SmsContactListAdapter reads null as no members.
	 */
	private List<SmsContact> contact;

	private boolean selected;

	/**
	 * Reads the current sms_contact_group row; the member list stays null.
	 */
	public static SmsContactGroup fromCursorHelper(CursorHelper helper) {
		SmsContactGroup g = new SmsContactGroup();
		g.id = helper.getLong("id");
		g.name = helper.getString("name");
		// memberNum comes from the stored member_count column and is not recomputed from the
		// contact list, so the two can disagree.
		g.memberNum = helper.getInt("member_count");
		return g;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getMemberNum() {
		return memberNum;
	}

	public void setMemberNum(int memberNum) {
		this.memberNum = memberNum;
	}

	public List<SmsContact> getContact() {
		return contact;
	}

	public void setContact(List<SmsContact> contact) {
		this.contact = contact;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
