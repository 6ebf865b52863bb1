/*
 * Holds one SMS contact read from a database row through CursorHelper, plus a selected flag that
 * SmsContactListAdapter toggles while the user picks receivers. fromCursorHelper does not read
 * that flag, so every freshly read contact starts unselected.
 */
package com.ralsarex.mobile72.qh.data;

import com.ralsarex.mobile72.qh.data.utils.CursorHelper;

/**
 * 短信联系人。Stored in the sms_contact table; selected is list state only.
 */
public class SmsContact {

	private long id;
	private String name;
	private String province;
	private String telphone;
	private int orderStatus;
	private String orderDes;
	private int type;

	private boolean selected;

	/**
	 * Reads the current sms_contact row.
	 */
	public static SmsContact fromCursorHelper(CursorHelper helper) {
		SmsContact c = new SmsContact();
		c.id = helper.getLong("id");
		c.name = helper.getString("name");
		c.province = helper.getString("province");
		c.telphone = helper.getString("telphone");
		// Column and field names differ here (order_state into orderStatus, order_desc into
		// orderDes); a renamed column must be changed in this string, not just in the field.
		c.orderStatus = helper.getInt("order_state");
		c.orderDes = helper.getString("order_desc");
		c.type = helper.getInt("type");
		return c;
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

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderDes() {
		return orderDes;
	}

	public void setOrderDes(String orderDes) {
		this.orderDes = orderDes;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
