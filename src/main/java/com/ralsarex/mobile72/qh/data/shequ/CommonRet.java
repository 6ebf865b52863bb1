/*
 * Generic result envelope carrying a result code, a description and a typed payload. It has two
 * factories: one parses a resource-list response and the other wraps a parsed ResourceInfo detail.
 */
package com.ralsarex.mobile72.qh.data.shequ;

import com.ralsarex.mobile72.qh.data.BaseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonRet<T> extends BaseData {

	private static final long serialVersionUID = 1L;
	public int result;

	public String desc;

	public T obj;

	public T getObj() {
		return obj;
	}

	public void setObj(T obj) {
		this.obj = obj;
	}

	/**
	 * If a key is missing or malformed, the stack trace is printed and obj becomes an empty list,
	 * while result and desc keep what was read before the failure, or their defaults.
	 */
	public static CommonRet<List<Resource>> fromJsonObject(JSONObject obj) {
		CommonRet<List<Resource>> ret = new CommonRet<List<Resource>>();
		try {
			ret.result = obj.getInt("result");
			ret.desc = obj.getString("desc");
			JSONArray arry = obj.getJSONArray("reslist");
			List<Resource> lst = new ArrayList<Resource>();
			// isNull(0) is true for an empty array, so e.g. [] yields an empty list without
			// looping; a null first element also skips the whole array.
			if (!arry.isNull(0)) {
				for (int i = 0; i < arry.length(); i++) {
					lst.add(Resource.fromJsonObject(arry.getJSONObject(i)));
				}
			}
			ret.obj = lst;
		} catch (JSONException ex) {
			ex.printStackTrace();
			ret.obj = new ArrayList<Resource>();
		}

		return ret;
	}

	/**
	 * 从JSON解析资源详情
	 */
	public static CommonRet<ResourceInfo> fromDetailJsonObject(JSONObject obj)
			throws JSONException {

		// Only obj is filled, so result and desc stay at their defaults; parse errors propagate to
		// the caller.
		CommonRet<ResourceInfo> ret = new CommonRet<ResourceInfo>();
		ret.obj = ResourceInfo.fromJsonObject(obj);

		return ret;
	}

}
