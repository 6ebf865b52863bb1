/*
 * Parses the praisedList array of a response into Praise entries and keeps their count.
 */
package com.ralsarex.mobile72.qh.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListPraiseResult extends BaseData {

	private static final long serialVersionUID = 3554288208650995755L;

	private List<Praise> Praises;

	private int mCount;

	/**
	 * Reads praisedList rather than msglist, and each element goes to Praise.fromJsonObject. A
	 * missing key or a non-object element throws JSONException. Example: 4 objects give 4 praises
	 * and mCount 4.
	 */
	public static ListPraiseResult fromJsonObject(JSONObject object)
			throws JSONException {
		JSONArray array = object.getJSONArray("praisedList");
		int length = array.length();
		ListPraiseResult acr = new ListPraiseResult();
		acr.Praises = new ArrayList<Praise>(length);
		for (int i = 0; i < length; i++) {
			acr.Praises.add(Praise.fromJsonObject(array.getJSONObject(i)));
		}
		acr.mCount = length;
		return acr;
	}

	public int getCount() {
		return mCount;
	}

	public List<Praise> getPraises() {
		return Praises;
	}

}
