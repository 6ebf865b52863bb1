/*
 * Turns several server reply shapes into one object holding a result code, a description and an
 * optional extra string. Each static parser reads a different set of keys. isSucced treats code 1
 * as success, and getSummary and setSummary read and write the description.
 */
package com.ralsarex.mobile72.qh.data;

import org.json.JSONException;
import org.json.JSONObject;

public class Result extends BaseData {
	
	private static final long serialVersionUID = 6422018670261840967L;
	
	private String desc;
	private int result;
	/**
	 * Holds the reply-specific extra value, which is "picname", "description" or "id" depending on
	 * the parser used.
	 */
	private String extras;
	
	public static Result fromJsonObject_sq(JSONObject jsonObject)
			throws JSONException {
		// Only "result" is read, so desc and extras stay null; fromSimpleJsonObject below does the
		// same.
		Result result = new Result();
		result.result = jsonObject.getInt("result");
		return result;
	}

	public static Result fromJsonObject(JSONObject jsonObject)
			throws JSONException {
		Result result = new Result();
		result.result = jsonObject.getInt("result");
		result.desc = jsonObject.getString("desc");
		return result;
	}
	
	public static Result fromUploadImageJsonObject(JSONObject jsonObject)
			throws JSONException {
		Result r = new Result();
		r.result = jsonObject.getInt("result");
		r.desc = jsonObject.getString("desc");
		r.extras = jsonObject.getString("picname");
		return r;
	}
	
	public static Result fromUploadImageJsonForXXTObject(JSONObject jsonObject)
			throws JSONException {
		Result r = new Result();
		r.result = jsonObject.getInt("result");
		r.desc = jsonObject.getString("desc");
		return r;
	}
	
	public static Result fromSQUploadJsonObject(JSONObject jsonObject)
			throws JSONException {
		Result result = new Result();
		result.result = jsonObject.getInt("result");
		result.desc = jsonObject.getString("desc");
		result.extras = jsonObject.getString("description");
		return result;
	}

	public static Result fromVerifyCodeObject(JSONObject jsonObject)
			throws JSONException {
		Result result = new Result();
		// "code" arrives as a string, and a non-numeric value throws NumberFormatException rather
		// than JSONException. For example, "1" becomes 1, but "ok" fails.
		result.result = Integer.valueOf(jsonObject.getString("code"));
		result.desc = jsonObject.getString("value");
		try {
			// A missing "id" falls back to an empty string instead of failing the parse.
			result.extras = jsonObject.getString("id");
		} catch (Exception e) {
			result.extras = "";
		}
		return result;
	}
	
	public static Result fromSimpleJsonObject(JSONObject jsonObject)
			throws JSONException {
		Result result = new Result();
		result.result = jsonObject.getInt("result");
		return result;
	}

	public String getExtras() {
		return extras;
	}

	public void setExtras(String extras) {
		this.extras = extras;
	}

	public boolean isSucced() {
		// Any code other than exactly 1, including 0 or 2, counts as failure.
		return result == 1;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getSummary() {
		return desc;
	}

	public void setSummary(String summary) {
		this.desc = summary;
	}


}
