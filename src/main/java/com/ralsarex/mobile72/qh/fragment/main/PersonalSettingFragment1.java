/*
 * Personal page with a user info header held as a child fragment and rows that open the album,
 * network disk, settings and, for accounts other than parents, the score query. One onClick routes
 * every tap by view id.
 */
package com.ralsarex.mobile72.qh.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.AlbumActivity;
import com.ralsarex.mobile72.qh.activity.NetworkDiskMineListActivity;
import com.ralsarex.mobile72.qh.activity.ScoreListActivity;
import com.ralsarex.mobile72.qh.activity.SettingActivity;
import com.ralsarex.mobile72.qh.fragment.SchoolFragment;

public class PersonalSettingFragment1 extends SchoolFragment implements
        View.OnClickListener {
    private Context mContext;
    private static final String TAG = "PersonalSettingFragment1";

    private LinearLayout mUserInfoView;

    private LinearLayout mAlbumLL;
    private LinearLayout mNetworkDiskLL;
    private LinearLayout mSettingLL;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.personal_setting_layout, null);
        mContext = getApplicationContext();
        mUserInfoView = (LinearLayout) view.findViewById(R.id.main_user_info);
        mAlbumLL = (LinearLayout) view.findViewById(R.id.album_ll);
        mNetworkDiskLL = (LinearLayout) view.findViewById(R.id.network_disk_ll);
        mSettingLL = (LinearLayout) view.findViewById(R.id.setting_ll);

        mAlbumLL.setOnClickListener(this);
        mNetworkDiskLL.setOnClickListener(this);
        mSettingLL.setOnClickListener(this);

        // For parents the score row is hidden and its click listener is never set, so the
        // setting_score_query case can only fire for other accounts.
        View scoreQueryView = view.findViewById(R.id.score_ll);
        if (isParent()) {
            // 家长账号隐藏了‘成绩管理’
            scoreQueryView.setVisibility(View.GONE);
        }
        else {
            scoreQueryView.setVisibility(View.VISIBLE);
            view.findViewById(R.id.setting_score_query).setOnClickListener(this);
        }

        // After a restore the child fragment manager brings back the existing child itself, so the
        // replace runs only on first creation to avoid adding a second one.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.main_user_info, getUserInfoFrgment(), UserInfoFragment1.class.getName());
            ft.commit();
        }
        return view;
    }

    /**
     * Reuses a fragment already registered under the class name tag, the same tag the replace call
     * uses, and creates a new one only when none is found.
     */
    private UserInfoFragment1 getUserInfoFrgment() {
        UserInfoFragment1 fragment = (UserInfoFragment1) getSupportFragmentManager().findFragmentByTag(
                UserInfoFragment1.class.getName());
        if (fragment == null) {
            fragment = UserInfoFragment1.newInstance();
        }
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.album_ll: {
                Intent intent = new Intent(getSchoolActivity(), AlbumActivity.class);
                intent.putExtra("album_type", 1);
                startActivity(intent);

                break;
            }
            case R.id.network_disk_ll:
                startActivity(new Intent(getSchoolActivity(), NetworkDiskMineListActivity.class));
                break;
            case R.id.setting_ll:
                // The host activity is finished after settings opens, so going back from settings
                // does not return to this screen.
                SettingActivity.launchActivity(getSchoolActivity());
                getActivity().finish();

                break;
            case R.id.setting_score_query:
                startActivity(new Intent(getSchoolActivity(), ScoreListActivity.class));

                break;
        }
    }
}
