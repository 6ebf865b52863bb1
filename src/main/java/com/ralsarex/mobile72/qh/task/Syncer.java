/*
 * Extends the async task base with Void parameters, ProgressData progress and a Boolean result.
 * Both run methods return null, and the success and failure callbacks do nothing.
 */
package com.ralsarex.mobile72.qh.task;

import com.ralsarex.lib.task.AsyncTaskWithExecuteResult;
import com.ralsarex.mobile72.qh.data.ProgressData;

public class Syncer extends AsyncTaskWithExecuteResult<Void, ProgressData, Boolean> {

	
	@Override
	protected Boolean syncExecute() {
		return null;
	}

	@Override
	protected void onSucceed(Boolean result) {
		
		
	}

	@Override
	protected void onFailed(Exception e) {
		
	}

	@Override
	protected Boolean innerRun(Void[] params) throws Exception {
		return null;
	}

}
