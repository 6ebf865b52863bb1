/*
 * Holds a result code, a description and two lists of RecordStudent entries, recordList and
 * noRecordList. No parser lives here, so all four are filled through setters.
 */
package com.ralsarex.mobile72.qh.data;

import java.util.List;

public class RecordTeacherResult extends BaseData{

	private static final long serialVersionUID = 1233703980379548718L;
	private int result;
	private String desc;
	private List<RecordStudent> recordList;
	private List<RecordStudent> noRecordList;
	
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public List<RecordStudent> getRecordList() {
		return recordList;
	}
	public void setRecordList(List<RecordStudent> recordList) {
		this.recordList = recordList;
	}
	public List<RecordStudent> getNoRecordList() {
		return noRecordList;
	}
	public void setNoRecordList(List<RecordStudent> noRecordList) {
		this.noRecordList = noRecordList;
	}

	@Override
	public String toString() {
		// Concatenates every field. The lists print through their own toString, and a list never
		// set prints as null.
		return "RecordTeacherResult [result=" + result + ", desc=" + desc + ", recordList=" + recordList + ", noRecordList="
				+ noRecordList + "]";
	}
	
	

}
