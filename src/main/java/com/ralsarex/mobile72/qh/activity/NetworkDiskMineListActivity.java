/*
 * Private disk screen: marks the disk as private, loads pages from the personal list and sets the
 * personal title.
 */
package com.ralsarex.mobile72.qh.activity;

/**
 * 个人网盘.
 */
public class NetworkDiskMineListActivity extends NetworkDiskListActivity {

	@Override
	protected boolean isPraivateDisk() {
		return true;
	}

	@Override
	protected void doGet(long fileId) {
		getTaskManager().getMineNetDiskList(fileId);
	}

	@Override
	protected void setTitle() {
		setTitle("个人网盘");
	}
}
