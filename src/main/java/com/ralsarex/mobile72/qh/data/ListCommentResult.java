/*
 * Parses the msglist array of a response into a list of comments plus its count. The two entry
 * points differ only in which Comment parser handles each element.
 */
package com.ralsarex.mobile72.qh.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListCommentResult extends BaseData {

	private static final long serialVersionUID = 3554288208650995755L;

	private List<Comment> mComments;

	private int mCount;

	/**
	 * Each element goes to Comment.fromJsonObject. A missing msglist or a non-object element
	 * throws JSONException, and an empty array gives an empty list with count 0.
	 */
	public static ListCommentResult fromJsonObject(JSONObject object)
			throws JSONException {
		JSONArray array = object.getJSONArray("msglist");
		int length = array.length();
		ListCommentResult acr = new ListCommentResult();
		acr.mComments = new ArrayList<Comment>(length);
		for (int i = 0; i < length; i++) {
			acr.mComments.add(Comment.fromJsonObject(array.getJSONObject(i)));
		}
		acr.mCount = length;
		return acr;
	}

	/**
	 * Same walk as fromJsonObject, but for discussion comments, so each element is parsed by
	 * Comment.fromDiscussCommentJsonObject.
	 */
	public static ListCommentResult fromDiscussCommentJsonObject(JSONObject object)
			throws JSONException {
		JSONArray array = object.getJSONArray("msglist");
		int length = array.length();
		ListCommentResult acr = new ListCommentResult();
		acr.mComments = new ArrayList<Comment>(length);
		for (int i = 0; i < length; i++) {
			acr.mComments.add(Comment.fromDiscussCommentJsonObject(array.getJSONObject(i)));
		}
		acr.mCount = length;
		return acr;
	}

	public int getCount() {
		return mCount;
	}

	public List<Comment> getComments() {
		return mComments;
	}

}
