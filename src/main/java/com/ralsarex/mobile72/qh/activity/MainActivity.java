package com.ralsarex.mobile72.qh.activity;

import android.os.Bundle;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;

/**
 * The main screen the app lands on after sign-in; it holds the app's pages.
 */
public class MainActivity extends SchoolActivity {

	private static MainActivity sCurrentInstance;

	public static MainActivity getCurrentInstance() {
		return sCurrentInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sCurrentInstance = this;
		setContentView(R.layout.main);
		setTitle(getAccount().getUserName());
	}

	@Override
	protected void onDestroy() {
		if (sCurrentInstance == this) {
			sCurrentInstance = null;
		}
		super.onDestroy();
	}
}
