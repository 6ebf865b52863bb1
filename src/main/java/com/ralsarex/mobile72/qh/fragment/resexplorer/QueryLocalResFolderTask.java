/*
 * Specialises the local-resource query for folders: subclasses supply doInBackground, and the
 * resulting Folder list is shown through a ResFolderListAdapter on the given ListView.
 */
package com.ralsarex.mobile72.qh.fragment.resexplorer;

import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.data.Folder;
import com.ralsarex.mobile72.qh.data.adapter.ResFolderListAdapter;

import java.util.ArrayList;

/**
 * 适用于文件夹的查询加载异步任务
 * 
 */
public abstract class QueryLocalResFolderTask extends
		QueryLocalResTask<Folder> {
	public QueryLocalResFolderTask(Context context, View progressLayout,
			TextView emptyTv, ListView listView) {
		super(context, progressLayout, emptyTv, listView);
	}

	@Override
	protected ListAdapter getAdapter(Context context, ArrayList<Folder> result) {
		return new ResFolderListAdapter(context, result);
	}

}
