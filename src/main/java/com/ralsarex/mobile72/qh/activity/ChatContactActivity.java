/*
 * Hosts ChatContactTabFragment in the shared fragment container layout.
 */
package com.ralsarex.mobile72.qh.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.fragment.main.ChatContactTabFragment;

/**
 * Picks whom to chat with: the contacts and groups tabs of ChatContactTabFragment.
 */
public class ChatContactActivity extends SchoolActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_host);
		// Only on a fresh start: after recreation the fragment manager restores the fragment
		// itself, and replacing again would build a second one.
		if (savedInstanceState == null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// Tagged with its class name so it can be found by tag later.
			ft.replace(R.id.fragment_container, ChatContactTabFragment.newInstance(""),
					ChatContactTabFragment.class.getName());
			ft.commit();
		}
	}
}
