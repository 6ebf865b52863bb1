/*
 * Parses a response's groupList into groups of SMS contacts. Each group object gives an id, a name
 * and a member count, and its group_members array gives the contacts. fromJsonObject and
 * fromJsonObjectAddressBook walk the same structure, and the address-book form also reads each
 * contact's type. Every field is read with a get method, so any missing key makes the whole parse
 * throw JSONException.
 */
package com.ralsarex.mobile72.qh.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListSmsContact extends BaseData {

	private static final long serialVersionUID = 6776818898286560051L;

	private List<SmsContactGroup> smsContact;

	public static ListSmsContact fromJsonObject(JSONObject object)
			throws JSONException {
		Log.e("ListSmsContact", object.toString() + "=======================");
		JSONArray array = object.getJSONArray("groupList");
		int lengthGroup = array.length();
		ListSmsContact smscg = new ListSmsContact();
		smscg.smsContact = new ArrayList<SmsContactGroup>(lengthGroup);
		//组
		for (int k = 0; k < lengthGroup; k++) {
			JSONObject o = array.getJSONObject(k);
			SmsContactGroup smsc = new SmsContactGroup();
			smsc.setId(o.getLong("group_id"));
			smsc.setName(o.getString("group_name"));
			// memberNum is taken from group_members_count as sent, not from the length of
			// group_members, so the two can differ.
			smsc.setMemberNum(o.getInt("group_members_count"));
			//成员
			JSONArray array2 = o.getJSONArray("group_members");
			int length = array2.length();
			List<SmsContact> list = new ArrayList<SmsContact>(length);
			for (int i = 0; i < length; i++) {
				JSONObject json = array2.getJSONObject(i);
				SmsContact smsContact = new SmsContact();
				// All six contact fields are required here. A member lacking, say, province_add
				// makes the parse fail instead of leaving that field empty.
				smsContact.setId(json.getLong("id"));
				smsContact.setName(json.getString("name"));
				smsContact.setOrderDes(json.getString("order_des"));
				smsContact.setOrderStatus(json.getInt("order_status"));
				smsContact.setProvince(json.getString("province_add"));
				smsContact.setTelphone(json.getString("tel"));
				list.add(smsContact);
			}
			// The contact list is attached before the group is added, and groups are appended in
			// array order.
			smsc.setContact(list);
			//增加到列表
			smscg.smsContact.add(smsc);
		}
		return smscg;
	}
	
	/**
	 * Same parse as fromJsonObject without the log line, plus a required integer type for every
	 * member. A member object without type throws JSONException.
	 */
	public static ListSmsContact fromJsonObjectAddressBook(JSONObject object)
			throws JSONException {
		JSONArray array = object.getJSONArray("groupList");
		int lengthGroup = array.length();
		ListSmsContact smscg = new ListSmsContact();
		smscg.smsContact = new ArrayList<SmsContactGroup>(lengthGroup);
		//组
		for (int k = 0; k < lengthGroup; k++) {
			JSONObject o = array.getJSONObject(k);
			SmsContactGroup smsc = new SmsContactGroup();
			smsc.setId(o.getLong("group_id"));
			smsc.setName(o.getString("group_name"));
			smsc.setMemberNum(o.getInt("group_members_count"));
			//成员
			JSONArray array2 = o.getJSONArray("group_members");
			int length = array2.length();
			List<SmsContact> list = new ArrayList<SmsContact>(length);
			for (int i = 0; i < length; i++) {
				JSONObject json = array2.getJSONObject(i);
				SmsContact smsContact = new SmsContact();
				smsContact.setId(json.getLong("id"));
				smsContact.setName(json.getString("name"));
				smsContact.setOrderDes(json.getString("order_des"));
				smsContact.setOrderStatus(json.getInt("order_status"));
				smsContact.setProvince(json.getString("province_add"));
				smsContact.setTelphone(json.getString("tel"));
				smsContact.setType(json.getInt("type"));
				list.add(smsContact);
			}
			smsc.setContact(list);
			//增加到列表
			smscg.smsContact.add(smsc);
		}
		return smscg;
	}

	public List<SmsContactGroup> getSmsContact() {
		return smsContact;
	}

	public void setSmsContact(List<SmsContactGroup> smsContact) {
		this.smsContact = smsContact;
	}

}
