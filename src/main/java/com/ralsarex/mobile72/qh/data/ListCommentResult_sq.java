/*
 * Wraps an already built list of Comment_sq entries with its size; no JSON parsing happens here.
 */
package com.ralsarex.mobile72.qh.data;

import com.ralsarex.mobile72.qh.data.shequ.Comment_sq;

import java.util.List;

public class ListCommentResult_sq extends BaseData {

	private static final long serialVersionUID = 3554288208650995755L;

	private List<Comment_sq> mComments;

	private int mCount;

	/**
	 * Keeps a reference to the given list rather than a copy, and throws NullPointerException if
	 * it is null.
	 */
	public static ListCommentResult_sq getObject(List<Comment_sq> comments) {
		ListCommentResult_sq acr = new ListCommentResult_sq();
		acr.mComments = comments;
		acr.mCount = comments.size();
		return acr;
	}

	public int getCount() {
		return mCount;
	}

	public List<Comment_sq> getComments() {
		return mComments;
	}

}
