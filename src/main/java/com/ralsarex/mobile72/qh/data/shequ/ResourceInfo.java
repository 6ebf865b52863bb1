/*
 * Builds the detail of one resource from the whole "getresinfo" reply: id, title, description and
 * url.
 */
package com.ralsarex.mobile72.qh.data.shequ;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资源详情 (the whole "getresinfo" reply).
 */
public class ResourceInfo {

	public long id;
	public String title;
	public String description;
	public String url;

	public static ResourceInfo fromJsonObject(JSONObject json) throws JSONException {
		ResourceInfo r = new ResourceInfo();
		// getLong throws JSONException when id is missing, so such a reply fails; the other fields
		// become "" when absent.
		r.id = json.getLong("id");
		r.title = json.optString("title");
		r.description = json.optString("description");
		r.url = json.optString("url");
		return r;
	}
}
