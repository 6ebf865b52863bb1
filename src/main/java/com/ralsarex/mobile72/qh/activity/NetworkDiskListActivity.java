/*
 * Base screen for browsing a network disk, where each subclass picks the list request, whether the
 * disk is private, and the title. The pull-to-refresh list asks for pages through doGet. Replies
 * arrive in onUpdate, which fills DiskAdapter by replacing or appending rows depending on which
 * refresh direction started the request. Tapping a row opens its copy in the download folder, or
 * downloads it on a DownloadThread using a FileDownloaderManager built around mhandler; that
 * handler's codes drive a progress dialog and reopen the file when done. The upload button opens a
 * local file picker, and the chosen file is sent with HttpMultipartPost; the list reloads from the
 * start once onSuccess fires.
 */
package com.ralsarex.mobile72.qh.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ralsarex.lib.util.NetWorkUtils;
import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolListActivity;
import com.ralsarex.mobile72.qh.activity.fileexplorer.LocalResourceFileSelectActivty;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.DiskFileDeleteResult;
import com.ralsarex.mobile72.qh.data.NetDiskFile;
import com.ralsarex.mobile72.qh.data.NetDiskListResult;
import com.ralsarex.mobile72.qh.data.adapter.DiskAdapter;
import com.ralsarex.mobile72.qh.utils.FileDownloaderManager;
import com.ralsarex.mobile72.qh.utils.FileUtil;
import com.ralsarex.mobile72.qh.utils.HttpMultipartPost;
import com.ralsarex.mobile72.qh.utils.L;
import com.ralsarex.mobile72.qh.utils.UIUtilities;
import com.ralsarex.mobile72.qh.widget.CustomDialog;
import com.ralsarex.mobile72.qh.widget.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public abstract class NetworkDiskListActivity extends SchoolListActivity implements HttpMultipartPost.OnUploadedListener {

    private static final String TAG = "NetworkDiskListActivity";
    /**
     * Request code for the file picker started by the upload button; onActivityResult acts only on
     * results that carry it.
     */
    private static final int REQUEST_EX = 1;

    private DiskAdapter mAdapter;
    private HttpMultipartPost post;
    private ProgressDialog dialog;
    /**
     * Created in onCreate around mhandler and used by DownloadThread; its mIsStop flag is cleared
     * when a download dialog opens and set on cancel, and its size counters feed the progress bar.
     */
    private FileDownloaderManager fileDownloader;
    /**
     * Code handled in mhandler with a network-error toast; after closing the dialog that branch
     * continues into default.
     */
    private static final int MESSAGE_HTTPEXCEPTION = 100;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Set by the refresh listener before each request and read later by onSucced, so it tells the
     * adapter whether the reply replaces the list (pull down) or is added to it (pull up).
     */
    private boolean isDataAppend = false;

    /**
     * Given to DiskAdapter; it only sends the delete request, and the row is removed later in
     * onUpdate when a successful delete reply arrives.
     */
    private DiskAdapter.DiskFileDeleter mDiskFileDeleter = new DiskAdapter.DiskFileDeleter() {

        @Override
        public void deleteDiskFile(NetDiskFile diskFile) {

            getTaskManager().deleteDiskfile(diskFile.getId());

        }
    };

    private PullToRefreshBase.OnRefreshListener2<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            isDataAppend = false;

            doGet(0);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            isDataAppend = true;

            // Pull up passes the adapter's smallest id instead of 0, and because isDataAppend is
            // now true, onSucced adds the reply to the existing rows.
            doGet(mAdapter.getMinid());
        }

    };

    private static List<NetDiskFile> mDiskList;
    /**
     * Set by openFile for the tapped item and read afterwards by DownloadThread and the cancel
     * button, so both describe the most recently tapped file; strDesc serves as the local file
     * name and filename as the remote URL.
     */
    private String strDesc;
    private String filename;

    /**
     * Requests a page of the list; 0 is passed on first load, on pull down and after an upload,
     * otherwise the adapter's minimum id. Replies come back through onUpdate.
     */
    protected abstract void doGet(long fileId);

    /**
     * Passed both to DiskAdapter and to the file picker intent.
     */
    protected abstract boolean isPraivateDisk();

    /**
     * Called in onCreate after the layout is set, so the subclass sets the title on the loaded
     * views.
     */
    protected abstract void setTitle();

    private boolean isCanceled = false;

    /**
     * True from the moment the picker is launched until onActivityResult runs, so a second
     * confirmation tap cannot start another picker.
     */
    private boolean upload_flag = false;

    /**
     * Path returned by the picker under the RESULT_PATH extra and handed to HttpMultipartPost.
     */
    private String uploadFilePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.network_disk_list);
        // Both directions are enabled: pull down reloads from the start, pull up loads more.
        mList.setMode(PullToRefreshBase.Mode.BOTH);
        mList.setLoadingDrawable(getResources().getDrawable(R.drawable.icon_refresh));

        setTitle();

        setRightButton(R.drawable.diskfile_upload, mUploadClickListener);

        mList.setOnRefreshListener(mOnRefreshListener);

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                openFile(position);
            }
        });

        // The progress bar stays visible until the first list reply reaches onUpdate, which hides
        // it.
        showProgressBar(true);
        fileDownloader = new FileDownloaderManager(mhandler);
        mAdapter = new DiskAdapter(this, isPraivateDisk(), mDiskFileDeleter);
        mList.setAdapter(mAdapter);
        doGet(0);
    }

    /**
     * Opens the local copy of the file at the given list position, or downloads it first.
     */
    private void openFile(final int position) {
        // List positions include the pull-to-refresh list's header views, so their count is
        // subtracted to get the adapter index; with one header, tapped position 3 maps to item 2.
        int n = mList.getRefreshableView().getHeaderViewsCount();
        NetDiskFile netDiskFile = mAdapter.getItem(position - n);

        // Kept in fields rather than locals because DownloadThread and the cancel button read them
        // after this method returns.
        strDesc = netDiskFile.getFile_desc();
        filename = netDiskFile.getFile_url();

        if (netDiskFile.getSize() == 0) {
            UIUtilities.showToast(NetworkDiskListActivity.this, "文件大小为 0k 无法下载！");
            return;
        }

        // Refuses any description whose resolved path would fall outside the download folder,
        // before it is used to build the local path below.
        if (!isInDownloadFolder(strDesc)) {
            UIUtilities.showToast(NetworkDiskListActivity.this, "下载失败");
            return;
        }

        String localurl = mApp.getWorkspaceDownload().getAbsolutePath() + "/" + strDesc;

        File file = new File(localurl);

        // A file already present is opened without touching the network; otherwise Wi-Fi starts
        // the download at once, and other networks ask for confirmation first.
        if (file.exists()) {
            FileUtil.openfile(NetworkDiskListActivity.this, file);
        } else {
            if (!NetWorkUtils.isNetworkAvailable(NetworkDiskListActivity.this)) {
                UIUtilities.showToast(NetworkDiskListActivity.this, "请检查您的网络设置！");
                return;
            }
            if (NetWorkUtils.isNetworkWifi(NetworkDiskListActivity.this)) {
                DownloadThread dnThread = new DownloadThread(position);
                dnThread.start();
            } else {
                CustomDialog dialog = new CustomDialog(NetworkDiskListActivity.this, true);
                dialog.setTitle("温馨提示");
                dialog.setCancelable(false);
                dialog.setMessage("下载会产生流量，建议在wifi环境下载，你确定下载该文件么？");

                dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DownloadThread dnThread = new DownloadThread(position);
                        dnThread.start();
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

        }
    }

    /**
     * Both paths are resolved canonically, so segments like .. and symbolic links are applied
     * before comparing. The separator is appended so that a sibling such as download2 next to
     * download does not match, and a name that resolves to the folder itself returns false.
     * String.valueOf turns a null name into the text null, and any IOException counts as outside.
     */
    private boolean isInDownloadFolder(String name) {
        try {
            File base = mApp.getWorkspaceDownload().getCanonicalFile();
            File target = new File(base, String.valueOf(name)).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Runs the blocking download off the UI thread; the position is forwarded to the downloader,
     * and for image extensions the picture is also saved into the photo folder.
     */
    class DownloadThread extends Thread {
        private int position;

        public DownloadThread(int position) {
            this.position = position;
        }

        public void run() {

            // The stored URL is decoded for the download, while the raw value is used for the
            // extension check and the image load below.
            String fileURL = URLDecoder.decode(filename);

            fileDownloader.down_file(fileURL, mApp.getWorkspaceDownload().getAbsolutePath(), strDesc, position);

            // The extension is everything after the last dot and is compared case-sensitively:
            // photo.jpg gives jpg and is saved, photo.JPG does not match, and a URL with no dot
            // yields the whole string.
            String extension = filename.substring(filename.lastIndexOf(".") + 1);
            if (extension.equals("png") || extension.equals("jpg") || extension.equals("jpeg")) {
                Bitmap bitmap = null;
                try {
                    // Loads the image again from the remote URL through the image loader; any
                    // failure leaves bitmap null, and the gallery copy is skipped.
                    bitmap = imageLoader.loadImageSync(filename);
                } catch (Exception e) {

                }
                if (null != bitmap) {
                    try {
                        FileUtil.checksdfilepath(FileUtil.PHOTO);
                        // The copy is named from the current time down to the second and written
                        // as JPEG at quality 100 into FileUtil.PHOTO.
                        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyMMddhmmss");
                        String date = sDateFormat.format(new Date());
                        File file = new File(FileUtil.PHOTO, date + ".jpg");
                        FileOutputStream myOutput = new FileOutputStream(file);
                        try {
                            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, myOutput)) {
                                myOutput.flush();
                            }
                        } finally {
                            myOutput.close();
                        }
                        try {
                            // Registers the file in the media store, then asks the media scanner
                            // to index it; failures are only printed.
                            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), date + ".jpg", null);
                        } catch (FileNotFoundException e) {

                            e.printStackTrace();
                        }
                        sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                                        + file.getAbsolutePath())));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * Passed to FileDownloaderManager in onCreate; arg1 carries the list position. Code 0 opens
     * the progress dialog, 1 and 2 update it, 3 closes it and reopens the file, and 4 reports a
     * failure or a cancel.
     */
    public Handler mhandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            int position = msg.arg1;
            switch (msg.what) {
                case 0:
                    // Clears the stop flag before showing the dialog, so a stop left from an
                    // earlier cancel is not carried into this download.
                    fileDownloader.mIsStop = false;// 开始下载
                    dialog = new ProgressDialog(NetworkDiskListActivity.this);
                    dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    dialog.setTitle("正在下载");
                    dialog.setCancelable(false);
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            // Records the cancel for code 4's message, deletes the partial local
                            // file, then sets the downloader's stop flag.
                            isCanceled = true;
                            try {
                                FileUtil.deleteFile(mApp.getWorkspaceDownload().getAbsolutePath() + "/"
                                        + strDesc);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            d.dismiss();
                            fileDownloader.mIsStop = true;
                            dialog = null;
                        }
                    });
                    dialog.show();
                    break;
                // Case 1 has no break and continues into case 2, so both codes update the progress
                // bar.
                case 1: {
                    if (null != dialog) dialog.isShowing();
                }
		case 2:
		    if (null != dialog && dialog.isShowing()) {
			// Percentage from the downloader's counters; for example, 512 done of 2048 gives
			// 512*100/2048 = 25.
			dialog.setProgress((int) (fileDownloader.downLoadFileSize * 100 / fileDownloader.fileSize));
		    }
		    break;
		case 3:
		    // 下载完成
		    if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		    }
		    Toast.makeText(getApplicationContext(), "下载完成", Toast.LENGTH_LONG).show();
		    mAdapter.notifyDataSetChanged();
		    // Reopens the same position; once the file exists locally, openFile opens it instead
		    // of downloading again.
		    openFile(position);
		    break;
		case 4: {
		    if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		    }
		    // isCanceled decides whether the failure reads as a user cancel or as a download
		    // error.
		    if (isCanceled) {
			Toast.makeText(NetworkDiskListActivity.this, "用户取消操作", Toast.LENGTH_SHORT).show();
		    } else {
			Toast.makeText(NetworkDiskListActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
		    }
		    break;
		}
		// 网络错误提示
		case MESSAGE_HTTPEXCEPTION:
		    // Also closes any open dialog, then falls into default.
		    Toast.makeText(NetworkDiskListActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
		    if (null != dialog && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
		default:
		    break;
	    }
	    super.handleMessage(msg);
	};
    };

    /**
     * Only two codes are handled. For 5500, successful data is cast to NetDiskListResult in
     * onSucced. For 251, it is cast to DiskFileDeleteResult, and the row with that file id is
     * removed. A failed 5500 reply also sets the empty-list text.
     */
    @Override
    public void onUpdate(int what, BaseData data, boolean successed) {
        if (what == 5500) {

            // Both loading indicators stop whatever the outcome.
            showProgressBar(false);

            mList.onRefreshComplete();

            if (!successed) {
                onRequestFail(data);
                setEmpty(R.string.no_disk_data);
            } else {
                onSucced(data);
            }
        } else if (what == 251) {
            if (!successed) {
                onRequestFail(data);
            } else {
                DiskFileDeleteResult result = (DiskFileDeleteResult) data;
                if (mAdapter != null) {
                    UIUtilities.showToast(this, "资源删除成功");
                    mAdapter.remove(result.getFileId());
                }
            }
        }
    }

    /**
     * Replaces or appends rows depending on isDataAppend, then toggles the empty view by the
     * adapter's total count, so an empty page appended to existing rows keeps them visible.
     */
    private void onSucced(BaseData data) {

        L.d(this, "onSucced");

        NetDiskListResult result = (NetDiskListResult) data;
        mDiskList = result.mNetDiskList;

        mList.onRefreshComplete();

        mAdapter.add(mDiskList, isDataAppend);

        if (mAdapter.isEmpty()) {
            setEmpty(R.string.no_disk_data);
            showEmpty(true);
        } else {
            showEmpty(false);
        }
    }

    /**
     * Warns about data use before every upload; only the OK button goes on to the picker.
     */
    private View.OnClickListener mUploadClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            final CustomDialog dialog = new CustomDialog(NetworkDiskListActivity.this, true);
            dialog.setTitle("温馨提示");
            dialog.setCancelable(false);
            dialog.setMessage("上传会消耗流量，建议在wifi环境下上传，土豪请随意！");

            dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The flag stays set until onActivityResult, so a picker already open blocks
                    // another launch.
                    if (upload_flag)
                        return;
                    upload_flag = true;
                    Intent intent = LocalResourceFileSelectActivty.getIntent(NetworkDiskListActivity.this,
                                isPraivateDisk());
                    startActivityForResult(intent, REQUEST_EX);
                }

            });

            dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    };

    /**
     * Upload callback: reloads the list from the start so the new file appears, unless the post
     * reports it was cancelled.
     */
    @Override
    public void onSuccess() {
        if (post.isCancelled()) {
            UIUtilities.showToast(this, "onSuccess post isCancelled");
        } else {
            doGet(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Cleared for every result, including a cancelled picker, so the upload button works
        // again.
        upload_flag = false;
        if (resultCode == RESULT_OK && requestCode == REQUEST_EX) {
            uploadFilePath = intent.getStringExtra("RESULT_PATH");
            Boolean mIsShare = intent.getBooleanExtra("IS_SHARE", false);
            String user_id = null;
            // Parents send the account id and teachers the account's user id; any other role sends
            // null.
            if (isParent()) {
                user_id = String.valueOf(getAccount().getId());
            } else if (isTeacher()) {
                user_id = String.valueOf(getAccount().getUserId());
            }
            String strIsShare;
            if (mIsShare) {
                strIsShare = "1";
            } else {
                strIsShare = "0";
            }

            File file = new File(uploadFilePath);
            String fileName = file.getName();
            String extension = fileName.substring(fileName.lastIndexOf(".") + 1);

            // Checks run in order: missing file, empty file, size, then the gif extension. A file
            // of exactly 10485760 bytes (10*1024*1024) is rejected because the limit is strict.
            if (file.exists()) {
                if (file.length() == 0) {
                    Toast.makeText(this, "文件大小为0k,请重新选择文件上传", Toast.LENGTH_LONG).show();
                    return;
                }

                // 上传文件需小于10M
                if (file.length() >= 10 * 1024 * 1024) {
                    Toast.makeText(this, "文件大小需小于10M,请重新选择文件上传", Toast.LENGTH_LONG).show();
                    return;
                }

                // The comparison is case-sensitive, so only a lowercase gif extension is refused.
                if (extension.equals("gif")) {
                    UIUtilities.showToast(this, "哇哦不支持的文件格式，亲，再换个文件试试哟！");
                    return;
                }

                // Sends the file with the share flag as 1 or 0, the user id and the class id;
                // onSuccess later reloads the list.
                post = new HttpMultipartPost(this, uploadFilePath, strIsShare, user_id,
                            getAccount().getClassId());
                post.execute();
                post.setOnUploadedListener(this);
            } else {
                Toast.makeText(this, "文件已经不存在了", Toast.LENGTH_LONG).show();
            }
        }
    }
}
