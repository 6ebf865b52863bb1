/*
 * Holds the task manager and the application instance. startSync returns false without acting, and
 * both stop methods have empty bodies.
 */
package com.ralsarex.mobile72.qh.task;

import com.ralsarex.mobile72.qh.Consts;
import com.ralsarex.mobile72.qh.SchoolApp;

public class SyncManager implements Consts.DATA_TYPE {

	private TaskManager mTaskManager;
	private SchoolApp mSchoolApp;

	public SyncManager(TaskManager taskManager) {
		mTaskManager = taskManager;
		mSchoolApp = SchoolApp.getInstance();
		
	}

	

	/**
	 * 开始同步数据
	 */
	public boolean startSync() {
		
		return false;
	}

	/**
	 * 手动 停止 同步
	 */
	public void stopSync() {
		
	}
	
	/**
	 * 自动同步任务 停止
	 */
	public void stopAutoSync() {
		
	}

}
