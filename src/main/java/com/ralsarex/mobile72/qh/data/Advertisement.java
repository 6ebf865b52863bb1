/*
 * Holds one advertisement entry read from JSON as five strings: picUrl, type, addUrl,
 * interfaceName and params.
 */
package com.ralsarex.mobile72.qh.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告
 */
public class Advertisement extends BaseData{
	
	private static final long serialVersionUID = 7650906458666620684L;
	private String picUrl;
	private String type;
	private String addUrl;
	private String interfaceName;
	/**
	 * params is kept as the raw string from JSON and is not parsed here.
	 */
	private String params;
		
	/**
	 * Each key is required: getString throws JSONException when one of the five is missing, so one
	 * absent key fails the whole entry; non-string values such as numbers are converted to text.
	 */
	public static Advertisement fromJsonObject(JSONObject jObj) throws JSONException{
		Advertisement ad = new Advertisement();
		ad.setPicUrl(jObj.getString("picUrl"));
		ad.setType(jObj.getString("type"));
		ad.setAddUrl(jObj.getString("addUrl"));
		ad.setInterfaceName(jObj.getString("interfaceName"));
		ad.setParams(jObj.getString("params"));
		return ad;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getAddUrl() {
		return addUrl;
	}
	public void setAddUrl(String addUrl) {
		this.addUrl = addUrl;
	}
	public String getInterfaceName() {
		return interfaceName;
	}
	public void setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;
	}
	public String getParams() {
		return params;
	}
	public void setParams(String params) {
		this.params = params;
	}

}
