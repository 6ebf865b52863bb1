/*
 * Supplies the video list's rows, one per Video, each showing only its title. add fills or extends
 * the backing list and notifies the list view, which then reads that same list through getCount,
 * getItem and getView.
 */
package com.ralsarex.mobile72.qh.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.data.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the video list: each video's title.
 */
public class VideoListAdapter extends BaseAdapter {

	private final Context mContext;
	/**
	 * Backing rows in display order; changed only through add.
	 */
	private final List<Video> mVideos = new ArrayList<Video>();

	public VideoListAdapter(Context context) {
		mContext = context;
	}

	/** Shows the videos after the present ones when append, else instead of them. */
	public void add(List<Video> videos, boolean append) {
		// Replacing clears first, so a refresh with an empty list leaves no rows at all.
		if (!append) {
			mVideos.clear();
		}
		mVideos.addAll(videos);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mVideos.size();
	}

	@Override
	public Video getItem(int position) {
		return mVideos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the row id, so an id is not tied to a video and shifts when rows
		// are replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row passed in by the list is reused; only a fresh row is inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.video_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.video_title)).setText(getItem(position).getTitle());
		return convertView;
	}
}
