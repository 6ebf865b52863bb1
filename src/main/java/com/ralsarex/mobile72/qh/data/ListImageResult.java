/*
 * Parses the msglist array of a response into Image entries and stores the array length as the
 * count.
 */
package com.ralsarex.mobile72.qh.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListImageResult extends BaseData {

	private static final long serialVersionUID = -2551181564265276030L;

	private List<Image> mImages;

	private int mCount;

	/**
	 * getJSONArray and getJSONObject throw JSONException for a missing key or a non-object
	 * element, so one bad element fails the whole parse rather than being skipped.
	 */
	public static ListImageResult fromJsonObject(JSONObject object)
			throws JSONException {
		JSONArray array = object.getJSONArray("msglist");
		int length = array.length();
		ListImageResult air = new ListImageResult();
		air.mImages = new ArrayList<Image>(length);
		for (int i = 0; i < length; i++) {
			air.mImages.add(Image.fromJsonObject(array.getJSONObject(i)));
		}
		air.mCount = length;
		return air;
	}

	public int getCount() {
		return mCount;
	}

	public List<Image> getImages() {
		return mImages;
	}

}
