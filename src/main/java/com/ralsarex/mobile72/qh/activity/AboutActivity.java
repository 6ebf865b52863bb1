/*
 * Shows the installed version name and two tappable rows, one that runs a manual version check and
 * one that opens help and feedback. The check is sent through the task manager, and its result
 * returns through onUpdate with code 54. A success shows a forced or optional update dialog, or a
 * toast when no update exists; a failure goes to the inherited onRequestFail. Unlike the splash
 * screen, this screen never navigates by itself after the check.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.VersionInfo;
import com.ralsarex.mobile72.qh.utils.UIUtilities;
import com.ralsarex.mobile72.qh.utils.Utilities;
import com.ralsarex.mobile72.qh.widget.CustomDialog;

public class AboutActivity extends SchoolActivity implements View.OnClickListener {
	
	private static final String TAG = "AboutActivity";  
	
	private TextView mAppVersionTV;
	private TextView mCheckNewVersionTV;
	private TextView mHelpFeedbackTV;
	private Context mContext;
	
	protected SchoolApp mSchoolApp = SchoolApp.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		mContext = this;
		setTitle(getResources().getString(R.string.about));
		mAppVersionTV = (TextView) findViewById(R.id.app_version_tv);
		getAppVersion();
		mCheckNewVersionTV = (TextView) findViewById(R.id.check_new_version_tv);
		mHelpFeedbackTV = (TextView) findViewById(R.id.help_feedback_tv);
		mCheckNewVersionTV.setOnClickListener(this);
		mHelpFeedbackTV.setOnClickListener(this);
	}
	
	private void getAppVersion() {
		PackageManager manager = getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			// versionName comes from the installed package; on NameNotFoundException the text view
			// keeps whatever the layout set.
			mAppVersionTV.setText("软件版本号      v" + info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts this screen from any context; no extras are passed.
	 */
	public static void launchActivity(Context cxt) {
		Intent intent = new Intent(cxt, AboutActivity.class);
		cxt.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Both rows share this listener, so the view id selects the action; other ids do nothing.
		switch (v.getId()) {
			case R.id.check_new_version_tv:
				checkUpdate();
				break;
			case R.id.help_feedback_tv:
				HelpAndFeedBackActivity.launchActivity(this);
				break;
		}
	}
	
	private void checkUpdate() {
		// The toast is shown immediately because the check answers asynchronously in onUpdate.
		UIUtilities.showToast(this,R.string.verisonupdate_now);
		mTaskManager.checkVersionInfo(Utilities.getClientInfo(this));
	}
	
	@Override
	public void onUpdate(int what, BaseData date, boolean successed){
		// 54: version check result
		if(what == 54){
			if(successed){
				onCheckUpdateSuccessed(date);
			}else{
				// Failure handling is left to onRequestFail, which this class inherits.
				onRequestFail(date);
			}
		}
	}

	private void onCheckUpdateSuccessed(BaseData data){
		final VersionInfo info = (VersionInfo)data;
		if(info.isUpdate()){
			if(info.isForce()){
				// Forced update: the dialog cannot be cancelled, and the choices are opening the
				// update URL or stopping the app through stopself.
				new CustomDialog(this).setTitle(R.string.verisonupdate)
				.setCancelable(false)
				.setMessage(getResources().getString(R.string.verisonupdate_force) + "\n\t" + info.getDescription())
				.setPositiveButton(R.string.verisonupdate_ok, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					update(info.getUrl());
				}
				}).setNegativeButton(R.string.verisonupdate_exit, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
				  	mSchoolApp.stopself(AboutActivity.this, true,true);
				}
				}).show();
			}else{
			// Optional update: the cancel button has no listener, so it only closes the dialog.
			new CustomDialog(this).setTitle(R.string.verisonupdate)
			.setMessage(getResources().getString(R.string.verisonupdate_wanted)+ "\n\t" + info.getDescription())
			.setPositiveButton(R.string.verisonupdate_ok, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				update(info.getUrl());
			}
			})
			.setNegativeButton(R.string.cancel, null).show();
			}
		}else{
			// isUpdate false means the installed version is current, so only a toast is shown.
			UIUtilities.showToast(this, R.string.verisonupdate_versionisnewset);
		}
		
	}
	
	/**
	 * Unlike the splash version, a bad or unopenable URL shows an error toast; the return value is
	 * still unused here.
	 */
	private int update(String url){
		int ret = -1;
		try{
		
		Uri uri = Uri.parse(url);
		Intent updateIntent = new Intent(Intent.ACTION_VIEW,uri);
		startActivity(updateIntent);
		ret = 0;
		
		}catch(Exception e){
			UIUtilities.showToast(this,R.string.verisonupdate_urlerror);
		}
		return ret;
	}
}
