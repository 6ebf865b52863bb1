/*
 * Shows the send box detail screen under its title; it loads no data and adds nothing to onUpdate
 * beyond the base class handling.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.BaseData;

public class SendBoxDetailActivity extends SchoolActivity {


	private static final String TAG = "SendBoxDetailActivity";


	private Context mContext;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_box_detail);
		mContext = this;
		setTitle(getResources().getString(R.string.send_box_detail));
		initView();
	}

	private void initView() {

	}

	/**
	 * Starts the screen without extras, so nothing is passed in for it to show.
	 */
	public static void launchActivity(Context cxt) {
		Intent intent = new Intent(cxt, SendBoxDetailActivity.class);
		cxt.startActivity(intent);
	}

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		super.onUpdate(what, data, successed);
		
	}
}
