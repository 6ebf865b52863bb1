/*
 * Public fields describing one stored file: name, size, URL, upload time and ids.
 */
package com.ralsarex.mobile72.qh.data.shequ;

/**
 * 云盘相关model
 */
public class DiskRet {

	public String file_name, file_size, file_url, upload_time;
	public int id, file_id;

}
