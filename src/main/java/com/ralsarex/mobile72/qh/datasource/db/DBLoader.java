package com.ralsarex.mobile72.qh.datasource.db;

import com.ralsarex.mobile72.qh.task.AsyncTask;

/**
 * AsyncTask that passes its background result to handleResult once onPostExecute runs.
 */
public abstract class DBLoader<Result> extends AsyncTask<Void, Void, Result> {

    @Override
    protected void onPostExecute(Result data) {
        handleResult(data);
    }
    /**
     * Called when the background work has finished.
     *
     * @param data The result produced by the background thread.
     */
    public abstract void handleResult(Result data);
}
