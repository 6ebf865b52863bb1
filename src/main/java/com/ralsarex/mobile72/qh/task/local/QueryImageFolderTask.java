/*
 * Groups all images in the MediaStore into Folder entries, one per bucket, and counts how many
 * images each bucket holds. The query sorts rows by BUCKET_ID, so rows of the same bucket arrive
 * together, and one pass that compares each row with the previously created Folder is enough. An
 * empty result returns null rather than an empty list.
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

public class QueryImageFolderTask extends QueryLocalResFolderTask {

	public QueryImageFolderTask(Context context, View progressLayout,
			TextView emptyTv, ListView listView) {
		super(context, progressLayout, emptyTv, listView);
	}

	@Override
	protected ArrayList<Folder> doInBackground(Long... params) {
		ContentResolver contentResolver = context.getContentResolver();
		String[] projection = { MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.BUCKET_ID };
		// Sorting by BUCKET_ID is what makes the grouping below work. Without it, a bucket whose
		// rows were split up would appear as several Folders.
		Cursor imagecursor = contentResolver.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
				null, MediaStore.Images.Media.BUCKET_ID);
		int bucketColumn = imagecursor
				.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
		int bucketcolumnid = imagecursor
				.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
		ArrayList<Folder> folderlist = new ArrayList<Folder>();
		Folder previousFloder = null;
		if (imagecursor.getCount() != 0) {
			while (imagecursor.moveToNext()) {
				// The bucket id is read with getInt and then widened to long before it is
				// compared.
				long bucketid = imagecursor.getInt(bucketcolumnid);
				// Example: bucket ids 5, 5, 9 give two Folders, and autoIncrement is called once
				// on the bucket-5 Folder for its second row.
				if (previousFloder != null
						&& previousFloder.getBucketId() == bucketid) {
					previousFloder.autoIncrement();
				} else {
					Folder f = new Folder(bucketid,
							imagecursor.getString(bucketColumn));
					folderlist.add(f);
					previousFloder = f;
				}
			}
			imagecursor.close();
		} else {
			// The cursor is closed on both branches before returning.
			imagecursor.close();
			return null;
		}
		return folderlist;
	}

}
