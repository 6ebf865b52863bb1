package com.ralsarex.mobile72.qh.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.data.Folder;

import java.util.ArrayList;

/**
 * Media folders (buckets) of the local file picker: each row shows the folder name and how many
 * files it holds; getItem gives the Folder whose bucket id the file query tasks take.
 */
public class ResFolderListAdapter extends BaseAdapter {

	private final ArrayList<Folder> folders;
	private final LayoutInflater inflater;

	public ResFolderListAdapter(Context context, ArrayList<Folder> folders) {
		this.folders = folders;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return folders.size();
	}

	@Override
	public Folder getItem(int position) {
		return folders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return folders.get(position).getBucketId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		Folder folder = folders.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(folder.getBucketName());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(String.valueOf(folder.size()));
		return convertView;
	}
}
