/*
 * Class disk screen: marks the disk as shared and loads pages of the shared list for the account's
 * class id.
 */
package com.ralsarex.mobile72.qh.activity;

/**
 * 班级网盘.
 */
public class NetworkDiskSharedListActivity extends NetworkDiskListActivity {


	@Override
	protected boolean isPraivateDisk() {
		return false;
	}

	@Override
	protected void doGet(long fileId) {
		getTaskManager().getSharedNetDiskList(getAccount().getClassId(), fileId);
	}

	@Override
	protected void setTitle() {
		setTitle("班级网盘");
	}
}
