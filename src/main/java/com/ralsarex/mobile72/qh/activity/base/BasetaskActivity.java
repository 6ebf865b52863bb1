/*
 * Base for screens that submit one background request. Subclasses extend the inner submitTask and
 * keep it in task, and the progress dialog built in onCreate is shown before the task runs and
 * dismissed when it finishes or is cancelled. onStop hands the stored task to CleanUtil.cancelTask
 * before stopping.
 */
package com.ralsarex.mobile72.qh.activity.base;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;

import com.ralsarex.mobile72.qh.activity.utils.AlertUtil;
import com.ralsarex.mobile72.qh.activity.utils.CleanUtil;
import com.ralsarex.mobile72.qh.data.model.Result;

public class BasetaskActivity extends BaseActivity {
	protected AsyncTask<?, ?, ?> task;
	protected ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initprogressdialog();
	}

	protected void initprogressdialog() {
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onStop() {
		CleanUtil.cancelTask(task);
		super.onStop();
	}
	
	public void showProgressDialog(){
       mProgressDialog.setMessage("正在提交...");
       mProgressDialog.show();
	}
	
	public void hideProgressDialog(){
		 if(mProgressDialog != null){
			 mProgressDialog.dismiss();
		 }
	}
	
	/**
	 * doInBackground returns null unless overridden; with null, onPostExecute only dismisses the
	 * dialog and shows nothing.
	 */
	public abstract class submitTask extends AsyncTask<Void, Void, Result>{

		
		@Override
		protected Result doInBackground(Void... arg0) {
			return null;
		}

		@Override
		protected void onPreExecute() {
			mProgressDialog.setMessage("正在提交...");
			mProgressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onCancelled() {
			mProgressDialog.dismiss();
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Result result) {
			mProgressDialog.dismiss();
			if(result != null){
				// 1 is treated as success: a fixed message is shown and the activity closes. Any
				// other code shows the result's desc text and keeps the screen open so the user
				// can retry.
				if(result.result == 1){
					 AlertUtil.showText(BasetaskActivity.this, "发送成功!");
					finish();
				}else{
					AlertUtil.showText(BasetaskActivity.this, result.desc);
				}
			}
			super.onPostExecute(result);
		}
		
		
	}
}
