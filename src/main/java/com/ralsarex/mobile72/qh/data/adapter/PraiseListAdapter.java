/*
 * Shows the users in a list of praises, each row with an avatar and a user name. Rows are added
 * one at a time or in bulk and can be cleared, and every change refreshes the list. Contains lets
 * callers check whether a user id is already present before adding that user again.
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
import com.ralsarex.mobile72.qh.data.Praise;
import com.ralsarex.mobile72.qh.utils.AvatarUrlUtils;
import com.ralsarex.mobile72.qh.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class PraiseListAdapter extends BaseAdapter {
	private List<Praise> mData = new ArrayList<Praise>();
	private LayoutInflater mLayoutInflater;

	public PraiseListAdapter(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
	}

	public void clear() {
		mData.clear();
		notifyDataSetChanged();
	}

	public void addAll(List<Praise> data) {
		mData.addAll(data);
		notifyDataSetChanged();
	}

	public void add(Praise data) {
		mData.add(data);
		notifyDataSetChanged();
	}

	/**
	 * Compares user ids, not praise ids, and scans in order; an empty list gives false.
	 */
	public boolean Contains(long id) {
		for (int i = 0; i < mData.size(); i++) {
			if (mData.get(i).getUserId() == id) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Praise getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is just the position, so ids change when rows are added ahead of others.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoldre holder = null;
		// A view is inflated only when none is offered for reuse; otherwise the holder is taken
		// from the tag set here.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.praise_item, parent,
					false);
			holder = new ViewHoldre();
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.avatar_image);
			holder.nameView = (TextView) convertView.findViewById(R.id.name_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHoldre) convertView.getTag();
		}

		Praise data = getItem(position);
		// The avatar URL is built from the user id alone.
		String url = AvatarUrlUtils.getMiddleAvatarUrl(data.getUserId());
		ImageUtils.displayAvatar(url, holder.avatarView);
		holder.nameView.setText(data.getUserName());
		return convertView;
	}

	class ViewHoldre {
		ImageView avatarView;
		TextView nameView;
	}
}
