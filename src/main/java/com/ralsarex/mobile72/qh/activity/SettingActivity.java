/*
 * Builds the settings screen, where each of six layout rows routes through the single onClick
 * switch to one action: a reminder dialog, password change, cache clearing, skin change, the about
 * screen, or an exit dialog. Per-account reminder settings are read from and written to
 * SmsCountUtils, keyed by getAccountName(). Cache clearing empties the image loader caches on the
 * UI thread and does the rest in a clearCacheTask. The handle to that task is kept so only one
 * runs at a time and onDestroy can cancel it. Leaving this screen goes through fresh activity
 * starts rather than returning to an earlier instance.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.utils.AppNewMsgAlarm;
import com.ralsarex.mobile72.qh.utils.ImageUtils;
import com.ralsarex.mobile72.qh.utils.SmsCountUtils;
import com.ralsarex.mobile72.qh.utils.UIUtilities;
import com.ralsarex.mobile72.qh.widget.CustomDialog;
import com.ralsarex.mobile72.qh.widget.MsgAlertCustomDialog1;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 设置
 * 
 */
public class SettingActivity extends SchoolActivity implements View.OnClickListener {

    private static final String TAG = "SettingActivity";

    private Context mContext;

    private LinearLayout mNewSmsNoticeLL;

    private LinearLayout mEditPasswordLL;

    private LinearLayout mCacheClearLL;

    private LinearLayout mChangeSkinLL;

    private LinearLayout mAboutLL;

    private LinearLayout mExitLL;

    protected SchoolApp mSchoolApp = SchoolApp.getInstance();

    /**
     * Handle to the latest cache-clearing task. It is null until the first clear, is checked so a
     * second task never starts while one is pending or running, and is cancelled in onDestroy.
     */
    private clearCacheTask mclearCacheTask;

    /**
     * Reminder rate index loaded for the current account just before the dialog opens. It
     * preselects the dialog's choice and is compared with the confirmed choice to decide whether
     * anything must be saved.
     */
    private int message_rate_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mContext = this;
        setTitle(getResources().getString(R.string.setting));

        mNewSmsNoticeLL = (LinearLayout) findViewById(R.id.new_sms_notice_ll);
        mEditPasswordLL = (LinearLayout) findViewById(R.id.edit_password_ll);
        mCacheClearLL = (LinearLayout) findViewById(R.id.cache_clear_ll);
        mChangeSkinLL = (LinearLayout) findViewById(R.id.change_skin_ll);
        mAboutLL = (LinearLayout) findViewById(R.id.about_ll);
        mExitLL = (LinearLayout) findViewById(R.id.exit_ll);

        mNewSmsNoticeLL.setOnClickListener(this);
        mEditPasswordLL.setOnClickListener(this);
        mCacheClearLL.setOnClickListener(this);
        mChangeSkinLL.setOnClickListener(this);
        mAboutLL.setOnClickListener(this);
        mExitLL.setOnClickListener(this);
    }

    public static void launchActivity(Context cxt) {
        Intent intent = new Intent(cxt, SettingActivity.class);
        cxt.startActivity(intent);
    }

    /**
     * Both back paths start MainActivity before delegating to the base class, so leaving settings
     * lands on the main screen.
     */
    @Override
    public boolean onBackEvent() {
        startActivity(new Intent(this, MainActivity.class));
        return super.onBackEvent();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 新消息提醒
            case R.id.new_sms_notice_ll:
                // The saved alert switch and rate type are reloaded on every tap, so the dialog
                // opens with what is stored for the current account rather than with values from
                // an earlier visit.
                SchoolApp.getInstance().setAlertOpen(SmsCountUtils.getinstance(getApplicationContext()).getAlertOpen(getAccountName()));
                message_rate_type = SmsCountUtils.getinstance(getApplicationContext()).getRateType(getAccountName());
                dialogMessageAlter();
                break;
            // 修改密码
            case R.id.edit_password_ll:
                sendToChangePwdActivity();
                break;
            // 清理缓存
            case R.id.cache_clear_ll:
                clearCache();
                break;
            // 换肤功能
            case R.id.change_skin_ll:
                changeSkinFunc();
                break;
            // 关于使用说明
            case R.id.about_ll:
                AboutActivity.launchActivity(this);
                break;
            // 退出
            case R.id.exit_ll:
                dialogLogout();
                break;
            default:
                break;
        }
    }

    /**
     * No item listener is passed, so the choice is read from the dialog only when OK is pressed.
     * Cancel leaves both the alert state and the rate unchanged.
     */
    private void dialogMessageAlter() {
        final MsgAlertCustomDialog1 customDialog = new MsgAlertCustomDialog1(this);
        customDialog.setTitle(R.string.choose_alter).setSingleChoiceItems(R.array.alarm,
                message_rate_type, null).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                int position = customDialog.getSingleChoicePosition();
                // The alert on/off state is applied on every OK. The rate is saved and the alarm
                // rescheduled only when the index differs: stored 1 and chosen 1 skips both calls,
                // while chosen 2 stores 2 and updates the alarm.
                SchoolApp.getInstance().setAlertOpen(customDialog.isAlertOpen());
                if (position != message_rate_type) {
                    SmsCountUtils.getinstance(getApplicationContext()).setRateType(
                            getAccountName(), position);
                    AppNewMsgAlarm.updateAlarm(getApplicationContext(), getAccountName());
                }
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.cancel, null).show();
    }

    private void sendToChangePwdActivity() {
        startActivity(new Intent(this, ChangePasswordActivity.class));
    }

    /**
     * The image loader caches are cleared synchronously on every tap, even while a task is still
     * running. The account data and the remaining caches are cleared in the background task.
     */
    private void clearCache() {
        ImageLoader.getInstance().clearDiscCache();
        ImageLoader.getInstance().clearMemoryCache();
        // A new task starts only when there is none yet or the previous one has FINISHED. A tap
        // while one is pending or running shows no toast and starts nothing, because an AsyncTask
        // instance can execute only once.
        if (mclearCacheTask == null || mclearCacheTask.getStatus() == AsyncTask.Status.FINISHED) {
            UIUtilities.showToast(this, R.string.clearcache_now);
            mclearCacheTask = new clearCacheTask();
            mclearCacheTask.execute();
        }
    }

    /**
     * Settings finishes itself here; SkinManageActivity starts a new SettingActivity when it
     * applies a theme or handles back.
     */
    private void changeSkinFunc() {
        startActivity(new Intent(this, SkinManageActivity.class));
        finish();
    }

    /**
     * The positive button logs the account out; the negative button stops the app and shows the
     * home screen.
     */
    private void dialogLogout() {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle("退出提示");
        dialog.setMessage("请选择您要执行的操作");
        dialog.setPositiveButton("注销账户", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dlg, int which) {
                // MainActivity is finished first, if an instance is registered, so it is not left
                // running behind the logout.
                if(MainActivity.getCurrentInstance()!=null){
                   MainActivity.getCurrentInstance().finish();
                }
                mSchoolApp.logout(SettingActivity.this);
                dlg.dismiss();
            }
        });
        dialog.setNegativeButton("关闭程序", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dlg, int which) {
                dlg.dismiss();
                // After SchoolApp stops the app, a MAIN/HOME intent with FLAG_ACTIVITY_NEW_TASK
                // brings up the launcher.
                SchoolApp.getInstance().stopself(SettingActivity.this, false,false);
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addCategory(Intent.CATEGORY_HOME);
                startActivity(i);
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        // A task that is still pending or running is cancelled with interruption; a cancelled
        // AsyncTask skips onPostExecute, so no completion toast is posted to a destroyed activity.
        if (mclearCacheTask != null && mclearCacheTask.getStatus() != AsyncTask.Status.FINISHED)
            mclearCacheTask.cancel(true);
        super.onDestroy();
    }

    /**
     * In the background it deletes the account's stored data through mDataSource, clears that
     * account's SmsCountUtils cache and the ImageUtils memory and disk caches, then shows a
     * completion toast on the UI thread.
     */
    private class clearCacheTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            mDataSource.deleteDataByAccountName(getAccountName());
            SmsCountUtils.getinstance(getApplicationContext()).clearCache(getAccountName());
            ImageUtils.clearMemoryCache();
            ImageUtils.clearDiskCache();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            UIUtilities.showToast(SettingActivity.this, R.string.clearcache_finished);
        }

    }
}
