package com.ralsarex.mobile72.qh.data;

/**
 * 孩子某天的一条进出校记录 (Gson element of SigninParentResult).
 */
public class RecordParent {

	private long recordDay;
	private String recordDate;

	/** 日期（数字形式） */
	public long getRecordDay() {
		return recordDay;
	}

	/** 时间 */
	public String getRecordDate() {
		return recordDate;
	}
}
