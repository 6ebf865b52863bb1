package com.ralsarex.mobile72.qh.fragment.main;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.SmsBoxActivity;
import com.ralsarex.mobile72.qh.activity.WriteSmsActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.SmsCount;
import com.ralsarex.mobile72.qh.data.SmsCount.SmsCountDelta;
import com.ralsarex.mobile72.qh.fragment.SchoolFragment;
import com.ralsarex.mobile72.qh.fragment.main.MainBaseFragment.MainGridAdapter;
import com.ralsarex.mobile72.qh.fragment.main.MainBaseFragment.MainGridItem;
import com.ralsarex.mobile72.qh.utils.DateUtils;
import com.ralsarex.mobile72.qh.utils.SmsCountUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 短信互动的4大功能<br>
 * 1.write sms<br>
 * 2.mailbox sms<br>
 * 3.sent sms<br>
 * 4.favorite sms<br>
 */
public class JobSmsFragment extends SchoolFragment implements AdapterView.OnItemClickListener {

    private static final String TAG = "JobSmsFragment2";

    private View v;
    private GridView mGridView;
    private static MainGridAdapter mAdapter;



    private updateSmsCountdelta task;

    private static final int POS_NewMessage = 0;
    private static final int POS_INBOX = 1;
    private static final int POS_OUTBOX = 2;
    private static final int POS_FAVBOX = 3;

    // 定义图标和文字
    private static final int[][] ITEMS = new int[][]{{R.string.new_message, R.drawable.ic_send_msg},
            {R.string.inbox, R.drawable.ic_inbox}, {R.string.outbox, R.drawable.ic_outbox},
            {R.string.favbox, R.drawable.ic_favbox},};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_job_sms, null);
        mGridView = (GridView) v.findViewById(R.id.job_sms_gridview);
        mAdapter = new MainGridAdapter(getActivity());
        List<MainGridItem> items = new ArrayList<MainGridItem>();
        items = MainBaseFragment.toList(ITEMS);
        mAdapter.loadItems(items);
        mGridView.setAdapter(mAdapter);

        mGridView.setOnItemClickListener(this);
        return v;


    }

    public static MainGridAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        switch (position) {
            case POS_NewMessage:
                int smsType = 1;
                startActivity(WriteSmsActivity.getNewSmsIntent(getSchoolActivity(), smsType, null));
                break;
            case POS_INBOX:
                startActivity(SmsBoxActivity.getIntent(getSchoolActivity(), 1, 4, 1));
                break;
            case POS_OUTBOX:
                startActivity(SmsBoxActivity.getIntent(getSchoolActivity(), 1, 5, 1));
                break;
            case POS_FAVBOX:
                startActivity(SmsBoxActivity.getIntent(getSchoolActivity(), 1, 6, 1));
                break;
        }
    }

    @Override
    public void onUpdate(int what, BaseData date, boolean successed) {
        if (what == 60) { // 短信数量
            if (successed) {
                updateSmsCountdelta();
            }
        }

    }


    @Override
    public void onResume() {
        super.onResume();

    }

    void updateSmsCountdelta() {
        if (task == null || task.getStatus() != AsyncTask.Status.RUNNING) {
            task = new updateSmsCountdelta();
            task.execute();
        }
    }

    private class updateSmsCountdelta extends AsyncTask<Void, Void, SmsCountDelta> {
        @Override
        protected SmsCountDelta doInBackground(Void... params) {
            SmsCountDelta delta = null;
            try {
                SmsCount old = SmsCountUtils.getinstance(getApplicationContext()).getCountOld(getAccountName(),
                        DateUtils.getSmsMonthRequestFormat(Calendar.getInstance()));
                SmsCount lasted = SmsCountUtils.getinstance(getApplicationContext()).getCountLasted(
                        getAccountName(), DateUtils.getSmsMonthRequestFormat(Calendar.getInstance()));
                delta = SmsCountUtils.compare(old, lasted);
            } catch (Exception e) {
            }
            return delta;
        }

        @Override
        protected void onPostExecute(SmsCountDelta result) {
            super.onPostExecute(result);
            MainGridAdapter mAdapter = getAdapter();
            if (result != null && mAdapter != null) {
                if (isTeacher())
                    mAdapter.setnum(POS_INBOX, result.jobmsg_delta);
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
