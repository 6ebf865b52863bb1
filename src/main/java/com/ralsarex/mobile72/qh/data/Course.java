/*
 * One lesson parsed from JSON, in which the tag and the name are required and the two times
 * default to empty strings.
 */
package com.ralsarex.mobile72.qh.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程表中的一节课。tag is the part of the day (1 morning, 2 afternoon).
 */
public class Course {

	/**
	 * Boxed, yet never null after fromJsonObject, which always sets it.
	 */
	private Integer tag;
	private String name;
	private String startTime;
	private String endTime;

	/**
	 * One "msglist" element of getschedule.
	 */
	public static Course fromJsonObject(JSONObject json) throws JSONException {
		Course c = new Course();
		// getInt and getString throw JSONException when the key is missing or the value cannot be
		// converted.
		c.tag = json.getInt("tag");
		c.name = json.getString("name");
		c.startTime = json.optString("startTime");
		c.endTime = json.optString("endTime");
		return c;
	}

	public Integer getTag() {
		return tag;
	}

	public String getName() {
		return name;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}
}
