/*
 * Holds one database row of Wi-Fi data, mobile data and date values, each kept as an unparsed
 * string, and rebuilds that row from a cursor.
 */
package com.ralsarex.mobile72.qh.data;

import com.ralsarex.mobile72.qh.data.utils.CursorHelper;
import com.ralsarex.mobile72.qh.datasource.database.DataSchema;

public class NetWorkFlow extends BaseData implements DataSchema.NetworkFlowTable {

	private static final long serialVersionUID = -5607700450152843493L;
	private String wifidata;
	private String mobiledata;
	private String date;

	/**
	 * Reads the three columns by name from the helper's current row. No number parsing happens
	 * here, so the values reach callers exactly as stored.
	 */
	public static NetWorkFlow fromCursorHelper(CursorHelper cursorHelper) {
		NetWorkFlow sms = new NetWorkFlow();
		sms.wifidata = cursorHelper.getString("wifidata");
		sms.mobiledata = cursorHelper.getString("mobiledata");
		sms.date = cursorHelper.getString("date");
		return sms;
	}

	public String getWifidata() {
		return wifidata;
	}

	public void setWifidata(String wifidata) {
		this.wifidata = wifidata;
	}

	public String getMobiledata() {
		return mobiledata;
	}

	public void setMobiledata(String mobiledata) {
		this.mobiledata = mobiledata;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

}
