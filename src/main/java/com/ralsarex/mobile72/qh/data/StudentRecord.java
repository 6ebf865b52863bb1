package com.ralsarex.mobile72.qh.data;

/**
 * 学生进出校记录 (Gson element). recordType: "0" in, "1" out.
 */
public class StudentRecord {

	private String recordDate;
	private String recordType;

	public String getRecordDate() {
		return recordDate;
	}

	public String getRecordType() {
		return recordType;
	}
}
