/*
 * Wraps an array given to createAdapter and hands the building of every row's view to the given
 * IGetView. Only the position is passed on, so the IGetView has to reach the same array itself.
 */
package com.ralsarex.mobile72.qh.data.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * An adapter over an array whose rows are bound by an IGetView.
 */
public class ListDataAdapter<T> extends BaseAdapter {

	private T[] mData;

	private IGetView mGetView;

	public static <T> ListDataAdapter<T> createAdapter(T[] data, IGetView getView) {
		ListDataAdapter<T> adapter = new ListDataAdapter<T>();
		adapter.mData = data;
		adapter.mGetView = getView;
		return adapter;
	}

	@Override
	public int getCount() {
		// A null array shows no rows instead of throwing.
		return mData == null ? 0 : mData.length;
	}

	@Override
	public T getItem(int position) {
		return mData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mGetView.getView(position, convertView, parent);
	}
}
