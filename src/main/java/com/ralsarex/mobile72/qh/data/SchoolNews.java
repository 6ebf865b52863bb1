/*
 * Holds a news item's id, title, time, content, image URL and author. It is built from a list
 * entry, from a detail reply, or from a serialized cursor blob. The list parser fills only id,
 * title and time, while the detail parser also fills content, image URL and author.
 */
package com.ralsarex.mobile72.qh.data;

import android.database.Cursor;

import com.ralsarex.mobile72.qh.utils.SerializableUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolNews extends BaseData {

	private static final long serialVersionUID = 4853922838201367871L;

	private long id;
	private String title;
	private String time;
	private String content;
	private String imageUrl;
	private String author;

	/**
	 * Reads "news_id", "news_name" and "insert_time", all required, and leaves content, imageUrl
	 * and author null.
	 */
	public static SchoolNews fromJsonObject(JSONObject jo) throws JSONException {
		SchoolNews sn = new SchoolNews();
		sn.id = jo.getLong("news_id");
		sn.title = jo.getString("news_name");
		sn.time = jo.getString("insert_time");
		return sn;
	}

	public static SchoolNews fromDetailJsonObject(JSONObject jo)
			throws JSONException {
		SchoolNews sn = null;

		JSONArray list = jo.getJSONArray("msglist");
		int size = list.length();
		// Throwing on an empty array means this method never returns null.
		if (size <= 0) {
			throw new JSONException("size=0");
		}

		/** 只返回最后一条 **/

		for (int i = 0; i < size; i++) {
			// A new object replaces sn on each pass, so with three entries the one at index 2 is
			// returned. Every key is required in every entry, so a bad earlier entry still aborts
			// the parse.
			sn = new SchoolNews();
			JSONObject j = list.getJSONObject(i);
			sn.id = j.getLong("news_id");
			sn.title = j.getString("news_name");
			sn.time = j.getString("insert_time");
			sn.content = j.getString("news_content");
			sn.imageUrl = j.getString("image_url");
			sn.author = j.getString("user_name");
		}
		return sn;
	}

	public static SchoolNews fromCursor(Cursor cursor) {
		// The "school_news" blob column must exist, or getColumnIndexOrThrow throws.
		byte[] data = cursor.getBlob(cursor
				.getColumnIndexOrThrow("school_news"));
		SchoolNews n = (SchoolNews) SerializableUtils.formBytes(data);
		return n;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
