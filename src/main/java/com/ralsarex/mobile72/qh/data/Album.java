package com.ralsarex.mobile72.qh.data;

import android.database.Cursor;

import com.ralsarex.mobile72.qh.utils.SerializableUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相册。JSON keys as in Album_sq; stored whole as a blob in the "album" table.
 */
public class Album implements Serializable {

	private static final long serialVersionUID = 1L;

	private long aid;
	private String name;
	private long uid;
	private int size;
	private String url;

	/**
	 * One "msglist" element of getalbums.
	 */
	public static Album fromJsonObject(JSONObject json) throws JSONException {
		Album album = new Album();
		album.aid = json.getLong("aid");
		album.name = json.getString("name");
		album.uid = json.optLong("uid");
		album.size = json.optInt("size");
		album.url = json.optString("url");
		return album;
	}

	/**
	 * Restores the album from the "album" blob column; null if it cannot be read.
	 */
	public static Album fromCursor(Cursor cursor) {
		return (Album) SerializableUtils.formBytes(cursor.getBlob(cursor
				.getColumnIndexOrThrow("album")));
	}

	public long getAid() {
		return aid;
	}

	public String getName() {
		return name;
	}

	public long getUid() {
		return uid;
	}

	/** 照片数 */
	public int getSize() {
		return size;
	}

	/** 封面地址 */
	public String getUrl() {
		return url;
	}
}
