package com.ralsarex.lib.task;

import android.os.AsyncTask;

/**
 * An AsyncTask whose work ({@link #innerRun}) either returns a result, given to
 * {@link #onSucceed}, or throws, given to {@link #onFailed}. {@link #execute} delivers on the main
 * thread (not at all when cancelled); {@link #syncExecute()} runs and delivers on the calling thread.
 */
public abstract class AsyncTaskWithExecuteResult<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {

	private boolean mSucceed;
	private Exception mException;

	protected abstract Result innerRun(Params... params) throws Exception;

	@Override
	protected Result doInBackground(Params... params) {
		return run(params);
	}

	@Override
	protected void onPostExecute(Result result) {
		deliver(result);
	}

	/** Runs the work on the calling thread; returns the result, or null when it failed. */
	@SuppressWarnings("unchecked")
	protected Result syncExecute() {
		// null rather than an empty array: subclasses fix Params, and an Object[] would not cast
		Result result = run((Params[]) null);
		deliver(result);
		return result;
	}

	public boolean isSucceed() {
		return mSucceed;
	}

	protected void onSucceed(Result result) {
	}

	protected void onFailed(Exception e) {
	}

	private Result run(Params[] params) {
		try {
			Result result = innerRun(params);
			mSucceed = true;
			return result;
		} catch (Exception e) {
			mException = e;
			mSucceed = false;
			return null;
		}
	}

	private void deliver(Result result) {
		if (mSucceed) {
			onSucceed(result);
		} else {
			onFailed(mException);
		}
	}
}
