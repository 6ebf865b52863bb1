package com.ralsarex.lib.task;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Keeps the running request tasks so they can be stopped by kind or all at once. Tasks that are
 * over are dropped whenever the list is looked at.
 */
public class RequestManager {

	private LinkedList<IManageableTask> mTasks = new LinkedList<IManageableTask>();

	public synchronized void manageTask(IManageableTask task) {
		dropFinished();
		mTasks.add(task);
	}

	/** Stops every task that is an instance of clss (subclasses included). */
	public synchronized <T extends IManageableTask> void stopTask(Class<T> clss) {
		Iterator<IManageableTask> it = mTasks.iterator();
		while (it.hasNext()) {
			IManageableTask task = it.next();
			if (clss.isInstance(task)) {
				task.stop();
				it.remove();
			}
		}
	}

	/** A task of this kind (subclasses included) is still running. */
	public synchronized boolean contains(Class<? extends IManageableTask> clss) {
		dropFinished();
		for (IManageableTask task : mTasks) {
			if (clss.isInstance(task)) {
				return true;
			}
		}
		return false;
	}

	public synchronized void stopAll() {
		for (IManageableTask task : mTasks) {
			task.stop();
		}
		mTasks.clear();
	}

	private void dropFinished() {
		Iterator<IManageableTask> it = mTasks.iterator();
		while (it.hasNext()) {
			if (it.next().isFinished()) {
				it.remove();
			}
		}
	}
}
