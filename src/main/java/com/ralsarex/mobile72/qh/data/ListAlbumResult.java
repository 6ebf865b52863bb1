/*
 * Holds a list of albums and its size, built either from an existing list or from the msglist
 * array of a JSON response.
 */
package com.ralsarex.mobile72.qh.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListAlbumResult extends BaseData {

	private static final long serialVersionUID = -2439141471684234585L;

	private List<Album> mAlbums;

	private int mCount;

	/**
	 * Keeps the caller's list without copying it, so later changes to that list show through
	 * getAlbums while mCount keeps the size taken here. A null list throws NullPointerException.
	 */
	public static ListAlbumResult getObject(List<Album> albums) {
		ListAlbumResult aar = new ListAlbumResult();
		aar.mAlbums = albums;
		aar.mCount = albums.size();
		return aar;
	}

	/**
	 * Throws JSONException if msglist is missing or any element is not an object. mCount equals
	 * the array length, e.g. 3 elements give 3 albums.
	 */
	public static ListAlbumResult fromJsonObject(JSONObject object)
			throws JSONException {
		JSONArray array = object.getJSONArray("msglist");
		int length = array.length();
		ListAlbumResult aar = new ListAlbumResult();
		aar.mAlbums = new ArrayList<Album>(length);
		for (int i = 0; i < length; i++) {
			aar.mAlbums.add(Album.fromJsonObject(array
					.getJSONObject(i)));
		}
		aar.mCount = length;
		return aar;
	}

	public int getCount() {
		return mCount;
	}

	public List<Album> getAlbums() {
		return mAlbums;
	}

}
