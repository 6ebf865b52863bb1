package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.Result;
import com.ralsarex.mobile72.qh.fragment.main.TeacherFNumFragment;
import com.ralsarex.mobile72.qh.utils.UIUtilities;

/**
 * [Teacher] The family numbers (TeacherFNumFragment) with an "add" button. Tapping a number has
 * the school's dial service call it (dop2pdial).
 */
public class P2pDialActivity extends SchoolActivity {

    private TeacherFNumFragment mFragment;

    public static void launchActivity(Context from) {
        from.startActivity(new Intent(from, P2pDialActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p2p_dial);
        setTitle(R.string.p2p_dial);
        mFragment = new TeacherFNumFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, mFragment).commit();
        setRightTextButton(getString(R.string.add_fn), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment.startEditActivity(null);
            }
        });
    }

    /** The fragment's edit screen answers here (SchoolFragment starts it from this activity). */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TeacherFNumFragment.REQUEST_FAMILIARITYNUMEDIT && resultCode == RESULT_OK) {
            mFragment.syncContact();
        }
    }

    /** Asks the dial service to call tel (type 0: a family number, no student). */
    public void dop2pdial(int type, String tel) {
        getTaskManager().Teacherp2pDialRequest(type, tel, 0);
    }

    @Override
    public void onUpdate(int what, BaseData data, boolean successed) {
        if (what != 69) {
            return;
        }
        if (!successed) {
            onRequestFail(data);
        } else {
            UIUtilities.showToast(this, ((Result) data).getSummary());
        }
    }
}
