/*
 * Builds one resource from a "reslist" element: its id, title and url.
 */
package com.ralsarex.mobile72.qh.data.shequ;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资源列表中的一条资源 (element of "reslist").
 */
public class Resource {

	public long id;
	public String title;
	public String url;

	public static Resource fromJsonObject(JSONObject json) throws JSONException {
		Resource r = new Resource();
		// id is required, since getLong throws JSONException when it is missing; title and url
		// fall back to "".
		r.id = json.getLong("id");
		r.title = json.optString("title");
		r.url = json.optString("url");
		return r;
	}
}
