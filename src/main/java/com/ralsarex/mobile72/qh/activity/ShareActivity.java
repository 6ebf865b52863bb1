/*
 * Lets the user pick contacts and send them the share SMS that the confirm dialog describes.
 * onCreate shows a progress bar and asks the task manager for contacts, and results come back
 * through onUpdate. In onUpdate, code 224 builds a ShareContactListAdapter from the contact groups
 * and code 225 reports the outcome of the share. The title-bar share button reads the adapter's
 * selection string, asks for confirmation, and hands that string to getShareTask.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.Contact;
import com.ralsarex.mobile72.qh.data.ContactGroupList;
import com.ralsarex.mobile72.qh.data.ListContactResult;
import com.ralsarex.mobile72.qh.data.Result;
import com.ralsarex.mobile72.qh.data.adapter.ShareContactListAdapter;
import com.ralsarex.mobile72.qh.utils.UIUtilities;
import com.ralsarex.mobile72.qh.widget.CustomDialog;
import com.ralsarex.mobile72.qh.widget.PullToRefreshBase;
import com.ralsarex.mobile72.qh.widget.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：家校通教专用 软件共享
 * 
 */
public class ShareActivity extends SchoolActivity implements View.OnClickListener {

    private static String TAG = ShareActivity.class.getSimpleName();

    private List<ContactGroupList> groupLists = new ArrayList<ContactGroupList>();// 分组联系人列表

    private PullToRefreshExpandableListView mListView;

    private ShareContactListAdapter mAdapter;

    private Context mContext;

    private List<Contact> lists = new ArrayList<Contact>();

    private LinearLayout mSelecedAll_ll;

    private LinearLayout mBarLayout;

    private CheckBox mCheckBoxAll;

    private TextView mNumTv;

    private int checkNum;// 联系人中被选中的个数

    /**
     * Selection string taken from the adapter when the share button is pressed, and read later by
     * the confirm listener.
     */
    private String userdata = "";

    public static void launchActivity(Context cxt) {
        Intent intent = new Intent(cxt, ShareActivity.class);
        cxt.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        mContext = this;
        setTitle("软件共享");
        initView();
        mBarLayout.setVisibility(View.VISIBLE);
        // Contacts are requested only here; pull-to-refresh is disabled in initView, so nothing
        // else reloads them.
        getTaskManager().getContactTask("1");
    }

    private void initView() {
        setRightTextButton(getString(R.string.share), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the contacts load, mAdapter is null, so userdata is null and the toast is
                // shown. Null, an empty string and the literal text "null" all count as nothing
                // selected.
                userdata = mAdapter == null ? null : mAdapter.getDataString();
                if (userdata == null || userdata.equals("") || userdata.equals("null")) {
                    UIUtilities.showToast(mContext, "请选择共享联系人");
                } else {
                    final CustomDialog customDialog = new CustomDialog(mContext);
                    customDialog.setTitle("软件共享");
                    customDialog
                            .setMessage("软件共享功能将以短信的形式发送给未安装校讯通客户端的家长，您确定共享吗？");
                    customDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Sends the selection captured at the button press; the reply arrives
                            // in onUpdate with code 225.
                            getTaskManager().getShareTask(userdata);
                            customDialog.dismiss();
                        }
                    });
                    customDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            customDialog.dismiss();
                        }
                    });
                    customDialog.show();
                }
            }
        });
        mSelecedAll_ll = (LinearLayout) findViewById(R.id.share_seleced_all_ll);
        mSelecedAll_ll.setVisibility(View.GONE);
        mSelecedAll_ll.setOnClickListener(this);

        // Assigned here, and initView runs before onCreate makes the bar visible and before
        // onUpdate hides it, so the field is set by the time either uses it.
        mBarLayout = (LinearLayout) findViewById(R.id.progress_container);

        mListView = (PullToRefreshExpandableListView) findViewById(R.id.base_pull_list);
        mListView.setLoadingDrawable(getResources().getDrawable(R.drawable.icon_refresh));
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void onUpdate(int what, BaseData data, boolean successed) {
        super.onUpdate(what, data, successed);
        // 获取联系人
        if (what == 224) {
            // The bar is hidden on success and failure alike. On failure no adapter is set, so the
            // list stays empty and the share button keeps reporting that nothing is selected.
            mBarLayout.setVisibility(View.GONE);

            if (successed && data instanceof ListContactResult) {
                ListContactResult result = (ListContactResult) data;
                // A new adapter replaces any earlier one, so earlier selections are dropped.
                mAdapter = new ShareContactListAdapter(mContext, ShareContactListAdapter.ShowMode1.All);
                groupLists = result.getGroupList();
                mAdapter.setSmsContactGroups(result.getGroupList());
                mListView.getRefreshableView().setAdapter(mAdapter);
            }
        }

        // 共享结果
        if (what == 225) {
            // On success, only a Result payload shows its summary and closes the screen. A failure
            // shows a fixed toast and keeps the screen open for another try.
            if (successed) {
                if (data instanceof Result) {
                    Result result = (Result) data;
                   String dec = result.getSummary();
                   UIUtilities.showToast(mContext, dec);
                   finish();
                }
            } else {
                UIUtilities.showToast(mContext, "共享失败");
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

}
