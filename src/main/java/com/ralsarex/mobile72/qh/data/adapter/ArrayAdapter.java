package com.ralsarex.mobile72.qh.data.adapter;

import java.util.List;

import android.content.Context;

/**
 * The list adapters' base over a list of items; the platform's array adapter serves it.
 */
public class ArrayAdapter<T> extends android.widget.ArrayAdapter<T> {

	public ArrayAdapter(Context context, int resource, List<T> objects) {
		super(context, resource, objects);
	}
}
