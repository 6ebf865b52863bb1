/*
 * Parses one video entry: videoUrl is required and throws JSONException when missing, while a
 * missing title becomes an empty string. The URL is stored as given, with no host added.
 */
package com.ralsarex.mobile72.qh.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频。videoUrl is a path under the video server's "/xyt".
 */
public class Video {

	private String title;
	private String videoUrl;

	public static Video fromJsonObject(JSONObject json) throws JSONException {
		Video v = new Video();
		v.title = json.optString("title");
		v.videoUrl = json.getString("videoUrl");
		return v;
	}

	public String getTitle() {
		return title;
	}

	public String getVideoUrl() {
		return videoUrl;
	}
}
