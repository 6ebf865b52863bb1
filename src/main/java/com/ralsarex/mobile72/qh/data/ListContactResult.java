/*
 * Plain holder for a result code and a list of contact groups, filled through its setters; it does
 * no parsing of its own.
 */
package com.ralsarex.mobile72.qh.data;

import java.util.List;

public class ListContactResult extends BaseData {

	private static final long serialVersionUID = -5770378416939798132L;

	private static final String TAG = "ListContactResult";

	private int result;

	private List<ContactGroupList> groupList;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public List<ContactGroupList> getGroupList() {
		return groupList;
	}

	public void setGroupList(List<ContactGroupList> groupList) {
		this.groupList = groupList;
	}

	/**
	 * Includes the group list's own toString output, so printing this prints every group.
	 */
	@Override
	public String toString() {
		return "ListContactResult [result=" + result + ", groupList="
				+ groupList + "]";
	}

}
