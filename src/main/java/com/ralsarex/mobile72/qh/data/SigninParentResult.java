package com.ralsarex.mobile72.qh.data;

import java.util.List;

/**
 * Gson reply of "getRecordByStudent": one inner list of records per day.
 */
public class SigninParentResult extends BaseData {

	private static final long serialVersionUID = 1L;

	private List<List<RecordParent>> recordList;

	public List<List<RecordParent>> getRecordList() {
		return recordList;
	}
}
