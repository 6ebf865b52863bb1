/*
 * Parses the dynamicList array of a response into Dynamic entries with their count, and also
 * carries a msg string that is set only through setMsg.
 */
package com.ralsarex.mobile72.qh.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListDynamicResult extends BaseData {

	private static final long serialVersionUID = 386873696382290804L;

	private static final String TAG = "ListDynamicResult";

	private List<Dynamic> mDynamics;
	private String msg;
	private int mCount;

	/**
	 * Logs the full JSON before parsing. A missing dynamicList or a non-object element throws
	 * JSONException. msg is not read from the JSON here, so it stays null unless setMsg is called.
	 */
	public static ListDynamicResult fromJsonObject(JSONObject object) throws JSONException {

		Log.e(TAG, "动态json==" + object.toString());

		JSONArray array = object.getJSONArray("dynamicList");
		int length = array.length();
		ListDynamicResult alr = new ListDynamicResult();
		alr.mDynamics = new ArrayList<Dynamic>(length);
		for (int i = 0; i < length; i++) {
			JSONObject object1 = array.getJSONObject(i);
			Dynamic addView = Dynamic.fromJsonObject(object1);

			alr.mDynamics.add(addView);
		}
		alr.mCount = length;
		return alr;
	}

	public int getCount() {
		return mCount;
	}

	public List<Dynamic> getDynamics() {
		return mDynamics;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
