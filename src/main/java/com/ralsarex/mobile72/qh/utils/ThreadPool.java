package com.ralsarex.mobile72.qh.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small pool for background jobs; stop() ends it and interrupts what runs.
 */
public class ThreadPool {

	private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);

	public void stop() {
		mExecutor.shutdownNow();
	}
}
