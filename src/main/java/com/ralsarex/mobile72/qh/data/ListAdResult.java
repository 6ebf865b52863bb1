/*
 * Parses the getAdPicture reply by turning each element of the required msglist array into an
 * Advertisement, keeping the reply's order, and records the element count alongside the list.
 */
package com.ralsarex.mobile72.qh.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of "getAdPicture": the ads in "msglist".
 */
public class ListAdResult extends BaseData {

	private static final long serialVersionUID = 1L;

	private List<Advertisement> mAdList;

	private int mCount;

	public static ListAdResult fromJsonObject(JSONObject object) throws JSONException {
		// A reply without msglist throws here instead of giving an empty list, and one bad element
		// aborts the whole parse.
		JSONArray array = object.getJSONArray("msglist");
		int length = array.length();
		ListAdResult result = new ListAdResult();
		result.mAdList = new ArrayList<Advertisement>(length);
		for (int i = 0; i < length; i++) {
			result.mAdList.add(Advertisement.fromJsonObject(array.getJSONObject(i)));
		}
		result.mCount = length;
		return result;
	}

	public List<Advertisement> getmAdList() {
		return mAdList;
	}

	public int getmCount() {
		return mCount;
	}
}
