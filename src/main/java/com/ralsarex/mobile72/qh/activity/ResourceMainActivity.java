/*
 * Lists study resources of one type, filtered by the grade and version chosen in an expandable
 * settings list, in pages that grow with pull-up. Picking a filter or pulling down reloads page 1.
 * Tapping a row requests that resource's detail, and the reply opens a dialog whose open button
 * opens a local copy or downloads one first. Request 56 carries the list and request 57 the
 * detail, and both arrive in onUpdate. The download runs on a worker thread and reports back
 * through mHandler.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Toast;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolListActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.ResourceConditionClass;
import com.ralsarex.mobile72.qh.data.adapter.ResourceSettingListAdapter;
import com.ralsarex.mobile72.qh.data.shequ.CommonRet;
import com.ralsarex.mobile72.qh.data.shequ.Resource;
import com.ralsarex.mobile72.qh.data.shequ.ResourceInfo;
import com.ralsarex.mobile72.qh.utils.FileHelper;
import com.ralsarex.mobile72.qh.utils.FileUtil;
import com.ralsarex.mobile72.qh.widget.CustomDialog;
import com.ralsarex.mobile72.qh.widget.PullToRefreshBase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Study resources of one type (0 question bank, 1 weekly practice, 2 daily practice, 3 auto-learn),
 * filtered by the grade and textbook version chosen above the list, page by page. A tapped
 * resource shows its detail; "open" downloads it to the download folder and opens it.
 */
public class ResourceMainActivity extends SchoolListActivity {

	/**
	 * Index into PAGES and into the resource_types title array.
	 */
	public static final String EXTRA_TYPE = "type";

	/** The page of each type: the practice and auto-learn screens are this screen with their type. */
	private static final Class<?>[] PAGES = { ResourceMainActivity.class, WeekPracticeActivity.class,
			DayPracticeActivity.class, LearnActivity.class };

	private int mType;
	private int mPage;
	private int mLoadingPage;
	private final List<Resource> mResources = new ArrayList<Resource>();
	private ArrayAdapter<String> mAdapter;
	private FileHelper mFileHelper;

	public static Intent getIntent(Context context, int type) {
		return new Intent(context, PAGES[type]).putExtra(EXTRA_TYPE, type);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resource_main);
		mType = getIntent().getIntExtra(EXTRA_TYPE, 0);
		setTitle(getResources().getStringArray(R.array.resource_types)[mType]);

		ExpandableListView settings = (ExpandableListView) findViewById(R.id.res_setting_list);
		final ResourceSettingListAdapter setting = new ResourceSettingListAdapter(this, getDataSource(),
				getAccountName(), settings);
		settings.setAdapter(setting);
		settings.setOnGroupClickListener(setting.onGroupClickListener);
		settings.setOnGroupCollapseListener(setting.onGroupCollapseListener);
		settings.setOnGroupExpandListener(setting.onGroupExpandListener);
		// After the settings adapter handles the child click, page 1 is reloaded, and load reads
		// the stored filter again.
		settings.setOnChildClickListener((parent, v, group, child, id) -> {
			setting.onChildClickListener.onChildClick(parent, v, group, child, id);
			load(1);
			return true;
		});

		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		mList.setAdapter(mAdapter);
		mList.setMode(PullToRefreshBase.Mode.BOTH);
		mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				load(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Asks for the page after the last one that loaded successfully.
				load(mPage + 1);
			}
		});
		mList.setOnItemClickListener((parent, view, position, id) -> {
			// List positions include header views. With one header, tapping position 1 gives
			// mResources index 0.
			Resource res = mResources.get(position - mList.getRefreshableView().getHeaderViewsCount());
			showProgressBar(true);
			getTaskManager().getResourcesInfo((int) res.id);
		});
		// mHandler is a field initializer, so it already exists when onCreate passes it here.
		mFileHelper = new FileHelper(mHandler);
		showProgressBar(true);
		load(1);
	}

	/** Asks for a page (from 1) with the stored grade (-1: any) and version ("" : any). */
	private void load(int page) {
		// Recorded so that onUpdate knows whether the reply replaces the list or is appended to
		// it.
		mLoadingPage = page;
		ResourceConditionClass condition = getDataSource().getResourceConditionClass(getAccountName());
		// Without a stored condition, the request uses grade "-1" and version "" (no filter).
		getTaskManager().getResourcesList(mType, "", 0, "", condition == null ? "-1" : condition.getSelectedGrade(),
				condition == null ? "" : condition.getSelectedVersion(), page);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		if (what == 56) {
			showProgressBar(false);
			mList.onRefreshComplete();
			if (!successed) {
				onRequestFail(data);
				return;
			}
			// Page 1 replaces the list; a later page is appended.
			if (mLoadingPage == 1) {
				mResources.clear();
				mAdapter.clear();
			}
			// mPage advances only on success. With mPage 2, a failed request for page 3 leaves
			// mPage at 2, so the next pull-up asks for page 3 again.
			mPage = mLoadingPage;
			for (Resource res : ((CommonRet<List<Resource>>) data).getObj()) {
				mResources.add(res);
				mAdapter.add(res.title);
			}
			// The empty text is set each time, and the empty view is shown only when no resources
			// are held.
			setEmpty(R.string.no_resource);
			showEmpty(mResources.isEmpty());
		} else if (what == 57) {
			showProgressBar(false);
			if (!successed) {
				onRequestFail(data);
				return;
			}
			final ResourceInfo info = ((CommonRet<ResourceInfo>) data).getObj();
			final CustomDialog dialog = new CustomDialog(this);
			dialog.setTitle(info.title);
			dialog.setMessage(info.description);
			// Each detail reply builds a new dialog; open first closes it, then opens or downloads
			// the file.
			dialog.setPositiveButton(R.string.res_open, (d, which) -> {
				d.dismiss();
				open(info);
			});
			dialog.setNegativeButton(R.string.cancel, (d, which) -> d.dismiss());
			dialog.show();
		}
	}

	/** Opens the downloaded copy, or downloads it first (mHandler opens it when done). */
	private void open(final ResourceInfo info) {
		// The local name is the title plus the URL's extension, so an existing file with that name
		// is opened instead of being downloaded again.
		final String name = info.title + "." + FileUtil.getFileExtension(info.url);
		File file = new File(mApp.getWorkspaceDownload(), name);
		if (file.exists()) {
			FileUtil.openfile(this, file);
		} else {
			// The download runs off the main thread. When it ends, FileHelper's message to
			// mHandler opens the file or reports the failure.
			new Thread(() -> mFileHelper.down_file(info.url, mApp.getWorkspaceDownload().getAbsolutePath(), name)).start();
		}
	}

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// On MESSAGE_STOP the message's obj is the downloaded File, which is opened; on
			// MESSAGE_ERROR a toast is shown instead.
			if (msg.what == FileHelper.MESSAGE_STOP) {
				FileUtil.openfile(ResourceMainActivity.this, (File) msg.obj);
			} else if (msg.what == FileHelper.MESSAGE_ERROR) {
				Toast.makeText(ResourceMainActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
