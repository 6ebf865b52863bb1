/*
 * Shows a paged list of downloadable resources and lets the user download or open each resource's
 * file. On resume, PaltformDBLoader reads the list cached as JSON for the current account, and
 * falls back to a network request when no cache or an empty list is stored. Pull-down and pull-up
 * gestures request pages that arrive in onUpdate: code 226 replaces the list and re-caches it, and
 * 227 appends to it. openFile, the download thread and mhandler share fileName, mFile, lists and
 * mAdapter, and the downloader reports progress back through mhandler's message codes.
 */
package com.ralsarex.mobile72.qh.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolListActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.ListPlatformResult;
import com.ralsarex.mobile72.qh.data.Platform;
import com.ralsarex.mobile72.qh.datasource.db.DBLoader;
import com.ralsarex.mobile72.qh.datasource.db.PlatformCache;
import com.ralsarex.mobile72.qh.datasource.db.PlatformCacheDao;
import com.ralsarex.mobile72.qh.utils.FileDownloaderManager;
import com.ralsarex.mobile72.qh.utils.FileUtil;
import com.ralsarex.mobile72.qh.utils.UIUtilities;
import com.ralsarex.mobile72.qh.widget.CustomDialog;
import com.ralsarex.mobile72.qh.widget.PullToRefreshBase;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 资源平台
 * 
 */
public class PlatformListActivity extends SchoolListActivity
        implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private final static String TAG = "PlatformListActivity";

    private  static String mDeleteFile = "";

    /**
     * Message code handled in mhandler as a network error: it shows a toast and closes the
     * progress dialog.
     */
    private final static int MESSAGE_HTTPEXCEPTION = 100;
    // 服务器数据
    private List<Platform> lists = new ArrayList<Platform>();

    private Context mContext;

    // 列表适配器
    private PlatformAdapter mAdapter;

    // 最后一条资源编号，用于加载更多
    private long mZyId;

    /**
     * Name of the file last chosen in openFile; the download thread and the cancel button in
     * mhandler both read it, so it must be set before a download starts.
     */
    private String fileName;

    // 每页数目
    private int mPageSize = 15;
    // 是否已打开过文件
    private boolean isRead = false;

    private File mFile;

    private FileDownloaderManager mFileDownloader;

    private ProgressDialog mDialog;

    /**
     * Set by the cancel button so that message 4 can tell a user cancel apart from a failed
     * download.
     */
    private boolean isCanceled = false;

    public static void launchActivity(Context context) {
        Intent intent = new Intent(context, PlatformListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_platform);
        mContext = this;
        // The progress bar stays visible until the cache loader's result or onUpdate hides it.
        showProgressBar(true);
        initView();
    }

    private void initView() {
        setTitle("资源平台");
        // BOTH enables pull-down refresh and pull-up load-more; onUpdate narrows this to pull-down
        // only once a short or empty page shows there is no more data.
        mList.setMode(PullToRefreshBase.Mode.BOTH);
        mList.setLoadingDrawable(getResources().getDrawable(R.drawable.icon_refresh));
        mList.getRefreshableView().setDividerHeight(0);
        // The adapter is not attached here; the list gets an adapter only once cached or network
        // data arrives.
        mAdapter = new PlatformAdapter(lists);

        // The downloader is given mhandler so that it can post its start, progress, finish and
        // failure messages back to the UI thread.
        mFileDownloader = new FileDownloaderManager(mhandler);

        mList.setOnRefreshListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a file has been opened, returning to the activity keeps the current list instead
        // of reloading it from the cache; isRead is only ever set to true here.
        if (!isRead) {
            new PaltformDBLoader().execute();
        }

    }

    /**
     * Adapter backed by the list it is given, not a copy, so addMoreList also grows the list it
     * was built with.
     */
    private class PlatformAdapter extends BaseAdapter {

        List<Platform> platforms;
        private String fileName;

        public PlatformAdapter(List<Platform> platforms) {
            this.platforms = platforms;
        }

        // 加载更多添加列表
        public List<Platform> addMoreList(List<Platform> list) {
            platforms.addAll(list);
            return platforms;
        }

        @Override
        public int getCount() {
            return platforms.size();
        }

        @Override
        public Platform getItem(int position) {
            return platforms.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Rows are reused through ViewHolder, and each row's button label is recomputed on every
         * bind from whether the file is already in the download workspace.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.list_item_platform, null);
                holder.mTitle = (TextView)convertView.findViewById(R.id.platform_title_tv);
                holder.mDatetime = (TextView)convertView.findViewById(R.id.platform_datetime_tv);
                holder.mKeyword = (TextView)convertView.findViewById(R.id.platform_keyword_tv);
                holder.mIntroduce = (TextView)convertView.findViewById(R.id.platform_introduce_tv);
                holder.mFileName = (TextView)convertView.findViewById(R.id.platform_file_name_tv);
                holder.mFileFix = (TextView)convertView.findViewById(R.id.platform_file_fix_tv);
                holder.mFileSize = (TextView)convertView.findViewById(R.id.platform_file_size_tv);
                holder.mDownBtn = (Button)convertView.findViewById(R.id.platform_download_btn);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            // trim() is called on the name, creation time and keyword, so these three fields must
            // be non-null for every item.
            holder.mTitle.setText(platforms.get(position).getZyName().trim());
            holder.mDatetime.setText(platforms.get(position).getCreateTime().trim());
            holder.mKeyword.setText("关键字：" + platforms.get(position).getKeyword().trim());
            holder.mIntroduce.setText("介    绍：" + platforms.get(position).getIntroduce());
            holder.mFileName.setText("文件名：" + platforms.get(position).getFileName());
            holder.mFileFix.setText("扩展名：" + platforms.get(position).getFileFix());
            holder.mFileSize.setText("大    小：" + platforms.get(position).getFileSize() + "KB");

            fileName = platforms.get(position).getFileName();

            // This writes the activity's mFile field, the same field openFile later resolves again
            // for the clicked row.
            mFile = getDownloadFile(fileName);
            // 判断文件是否存在
            if (mFile != null && mFile.exists()) {
                holder.mDownBtn.setText("查看文件");
            } else {
                holder.mDownBtn.setText("立即下载");
            }
            // The listener captures this row's position, so a click opens or downloads the item
            // bound at that index.
            holder.mDownBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openFile(position);
                }
            });

            return convertView;
        }

        class ViewHolder {
            private TextView mTitle;
            private TextView mDatetime;
            private TextView mKeyword;
            private TextView mIntroduce;
            private TextView mFileName;
            private TextView mFileFix;
            private TextView mFileSize;
            private Button mDownBtn;
        }
    }

    @Override
    public void onUpdate(int what, BaseData data, boolean successed) {
        super.onUpdate(what, data, successed);
        switch (what) {
        // 刷新列表
        case 226:
            // Refresh is marked complete and the update time label is set whether or not the
            // request succeeded.
            mList.onRefreshComplete();
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm:ss");
            String label = sdf.format(new Date());
            Log.d("SimpleDateFormat", label);
            mList.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            if (successed && data instanceof ListPlatformResult) {
                showProgressBar(false);
                // The old list is cleared, then replaced by the list from the result, and a new
                // adapter is built around it.
                lists.clear();
                mList.onRefreshComplete();
                ListPlatformResult result = (ListPlatformResult)data;
                lists = result.getZyptlist();
                mAdapter = new PlatformAdapter(lists);
                // A full page means more may exist, so pull-up stays on; for example, 15 items
                // keeps BOTH, while 9 items allows only pull-down. A page larger than mPageSize
                // leaves the mode unchanged.
                if (lists.size() == mPageSize) {
                    mList.setMode(PullToRefreshBase.Mode.BOTH);
                } else if (lists.size() < mPageSize) {
                    mList.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                }
                if (lists.size() != 0) {
                    // The last item's id becomes the offset for the next load-more request.
                    mZyId = lists.get(lists.size() - 1).getZyId();

                }
                mList.setAdapter(mAdapter);
                if (mAdapter.isEmpty()) {
                    setEmpty(R.string.no_platform);
                    showEmpty(true);
                } else {
                    showEmpty(false);
                }
                // The fresh first page is saved as JSON under the account name, and
                // PaltformDBLoader reads it back on the next resume.
                PlatformCacheDao dao = new PlatformCacheDao(mContext);
                Gson gson = new Gson();
                Type type = new TypeToken<List<Platform>>() {
                }.getType();
                String json = gson.toJson(lists, type);
                dao.insertOrUpdata(json, getAccountName());
            }
            // Runs after failed requests as well, so an empty or missing list still shows the
            // empty-state message.
            if (mAdapter == null || lists.size() == 0) {
                showEmpty(true);
                setEmpty(R.string.no_platform);
            } else {
                showEmpty(false);
            }
            break;

        // 加载更多
        case 227:
            mList.onRefreshComplete();
            if (successed && data instanceof ListPlatformResult) {
                ListPlatformResult listResult = (ListPlatformResult)data;
                List<Platform> moreLists = new ArrayList<Platform>();
                moreLists = listResult.getZyptlist();
                // A non-empty page moves mZyId forward and appends to the adapter. An empty page
                // means the end has been reached, so pull-up is switched off.
                if (moreLists.size() != 0) {
                    mZyId = moreLists.get(moreLists.size() - 1).getZyId();
                    mAdapter.addMoreList(moreLists);
                    mAdapter.notifyDataSetChanged();
                } else {
                    UIUtilities.showToast(mContext, "无更多数据");
                    mList.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                }
            }
            break;
        }
        // The progress bar is hidden for every update code, including ones this switch ignores.
        showProgressBar(false);
    }

    /**
     * Opens the row's file if it is already downloaded; otherwise it asks for confirmation and
     * downloads on a new thread. The position goes to the downloader so it comes back in msg.arg1
     * when the download finishes.
     */
    private void openFile(final int position) {
        final Platform platform = mAdapter.getItem(position);
        fileName = platform.getFileName();
        Log.e("PlatformListActivity", position + "-pos" + fileName);
        mFile = getDownloadFile(fileName);
        // A null result means the name resolves outside the download workspace, so the action
        // stops with a failure toast.
        if (mFile == null) {
            Toast.makeText(PlatformListActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // 判断文件是否存在
        if (mFile.exists()) {
            FileUtil.openfile(PlatformListActivity.this, mFile);
            isRead = true;
        } else {

            final CustomDialog customDialog = new CustomDialog(mContext);
            customDialog.setTitle("确认下载");
            customDialog.setMessage("您确认下载文件名： " + platform.getFileName() + " 的文件吗？");
            customDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    customDialog.dismiss();
                    // The download runs off the UI thread, and all feedback returns through
                    // mhandler messages.
                    new Thread() {
                        @Override
                        public void run() {
                            // The stored URL is percent-decoded before it is handed to the
                            // downloader.
                            String fileURL = URLDecoder.decode(platform.getFileUrl());
                            Log.i("***********download_fileurl**************", "" + fileURL);
                            mFileDownloader.down_file(fileURL, mApp.getWorkspaceDownload()
                                    .getAbsolutePath(), fileName, position);
                        }
                    }.start();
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

    /**
     * Builds workspace path plus "/" plus name, then accepts it only if its canonical path lies
     * strictly below the canonical workspace directory. For example, "a.pdf" gives
     * workspace/a.pdf, while "../a.pdf" resolves to the parent directory and gives null. An
     * IOException also gives null.
     */
    private File getDownloadFile(String name) {
        File base = mApp.getWorkspaceDownload();
        File file = new File(base.getAbsolutePath() + "/" + name);
        try {
            String basePath = base.getCanonicalPath();
            if (file.getCanonicalPath().startsWith(basePath + File.separator)) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @Fields mHandler : 显示更新
     */
    public Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // arg1 carries the list position passed to down_file, which message 3 uses to reopen
            // the same row.
            final int position = msg.arg1;

            switch (msg.what) {

            // 开始下载
            case 0:
                // Resets both flags so that an earlier cancel doesn't stop or mislabel this
                // download.
                mFileDownloader.mIsStop = false;
                isCanceled = false;
                mDialog = new ProgressDialog(PlatformListActivity.this);
                mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mDialog.setTitle("正在下载");
                // The dialog can't be dismissed with back, so the cancel button is the only way to
                // stop from the UI.
                mDialog.setCancelable(false);
                mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消下载",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The flag is set before the stop request, so the failure message
                                // that follows reports a cancel; the partially written file is
                                // deleted so the row doesn't later show it as downloaded.
                                isCanceled = true;
                                try {
                                    File target = getDownloadFile(fileName);
                                    if (target != null) {
                                        FileUtil.deleteFile(target.getAbsolutePath());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                dialog.dismiss();
                                mFileDownloader.mIsStop = true;
                                mDialog = null;

                            }
                        });
                mDialog.show();
                break;
            // Case 1 has no break, so it runs on into the progress update below.
            case 1:
                if (mDialog != null) {
                    mDialog.isShowing();
                }
            // 更新进度
            case 2:
                if (mDialog != null && mDialog.isShowing()) {
                    // Percent is computed in long to avoid int overflow; for example, 512 of 2048
                    // bytes gives 51200 / 2048 = 25.
                    mDialog.setProgress((int) ((long) mFileDownloader.downLoadFileSize * 100
                            / mFileDownloader.fileSize));
                }
                break;

            // 下载完成
            case 3:

                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                Toast.makeText(getApplicationContext(), "下载完成", Toast.LENGTH_LONG).show();

                // Rebinding a new adapter relabels the downloaded row's button, and openFile then
                // finds the file and opens it.
                mAdapter = new PlatformAdapter(lists);
                mList.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                openFile(position);
                break;
            // 下载失败或取消
            case 4:

                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                // The same message code covers both failure and cancel, so isCanceled selects the
                // toast text.
                if (isCanceled) {
                    Toast.makeText(PlatformListActivity.this, "用户取消操作", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PlatformListActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case MESSAGE_HTTPEXCEPTION:
                Toast.makeText(PlatformListActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                break;

            }
            super.handleMessage(msg);
        }
    };

    private void getPlatformTask() {
        // Requests the first page of mPageSize items, using 0 as the starting id.
        getTaskManager().getPlatform(0L, mPageSize);
    }

    private void getMorePlatformTask() {
        // Requests the next page of mPageSize items after the last loaded id.
        getTaskManager().getPlatformMore(mZyId, mPageSize);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getPlatformTask();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getMorePlatformTask();
    }


    /**
     * Reads the account's cached list in the background and shows it, or requests the first page
     * from the network when nothing usable is cached.
     */
    class PaltformDBLoader extends DBLoader<PlatformCache> {

        @Override
        protected PlatformCache doInBackground(Void... params) {
            PlatformCacheDao dao = new PlatformCacheDao(mContext);
            return dao.query(getAccountName());
        }

        @Override
        public void handleResult(PlatformCache result) {
            showProgressBar(false);
            // No cache row means a network request is needed.
            if (result == null) {
                getPlatformTask();
            } else {
                String json = result.getJson();
                Gson gson = new Gson();
                Type type = new TypeToken<List<Platform>>() {
                }.getType();
                lists = gson.fromJson(json, type);
                // The cached list is shown without changing the pull mode, and mZyId is restored
                // so that load-more continues after its last item.
                if (lists.size() != 0) {
                    mAdapter = new PlatformAdapter(lists);
                    mList.setAdapter(mAdapter);
                    mZyId = lists.get(lists.size() - 1).getZyId();
                } else {
                    getPlatformTask();
                }
            }
        }
    }
}
