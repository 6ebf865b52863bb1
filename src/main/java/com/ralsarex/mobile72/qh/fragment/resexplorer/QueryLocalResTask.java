/*
 * Base class for background queries of local resources whose results fill an AbsListView.
 * onPreExecute shows the progress layout, the subclass's doInBackground builds the list, and
 * onPostExecute hides the progress layout and either binds the subclass's adapter or shows the
 * empty view.
 */
package com.ralsarex.mobile72.qh.fragment.resexplorer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 查询本地资源并加载到列表的异步任务
 * 
 * @param <T>
 *            查询结果含有项的对象
 */
public abstract class QueryLocalResTask<T> extends
		AsyncTask<Long, Void, ArrayList<T>> {

	private View progressLayout;
	private TextView emptyTv;
	private AbsListView mAdapterView;
	protected Context context;

	public QueryLocalResTask(Context context, View progressLayout,
			TextView emptyTv, AbsListView adapterView) {
		this.context = context;
		this.progressLayout = progressLayout;
		this.emptyTv = emptyTv;
		mAdapterView = adapterView;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressLayout.setVisibility(View.VISIBLE);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPostExecute(ArrayList<T> result) {
		super.onPostExecute(result);
		progressLayout.setVisibility(View.GONE);
		// Only null counts as no result; an empty but non-null list still gets an adapter and
		// hides the empty text.
		if (result != null) {
			emptyTv.setVisibility(View.GONE);
			// AbsListView.setAdapter exists only from Honeycomb; older versions cast to ListView
			// or GridView, and any other view type receives no adapter.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				mAdapterView.setAdapter(getAdapter(context, result));
			} else {
				if (mAdapterView instanceof ListView) {
					((ListView) mAdapterView).setAdapter(getAdapter(context,
							result));
				} else if (mAdapterView instanceof GridView) {
					((GridView) mAdapterView).setAdapter(getAdapter(context,
							result));
				}
			}
		} else {
			emptyTv.setVisibility(View.VISIBLE);
		}
	}

	protected abstract ListAdapter getAdapter(Context context,
			ArrayList<T> result);
}
