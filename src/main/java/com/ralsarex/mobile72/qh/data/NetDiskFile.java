package com.ralsarex.mobile72.qh.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网盘文件。file_desc is the file name, size is in bytes.
 */
public class NetDiskFile {

	private long id;
	private String file_desc;
	private String file_url;
	private String upload_time;
	private long size;
	private boolean share;
	private long createrUserId;

	private static NetDiskFile parse(JSONObject json) throws JSONException {
		NetDiskFile f = new NetDiskFile();
		f.id = json.getLong("id");
		f.file_desc = json.getString("file_desc");
		f.file_url = json.getString("file_url");
		f.upload_time = json.optString("upload_time");
		f.size = json.optLong("size");
		return f;
	}

	/**
	 * An item of the user's own disk: the user is its creator; "share" tells whether it is shared.
	 */
	public static NetDiskFile fromOneSelfJsonObject(JSONObject json, long userId)
			throws JSONException {
		NetDiskFile f = parse(json);
		f.share = json.optBoolean("share");
		f.createrUserId = userId;
		return f;
	}

	/**
	 * An item of the class's shared disk, with its uploader in "createrUserId".
	 */
	public static NetDiskFile fromSharedJsonObject(JSONObject json) throws JSONException {
		NetDiskFile f = parse(json);
		f.createrUserId = json.optLong("createrUserId");
		return f;
	}

	public long getId() {
		return id;
	}

	public String getFile_desc() {
		return file_desc;
	}

	public String getFile_url() {
		return file_url;
	}

	public String getUpload_time() {
		return upload_time;
	}

	public long getSize() {
		return size;
	}

	public boolean isShare() {
		return share;
	}

	public long getCreaterUserId() {
		return createrUserId;
	}
}
