/*
 * Parses the update-check reply with every key optional: a missing update or force flag reads as
 * false and a missing description or url as an empty string. A reply lacking the update flag
 * therefore reads as no update available.
 */
package com.ralsarex.mobile72.qh.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of "uploadversion": whether a newer version exists, whether it is forced, and where.
 */
public class VersionInfo extends BaseData {

	private static final long serialVersionUID = 1L;

	private boolean update;
	private boolean force;
	private String description;
	private String url;

	public static VersionInfo fromJsonObject(JSONObject json) throws JSONException {
		VersionInfo v = new VersionInfo();
		v.update = json.optBoolean("update");
		v.force = json.optBoolean("force");
		v.description = json.optString("description");
		v.url = json.optString("url");
		return v;
	}

	public boolean isUpdate() {
		return update;
	}

	public boolean isForce() {
		return force;
	}

	public String getDescription() {
		return description;
	}

	public String getUrl() {
		return url;
	}
}
