/*
 * Lists downloadable apps built from four parallel string-array resources and installs one on
 * request. A row's download button starts a background thread that asks FileHelper to fetch the
 * file into the workspace download folder. mhandler, passed to FileHelper in onCreate, receives
 * the download messages on the UI thread, drives a ProgressDialog and finally opens the finished
 * file with the package installer. The dialog field also serves as the busy flag, so a new
 * download is ignored while the dialog is showing.
 */
package com.ralsarex.mobile72.qh.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.DecorTitleActivity;
import com.ralsarex.mobile72.qh.data.AppInfo;
import com.ralsarex.mobile72.qh.utils.FileHelper;
import com.ralsarex.mobile72.qh.utils.FileUtil;
import com.ralsarex.mobile72.qh.utils.ImageUtils;
import com.ralsarex.mobile72.qh.utils.L;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class AppListActivity extends DecorTitleActivity {
	private AppListAdapter mAdapter;
	private FileHelper fileHelper;
	private ListView mList;
	private ProgressDialog dialog;
	/**
	 * Message code that mhandler treats as a network error, next to the plain codes 0 to 4.
	 */
	private static final int MESSAGE_HTTPEXCEPTION = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_list);
		mList = (ListView) findViewById(android.R.id.list);
		mAdapter = new AppListAdapter(this, getdata());
		mList.setAdapter(mAdapter);
		setTitle(R.string.app_list);
		// mhandler is created by its field initializer before onCreate runs, so FileHelper
		// receives a handler that already exists.
		fileHelper = new FileHelper(mhandler);
	}

	/**
	 * 直接通过默认的应用打开特定的文件
	 * 
	 * @param file
	 */
	private void openFile(File file) {
		Log.d("OpenFile", file.getName());
		Intent intent = new Intent();

		// The APK MIME type sends the file Uri to the package installer, and NEW_TASK lets the
		// activity start from this handler callback.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 设置intent的Action属性
		intent.setAction(Intent.ACTION_VIEW);
		// 设置intent的data和Type属性。
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// 跳转
		startActivity(intent);

	}

	private List<AppInfo> getdata() {
		String[] app_names = getResources().getStringArray(R.array.appinfo_name);
		String[] app_des = getResources().getStringArray(R.array.appinfo_des);
		String[] app_url = getResources().getStringArray(R.array.appinfo_url);
		String[] app_img = getResources().getStringArray(R.array.appinfo_img);
		List<AppInfo> list = new ArrayList<AppInfo>();

		// The loop runs over the name array, so the description, URL and image arrays must be at
		// least as long or an ArrayIndexOutOfBoundsException is thrown.
		for (int i = 0; i < app_names.length; i++) {
			AppInfo appInfo = new AppInfo();
			appInfo.setName(app_names[i]);
			appInfo.setDescription(app_des[i]);
			appInfo.setFileurl(app_url[i]);
			appInfo.setImg(app_img[i]);
			list.add(appInfo);
		}

		return list;

	}

	private class AppListAdapter extends BaseAdapter {

		private List<AppInfo> mData = new ArrayList<AppInfo>();
		private LayoutInflater mLayoutInflater;

		public AppListAdapter(Context context, List<AppInfo> data) {
			mLayoutInflater = LayoutInflater.from(context);
			// A null list becomes an empty one, so getCount returns 0.
			if (data == null) {
				mData = new ArrayList<AppInfo>();
			} else {
				mData = data;
			}
		}

		public void clear() {
			mData.clear();
			notifyDataSetChanged();
		}

		public void add(List<AppInfo> data, boolean append) {
			if (!append) {
				mData.clear();
			}
			mData.addAll(data);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public AppInfo getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.app_list_item, parent, false);
			}
			final AppInfo app = getItem(position);
			ImageView previewimg = (ImageView) convertView.findViewById(R.id.app_image);
			// The image is first loaded as a web image; names ending in .png are then read from
			// assets and replace that bitmap, and the stream is closed in finally.
			ImageUtils.displayWebImage(app.getImg(), previewimg);
			if (app != null && app.getImg() != null && app.getImg().endsWith(".png")) {

				InputStream imge = null;
				try {
					imge = getResources().getAssets().open(app.getImg());
					previewimg.setImageBitmap(BitmapFactory.decodeStream(imge));
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (imge != null) {
						try {
							imge.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}

			TextView name = (TextView) convertView.findViewById(R.id.app_name);
			name.setText(app.getName());
			TextView des = (TextView) convertView.findViewById(R.id.app_des);
			des.setText(app.getDescription());
			Button downloadBtn = (Button) convertView.findViewById(R.id.btn_down);

			downloadBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// While a progress dialog is showing, taps are ignored, so only one download
					// runs through the dialog at a time.
					if (dialog != null && dialog.isShowing()) {

					} else {
						new Thread() {
							@Override
							public void run() {
								String fileURL = null;
								String fileurl = app.getFileurl();
								// The stored URL is percent-decoded before use, and the saved name
								// is the app name plus the URL's extension, so Foo and a URL
								// ending in .apk give Foo.apk.
								fileURL = URLDecoder.decode(fileurl);
								L.i("download_fileurl", fileURL + "");
								fileHelper.down_file(fileURL, mApp.getWorkspaceDownload().getAbsolutePath(),
										app.getName() + "." + FileUtil.getFileExtension(fileURL));

							}
						}.start();
					}

				}
			});

			return convertView;
		}

	}

	/**
	 * 接收message, 控制进度条显示
	 */
	public Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 开始下载
			case 0:
				// Code 0 starts a download: it clears the stop flag and shows a non-cancelable
				// dialog whose cancel button sets mIsStop for FileHelper to read.
				fileHelper.mIsStop = false;
				dialog = new ProgressDialog(AppListActivity.this);
				dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				dialog.setTitle("正在下载");
				dialog.setCancelable(false);
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						d.dismiss();
						fileHelper.mIsStop = true;
						dialog = null;
					}
				});
				dialog.show();
				break;
			// 进度+
			case 1:
				// Code 1 has no break, so it falls through into the progress update of code 2.
				if (dialog != null) {
					dialog.isShowing();
				}
			case 2:
				if (dialog != null) {
					if (dialog.isShowing()) {
						// Integer percentage of bytes received, multiplied before dividing to keep
						// precision: 300 of 1200 bytes gives 300*100/1200 = 25.
						dialog.setProgress(fileHelper.downLoadFileSize * 100 / fileHelper.fileSize);
					}
				}
				break;
			case 3:
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
				Toast.makeText(getApplicationContext(), "下载完成", Toast.LENGTH_LONG).show();
				// Code 3 carries the downloaded File in obj, and the file is opened for install
				// only when it is present.
				if (msg.obj != null) {
					openFile((File) msg.obj);
				}
				break;

			case 4:
				// Codes 4 and MESSAGE_HTTPEXCEPTION both close the dialog and null the field so a
				// new download can start; they differ only in the toast shown.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
				Toast.makeText(AppListActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
				break;
			case MESSAGE_HTTPEXCEPTION:
				Toast.makeText(AppListActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

}
