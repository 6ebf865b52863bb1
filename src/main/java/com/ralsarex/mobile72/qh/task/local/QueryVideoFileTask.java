/*
 * Loads the videos of one MediaStore bucket as LocalThumbResource items, each with its thumbnail
 * path. doInBackground selects videos whose BUCKET_ID equals its first argument and builds an item
 * from name, size, modification time and path. For each row it calls
 * getVideoMediaThumbnailsPathByID, which queries the video thumbnail table by the video's _ID. A
 * failed or empty query returns null, and getAdapter wraps the list in a SelectVideoListAdapter.
 */
package com.ralsarex.mobile72.qh.task.local;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Video;
import android.provider.MediaStore.Video.Media;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.data.LocalThumbResource;
import com.ralsarex.mobile72.qh.data.adapter.SelectVideoListAdapter;
import com.ralsarex.mobile72.qh.fragment.resexplorer.QueryLocalResTask;

import java.util.ArrayList;

public class QueryVideoFileTask extends QueryLocalResTask<LocalThumbResource> {

	public QueryVideoFileTask(Context context, View progressLayout,
			TextView emptyTv, AbsListView absListView) {
		super(context, progressLayout, emptyTv, absListView);
	}

	@Override
	protected ArrayList<LocalThumbResource> doInBackground(Long... param) {
		ArrayList<LocalThumbResource> fileList = null;
		// The Audio constant names the shared DISPLAY_NAME column, so videos sort by file name.
		String sortOrder = MediaStore.Audio.Media.DISPLAY_NAME;
		// param[0] is the bucket id, and calling with no arguments throws
		// ArrayIndexOutOfBoundsException.
		Cursor cursor = context.getContentResolver().query(
				Media.EXTERNAL_CONTENT_URI,
				new String[] { Media.DISPLAY_NAME, Media.SIZE,
						Media.DATE_MODIFIED, Media.DATA, Media._ID },
				Media.BUCKET_ID + "=?",
				new String[] { String.valueOf(param[0]) }, sortOrder);
		if (cursor != null) {
			if (cursor.getCount() != 0) {
				fileList = new ArrayList<LocalThumbResource>();
				while (cursor.moveToNext()) {
					// Indexes 0 to 3 follow the projection (name, size, date modified, path).
					// Index 4, _ID, is used only for the thumbnail lookup.
					LocalThumbResource res = new LocalThumbResource(cursor.getString(0),
							cursor.getLong(1), cursor.getLong(2),
							cursor.getString(3));
					// This runs one extra query per video, and the thumbnail path stays null when
					// the provider has no thumbnail row.
					res.setThumbPath(getVideoMediaThumbnailsPathByID(context, cursor.getLong(4)));
					fileList.add(res);
				}
			}
			cursor.close();
		}
		return fileList;
	}

	/**
	 * Returns the DATA column of the first thumbnail row whose video_id equals id, or null when
	 * the query fails or returns nothing. The null projection returns every column, so DATA is
	 * located by name.
	 */
	private String getVideoMediaThumbnailsPathByID(Context context, long id) {
		String path = null;
		Cursor cursor = context.getContentResolver().query(
				Video.Thumbnails.EXTERNAL_CONTENT_URI, null, "video_id = ?",
				new String[] { String.valueOf(id) }, null);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				path = cursor.getString(cursor
						.getColumnIndex(Video.Thumbnails.DATA));
			}
			cursor.close();
		}
		return path;
	}

	@Override
	protected ListAdapter getAdapter(Context context,
			ArrayList<LocalThumbResource> list) {
		return new SelectVideoListAdapter(context, list);
	}

}
