/*
 * Holds the outcome of deleting one disk file: a result code and description from JSON, plus the
 * file id.
 */
package com.ralsarex.mobile72.qh.data;

import org.json.JSONException;
import org.json.JSONObject;

public class DiskFileDeleteResult extends BaseData {

	private static final long serialVersionUID = 2119047894957133530L;
	
	private long fileId;
	private int result;
	private String desc;
	
	public long getFileId() {
		return fileId;
	}
	public void setFileId(long fileId) {
		this.fileId = fileId;
	}
	public int getResult() {
		return result;
	}
	public String getDesc() {
		return desc;
	}
	
	/**
	 * Reads only result and desc, throwing JSONException if either is missing; fileId stays 0
	 * until setFileId is called.
	 */
	public static DiskFileDeleteResult fromJsonObject(JSONObject jObj) throws JSONException{
		DiskFileDeleteResult e = new DiskFileDeleteResult();
		e.result = jObj.getInt("result");
		e.desc = jObj.getString("desc");
		return e;
	}

}
