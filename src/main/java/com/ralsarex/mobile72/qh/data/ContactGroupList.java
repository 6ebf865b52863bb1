/*
 * Contact group filled by Gson; its member count is the value from the server and is never
 * computed from the list.
 */
package com.ralsarex.mobile72.qh.data;

import java.util.List;

/**
 * 通讯录分组 (Gson element of ListContactResult.groupList).
 */
public class ContactGroupList {

	private long group_id;
	private String group_name;
	private int group_members_count;
	private List<Contact> group_members;

	/**
	 * transient, so Gson leaves it false and it only tracks selection on screen.
	 */
	private transient boolean selected;

	public long getGroup_id() {
		return group_id;
	}

	public String getGroup_name() {
		return group_name;
	}

	public int getGroup_members_count() {
		return group_members_count;
	}

	public List<Contact> getGroup_members() {
		return group_members;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
