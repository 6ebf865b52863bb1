package com.ralsarex.mobile72.qh.data;

import java.util.List;

/**
 * Gson reply of "getStudentRecord": one student's in/out records.
 */
public class ListStudentRecordResult extends BaseData {

	private static final long serialVersionUID = 1L;

	private List<StudentRecord> recordList;

	public List<StudentRecord> getRecordList() {
		return recordList;
	}
}
