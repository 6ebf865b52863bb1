package com.ralsarex.lib.task;

/**
 * A task a {@link RequestManager} can stop and forget once it is over.
 */
public interface IManageableTask {

	/** Stops the task; its result is not delivered. */
	void stop();

	/** The task has delivered its result or was stopped. */
	boolean isFinished();
}
