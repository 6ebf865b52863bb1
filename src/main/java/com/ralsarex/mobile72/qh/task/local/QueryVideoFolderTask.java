/*
 * Groups all videos in the MediaStore into Folder entries, one per bucket, counting the videos
 * each bucket holds. Rows are sorted by BUCKET_ID so that a bucket's rows are adjacent, and each
 * row either extends the previous Folder or starts a new one. An empty result returns null instead
 * of an empty list.
 */
package com.ralsarex.mobile72.qh.task.local;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.data.Folder;
import com.ralsarex.mobile72.qh.fragment.resexplorer.QueryLocalResFolderTask;

import java.util.ArrayList;

public class QueryVideoFolderTask extends QueryLocalResFolderTask {

	public QueryVideoFolderTask(Context context, View progressLayout,
			TextView emptyTv, ListView listView) {
		super(context, progressLayout, emptyTv, listView);
	}

	@Override
	protected ArrayList<Folder> doInBackground(Long... params) {
		ContentResolver contentResolver = context.getContentResolver();
		String[] projection = { MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Video.Media.BUCKET_ID };
		// The BUCKET_ID sort order is required by the adjacency check below, because unsorted rows
		// could split one bucket into several Folders.
		Cursor cursor = contentResolver.query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null,
				null, MediaStore.Video.Media.BUCKET_ID);
		int bucketColumn = cursor
				.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
		int bucketcolumnid = cursor
				.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
		ArrayList<Folder> folderlist = new ArrayList<Folder>();
		Folder previousFloder = null;
		if (cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				// Example: rows with bucket ids 3, 3, 3, 7 give two Folders, with autoIncrement
				// called twice on bucket 3.
				long bucketid = cursor.getInt(bucketcolumnid);
				if (previousFloder != null
						&& previousFloder.getBucketId() == bucketid) {// 如果这两个文件夹相同 文件数+1
					previousFloder.autoIncrement();
				} else {
					Folder f = new Folder(bucketid,
							cursor.getString(bucketColumn));
					folderlist.add(f);
					previousFloder = f;
				}
			}
			cursor.close();
		} else {
			// The cursor is closed on both branches before returning.
			cursor.close();
			return null;
		}
		return folderlist;
	}

}
