/*
 * Holds one album photo, built either from one getalbumsdetail list element or from a Parcel so it
 * can pass between Android components. writeToParcel and CREATOR move the same nine fields in the
 * same order. After construction only url_head, url_large and url_tiny can be changed.
 */
package com.ralsarex.mobile72.qh.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相册照片。url_head is the grid thumbnail, url_large the pager image.
 */
public class Image implements Parcelable {

	private long pid;
	private long aid;
	private long uid;
	private String username;
	private String url_head;
	private String url_large;
	private String url_tiny;
	private String caption;
	private int commentCount;

	/**
	 * One "msglist" element of getalbumsdetail.
	 */
	public static Image fromJsonObject(JSONObject json) throws JSONException {
		Image img = new Image();
		// pid is the only required key: a missing or non-numeric pid throws JSONException, while
		// the other keys fall back to 0 or an empty string.
		img.pid = json.getLong("pid");
		img.aid = json.optLong("aid");
		img.uid = json.optLong("uid");
		img.username = json.optString("username");
		img.url_head = json.optString("url_head");
		img.url_large = json.optString("url_large");
		img.url_tiny = json.optString("url_tiny");
		// The explicit null fallback leaves caption null when the key is absent, so callers can
		// tell a missing caption from empty text; the other strings default to empty text.
		img.caption = json.optString("caption", null);
		img.commentCount = json.optInt("commentCount");
		return img;
	}

	public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
		@Override
		public Image createFromParcel(Parcel in) {
			// Reads the fields in exactly the order writeToParcel writes them; changing the order
			// or the field set in one place but not the other shifts every later value.
			Image img = new Image();
			img.pid = in.readLong();
			img.aid = in.readLong();
			img.uid = in.readLong();
			img.username = in.readString();
			img.url_head = in.readString();
			img.url_large = in.readString();
			img.url_tiny = in.readString();
			img.caption = in.readString();
			img.commentCount = in.readInt();
			return img;
		}

		@Override
		public Image[] newArray(int size) {
			return new Image[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(pid);
		dest.writeLong(aid);
		dest.writeLong(uid);
		dest.writeString(username);
		dest.writeString(url_head);
		dest.writeString(url_large);
		dest.writeString(url_tiny);
		dest.writeString(caption);
		dest.writeInt(commentCount);
	}

	public long getPid() {
		return pid;
	}

	public long getAid() {
		return aid;
	}

	public long getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getUrl_head() {
		return url_head;
	}

	public void setUrl_head(String url_head) {
		this.url_head = url_head;
	}

	public String getUrl_large() {
		return url_large;
	}

	public void setUrl_large(String url_large) {
		this.url_large = url_large;
	}

	public void setUrl_tiny(String url_tiny) {
		this.url_tiny = url_tiny;
	}

	public String getCaption() {
		return caption;
	}

	public int getCommentCount() {
		return commentCount;
	}
}
