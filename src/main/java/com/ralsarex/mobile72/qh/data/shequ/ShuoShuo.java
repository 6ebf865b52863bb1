/*
 * Post record with an id, comment count, time and text, plus a nested wrapper holding a list of
 * posts and its size.
 */
package com.ralsarex.mobile72.qh.data.shequ;

import com.ralsarex.mobile72.qh.data.BaseData;

import java.util.List;

public class ShuoShuo extends BaseData {
	private static final long serialVersionUID = 1L;
	public long id;
	public int comment_count;
	public String time;
	public String message;

	public static class ListShuoShuoResult extends BaseData {
		private static final long serialVersionUID = -960620936298634360L;

		private int mCount;
		private List<ShuoShuo> mShuoShuos;

		/**
		 * The count is taken once from list.size(), so later changes to the list do not show in
		 * getCount; a null list throws NullPointerException.
		 */
		public static ListShuoShuoResult getObject(List<ShuoShuo> list) {
			ListShuoShuoResult result = new ListShuoShuoResult();
			result.mShuoShuos = list;
			result.mCount = list.size();

			return result;
		}

		public int getCount() {
			return mCount;
		}

		public List<ShuoShuo> getShuoShuos() {
			return mShuoShuos;
		}
	}
}
