/*
 * Contact filled from JSON by Gson, with a selection flag kept for list screens only.
 */
package com.ralsarex.mobile72.qh.data;

/**
 * 通讯录联系人 (Gson element of ContactGroupList.group_members). userType: 1 teacher, 3 parent.
 */
public class Contact {

	private String id;
	private String name;
	private String tel;
	private int userType;
	private String order_des;
	private int order_status;

	/**
	 * transient, so Gson skips it and every contact starts unselected.
	 */
	private transient boolean selected;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTel() {
		return tel;
	}

	public int getUserType() {
		return userType;
	}

	public String getOrder_des() {
		return order_des;
	}

	/** 0 = 已开通 */
	public int getOrder_status() {
		return order_status;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
