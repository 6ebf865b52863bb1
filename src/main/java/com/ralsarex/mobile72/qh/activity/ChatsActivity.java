/*
 * Hosts ChatsFragment in the shared fragment container; getNotifyIntent builds the intent a
 * notification opens, marked with an extra.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.fragment.main.ChatsFragment;

/**
 * The chat history (ChatsFragment), also opened from the new-message notification.
 */
public class ChatsActivity extends SchoolActivity {

	/**
	 * Written by getNotifyIntent; nothing in this class reads it.
	 */
	private static final String EXTRAS_NOTIFY = "extras_notify";

	public static Intent getNotifyIntent(Context context) {
		Intent intent = new Intent(context, ChatsActivity.class);
		intent.putExtra(EXTRAS_NOTIFY, "from_notify");
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_host);
		// Only on a fresh start, since after recreation the fragment manager restores
		// ChatsFragment itself.
		if (savedInstanceState == null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.fragment_container, ChatsFragment.newInstance(), ChatsFragment.class.getName());
			ft.commit();
		}
	}
}
