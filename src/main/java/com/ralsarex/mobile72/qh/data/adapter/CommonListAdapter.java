/*
 * Fixes the row layout and view holder used by its subclasses, leaving only bindView for them to
 * implement. It also stores a comment-count click listener typed to the item; nothing in this
 * class invokes it.
 */
package com.ralsarex.mobile72.qh.data.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;

public abstract class CommonListAdapter<T> extends AbstractStreamAdapter<T, CommonListAdapter.CommonViewHolder>{
	
	protected onCommentCountClickListener<T> mOnCommentCountClickListener;

	public CommonListAdapter(Activity ctx) {
		super(ctx);
	}
	
	/**
	 * Caches the views of one base_listview_item row so findViewById runs once per inflated row,
	 * not on every bind.
	 */
	public static class CommonViewHolder {

		public ImageView profileView;

		public TextView titleView;
		
		public TextView prefixView;

		public TextView dateView;

		public TextView contentView;
		
		public TextView commentCountView;
		
        public TextView shareCountView;
        
        public TextView replyIcon;
	}

    public onCommentCountClickListener<T> getOnCommentCountClickListener() {
		return mOnCommentCountClickListener;
	}

	public void setOnCommentCountClickListener(
			onCommentCountClickListener<T> mOnCommentCountClickListener) {
		this.mOnCommentCountClickListener = mOnCommentCountClickListener;
	}

	/**
	 * Receives the row's item of type T, so the handler needs no position lookup.
	 */
	public interface onCommentCountClickListener<T> {
		public void OnClick(T entity);
	}
	

    @Override
    public int getItemLayoutId() {
        return R.layout.base_listview_item;
    }

    @Override
	public CommonViewHolder createHolder(View convertView) {
		CommonViewHolder tag=new CommonViewHolder();
		
        tag.profileView = (ImageView) convertView.findViewById(R.id.profile_image);
        tag.prefixView = (TextView) convertView.findViewById(R.id.prefix_text);
        tag.titleView = (TextView) convertView.findViewById(R.id.title_text);
        tag.dateView = (TextView) convertView.findViewById(R.id.date_text);
        tag.contentView = (TextView) convertView.findViewById(R.id.content_text);
        tag.commentCountView=(TextView)convertView.findViewById(R.id.comment_count);
        tag.shareCountView=(TextView)convertView.findViewById(R.id.share_count);
        tag.replyIcon=(TextView)convertView.findViewById(R.id.reply_icon);
		return tag;
	}
}
