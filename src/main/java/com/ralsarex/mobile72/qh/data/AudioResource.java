/*
 * Turns raw file data into display strings for LocalResource: the size is formatted by
 * FileUtil.showNetDiskFileSize and the time by DateUtils.getTimeStingByMinute, both once at
 * construction.
 */
package com.ralsarex.mobile72.qh.data;

import com.ralsarex.mobile72.qh.utils.DateUtils;
import com.ralsarex.mobile72.qh.utils.FileUtil;

public class AudioResource implements LocalResource {

	private String name;
	private String fileSize;
	private String modifyTime;
	private String filePath;
	
	public AudioResource(String name, long fileSize, long modifyTime, String filePath) {
		this.name = name;
		// If a formatter throws, the trace is printed and that field stays null.
		try {
			this.fileSize = FileUtil.showNetDiskFileSize(fileSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// modifyTime is multiplied by 1000 before formatting, e.g. 1500 becomes 1500000.
			this.modifyTime = DateUtils.getTimeStingByMinute(modifyTime * 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.filePath = filePath;
	}
	
	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getFileSize() {
		return fileSize;
	}

	@Override
	public String getModifyTime() {
		return modifyTime;
	}

	@Override
	public String getFilePath() {
		return filePath;
	}

}
