/*
 * Plain holder of one recommended app, whose getter for the download address fills in the server
 * for relative paths.
 */
package com.ralsarex.mobile72.qh.data;

/**
 * 推荐应用：名称、说明、下载地址和图标地址。
 */
public class AppInfo {

	private String name;
	private String description;
	private String fileurl;
	private String img;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** A url starting with "/" is a path on the school server's upload port (Consts.HOST). */
	public String getFileurl() {
		return fileurl != null && fileurl.startsWith("/")
				? "http://" + com.ralsarex.mobile72.qh.Consts.HOST + ":8089" + fileurl : fileurl;
	}

	public void setFileurl(String fileurl) {
		this.fileurl = fileurl;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
