/*
 * Holds a sign-in query result: a result code, a summary text, the sign-in records and a month
 * string. fromJsonObject fills the first three from a response, while monthString is set only
 * through its setter.
 */
package com.ralsarex.mobile72.qh.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListSignInResult extends BaseData {
	private static final long serialVersionUID = 1374620957454286406L;
	private int result;
	private String summary;
	private ArrayList<SignIn> signInRecords;
	private String monthString;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public ArrayList<SignIn> getSignInRecords() {
		return signInRecords;
	}

	public void setSignInRecords(ArrayList<SignIn> signInRecords) {
		this.signInRecords = signInRecords;
	}

	public String getMonthString() {
		return monthString;
	}

	public void setMonthString(String monthString) {
		this.monthString = monthString;
	}

	/**
	 * result and desc are required, because getInt and getString throw JSONException if either is
	 * missing. signinhistory is optional; when it is absent, signInRecords stays null rather than
	 * empty.
	 */
	public static ListSignInResult fromJsonObject(JSONObject object)
			throws JSONException {
		ListSignInResult result = new ListSignInResult();
		result.setResult(object.getInt("result"));
		result.setSummary(object.getString("desc"));
		
		if (object.has("signinhistory")) {
			// Once the key exists it must hold an array of objects, otherwise getJSONArray or
			// getJSONObject throws.
			JSONArray signInRecordsArray = object
					.getJSONArray("signinhistory");
			int length = signInRecordsArray.length();
			ArrayList<SignIn> signInRecords = new ArrayList<SignIn>(length);
			for (int i = 0; i < length; i++) {
				JSONObject object1 = signInRecordsArray.getJSONObject(i);
				signInRecords.add(SignIn.fromJsonObject(object1));
			}
			result.setSignInRecords(signInRecords);
		}

		return result;
	}
}
