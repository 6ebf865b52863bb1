/*
 * Parses the video list reply into Video objects, one per element of the required msglist array,
 * in the reply's order.
 */
package com.ralsarex.mobile72.qh.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the video list (GET .../xyt/resource/video/list): the videos in "msglist".
 */
public class ListVideoResult extends BaseData {

	private static final long serialVersionUID = 1L;

	private List<Video> mVideoList;

	public static ListVideoResult fromJsonObject(JSONObject object) throws JSONException {
		// A missing msglist, or any element without a videoUrl, throws JSONException and no
		// partial list is returned; an empty array gives an empty list.
		JSONArray array = object.getJSONArray("msglist");
		int length = array.length();
		ListVideoResult result = new ListVideoResult();
		result.mVideoList = new ArrayList<Video>(length);
		for (int i = 0; i < length; i++) {
			result.mVideoList.add(Video.fromJsonObject(array.getJSONObject(i)));
		}
		return result;
	}

	public List<Video> getmVideoList() {
		return mVideoList;
	}
}
