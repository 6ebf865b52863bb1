/*
 * Home screen of application tiles. Each tile's click goes to onClick, which starts the matching
 * activity based on the view id.
 */
package com.ralsarex.mobile72.qh.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.AlbumActivity;
import com.ralsarex.mobile72.qh.activity.DiscussAreaActivity;
import com.ralsarex.mobile72.qh.activity.NetworkDiskSharedListActivity;
import com.ralsarex.mobile72.qh.fragment.SchoolFragment;

public class ApplicationtsHomeFragment extends SchoolFragment implements View.OnClickListener {

	private static final String TAG = ApplicationtsHomeFragment.class.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// All four tiles share this fragment as their click listener. A new tile added to the
		// layout needs both a listener here and a case in onClick.
		View view = inflater.inflate(R.layout.applications_home_layout, null);

		view.findViewById(R.id.class_album).setOnClickListener(this);
		view.findViewById(R.id.diskfiles).setOnClickListener(this);
		view.findViewById(R.id.blog).setOnClickListener(this);
		view.findViewById(R.id.advertise_img).setOnClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.class_album:
				Intent intent = new Intent(getSchoolActivity(), AlbumActivity.class);
				// Only the album tile passes an extra; the other tiles start their activity with a
				// plain intent.
				intent.putExtra("album_type", 0);
				startActivity(intent);
				break;
			case R.id.diskfiles:
				startActivity(new Intent(getSchoolActivity(), NetworkDiskSharedListActivity.class));
				break;
			case R.id.blog:
				startActivity(new Intent(getSchoolActivity(), DiscussAreaActivity.class));
				break;
			// The blog tile and the advertisement image open the same discussion-area screen.
			case R.id.advertise_img:
				startActivity(new Intent(getSchoolActivity(), DiscussAreaActivity.class));
				break;
			// Clicks on any other id are ignored.
			default:
				break;
		}
	}

}
