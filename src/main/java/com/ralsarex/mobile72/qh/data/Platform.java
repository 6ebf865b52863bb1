/*
 * Holds one resource-platform item and has no parsing code of its own. Its fields are filled by
 * name from the reply, so renaming a field breaks that mapping. fileSize stays text, so any
 * arithmetic on the size needs parsing by the caller.
 */
package com.ralsarex.mobile72.qh.data;

/**
 * 资源平台的一条资源 (Gson element of ListPlatformResult.zyptlist). fileSize is in KB.
 */
public class Platform {

	private long zyId;
	private String zyName;
	private String createTime;
	private String keyword;
	private String introduce;
	private String fileName;
	private String fileFix;
	private String fileSize;
	private String fileUrl;

	public long getZyId() {
		return zyId;
	}

	public String getZyName() {
		return zyName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getFileName() {
		return fileName;
	}

	/** 扩展名 */
	public String getFileFix() {
		return fileFix;
	}

	public String getFileSize() {
		return fileSize;
	}

	public String getFileUrl() {
		return fileUrl;
	}
}
