package com.ralsarex.mobile72.qh.task;

/**
 * The app's AsyncTask: the framework one under the app's package (DBLoader extends it).
 */
public abstract class AsyncTask<Params, Progress, Result> extends
		android.os.AsyncTask<Params, Progress, Result> {
}
