/*
 * Contract for a component that builds or binds a list row view.
 */
package com.ralsarex.mobile72.qh.data.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * 
 * 类描述：绑定items
 * 
 */
public interface IGetView {

	public View getView(int position, View convertView, ViewGroup parent);

}
