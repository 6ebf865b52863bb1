/*
 * Keeps the comments in its own list and binds each to a comment_list_item row. Pages arrive
 * through add and a newly posted comment through addFirst. getMinId gives the smallest positive id
 * listed, so the caller can request the page after it. Every change calls notifyDataSetChanged, so
 * the list view redraws at once.
 */
package com.ralsarex.mobile72.qh.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.data.Comment;
import com.ralsarex.mobile72.qh.utils.AvatarUrlUtils;
import com.ralsarex.mobile72.qh.utils.DateUtils;
import com.ralsarex.mobile72.qh.utils.FaceUtils;
import com.ralsarex.mobile72.qh.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments of a discussion post or an album photo, newest first.
 */
public class CommentListAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<Comment> mData = new ArrayList<Comment>();
	private final LayoutInflater mLayoutInflater;

	public CommentListAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	/** append=false replaces the list with a first page; true adds the next page. */
	public void add(List<Comment> data, boolean append) {
		// Clearing first when not appending lets a refreshed first page replace the old rows
		// instead of duplicating them; a null page still clears and redraws.
		if (!append) {
			mData.clear();
		}
		if (data != null) {
			mData.addAll(data);
		}
		notifyDataSetChanged();
	}

	public void addFirst(Comment comment) {
		// Inserting at index 0 keeps the newest-first order without refetching the list.
		mData.add(0, comment);
		notifyDataSetChanged();
	}

	public void clear() {
		mData.clear();
		notifyDataSetChanged();
	}

	/** The smallest comment id listed, the cursor of the next page; 0 when empty. */
	public long getMinId() {
		long min = 0;
		for (Comment c : mData) {
			// Ids of 0 or below are ignored, and 0 means none has been seen yet; for ids 30, 0 and
			// 25 the loop keeps 30, skips 0, then takes 25.
			if (c.getId() > 0 && (min == 0 || c.getId() < min)) {
				min = c.getId();
			}
		}
		return min;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Comment getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, and every view in the row is set again below, so no value from an
		// earlier comment stays visible.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.comment_list_item, parent, false);
		}
		Comment c = getItem(position);
		String avatar = c.getUserImage();
		// An empty or missing userImage falls back to the avatar URL built from the user id, so
		// every row still asks for an avatar.
		ImageUtils.displayAvatar(avatar == null || avatar.length() == 0
				? AvatarUrlUtils.getMiddleAvatarUrl(c.getUserId()) : avatar,
				(ImageView) convertView.findViewById(R.id.avatar_image));
		((TextView) convertView.findViewById(R.id.name_text)).setText(c.getUserName());
		((TextView) convertView.findViewById(R.id.date_text)).setText(DateUtils.getRelativeDate(c.getCreatedAt()));
		((TextView) convertView.findViewById(R.id.content_text)).setText(FaceUtils.replaceFace(mContext, c.getContent()));
		return convertView;
	}
}
