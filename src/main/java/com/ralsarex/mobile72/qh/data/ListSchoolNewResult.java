/*
 * Parses the msglist array of a response into SchoolNews entries and records how many there are.
 */
package com.ralsarex.mobile72.qh.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListSchoolNewResult extends BaseData {

	private static final long serialVersionUID = 1099884431819251403L;

	private List<SchoolNews> mSchoolNews;

	private int mCount;

	public int getCount() {
		return mCount;
	}

	public List<SchoolNews> getSchoolNews() {
		return mSchoolNews;
	}

	/**
	 * The list is presized to the array length and filled in array order, so getSchoolNews keeps
	 * the response's ordering. A missing msglist or a non-object element throws JSONException.
	 */
	public static ListSchoolNewResult fromJsonObject(JSONObject object) throws JSONException {
		JSONArray array = object.getJSONArray("msglist");
		ListSchoolNewResult lsnr = new ListSchoolNewResult();
		int length = array.length();
		lsnr.mSchoolNews = new ArrayList<SchoolNews>(length);
		for (int i = 0; i < length; i++) {
			lsnr.mSchoolNews.add(SchoolNews.fromJsonObject(array.getJSONObject(i)));
		}
		lsnr.mCount = length;
		return lsnr;
	}

}
