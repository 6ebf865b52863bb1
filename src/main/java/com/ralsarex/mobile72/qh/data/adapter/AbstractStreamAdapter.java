/*
 * Base list adapter that owns its item list and reuses recycled rows through a holder kept in each
 * row's tag. Subclasses supply the row layout, the holder and the bind step. Callers replace data
 * with addNew or append it with addMore, and each call refreshes the attached list.
 */
package com.ralsarex.mobile72.qh.data.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractStreamAdapter<T,H> extends BaseAdapter {
	private List<T> mData=new ArrayList<T>();
	private LayoutInflater mLayoutInflater;
	protected Activity mCtx;

	protected OnUserProfileImageClick mUserImageClkListener;
    
	
	public AbstractStreamAdapter(Activity ctx) {
		this.mCtx=ctx;
		mLayoutInflater=mCtx.getLayoutInflater();
	}
	
    public void clear(){
   	  mData.clear();
   	  notifyDataSetChanged();
    }
    
    /**
     * Replaces the whole content, while addMore keeps existing items; passing null throws
     * NullPointerException from addAll.
     */
    public void addNew(List<T> data){
   	  mData.clear();
   	  mData.addAll(data);
   	  notifyDataSetChanged();
    }
 
    public void addMore(List<T> data){
    	mData.addAll(data);
    	notifyDataSetChanged();
    } 

	public void setOnUserImageClickListener(OnUserProfileImageClick l) {
		this.mUserImageClkListener = l;
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	/**
	 * Ids are positions, so they shift whenever items are replaced or inserted.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	  @Override public boolean isEmpty() { return getCount() == 0; }

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		H viewHloder = null;
		if (convertView == null) {
		     // The holder is built only once per inflated row; recycled rows skip this and read it
		     // back from the tag below.
		     convertView = mLayoutInflater.inflate(getItemLayoutId(),parent, false);
		     viewHloder=createHolder(convertView);
		     convertView.setTag(viewHloder);
		}
		viewHloder=(H)convertView.getTag();
		bindView(position,viewHloder,mData.get(position));
		return convertView;
	 }


	public abstract int getItemLayoutId();
    
    public abstract H createHolder(View convertView);

    public abstract void bindView(int position,H Vh, T data);
}
