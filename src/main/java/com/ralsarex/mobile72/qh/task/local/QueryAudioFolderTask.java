/*
 * Lists every audio album in the MediaStore as a Folder holding the album id, album name and song
 * count, sorted by album key. doInBackground ignores its arguments and returns null when the query
 * fails or finds no albums.
 */
package com.ralsarex.mobile72.qh.task.local;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Audio.Albums;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.data.Folder;
import com.ralsarex.mobile72.qh.fragment.resexplorer.QueryLocalResFolderTask;

import java.util.ArrayList;

public class QueryAudioFolderTask extends QueryLocalResFolderTask {

	public QueryAudioFolderTask(Context context, View progressLayout,
			TextView emptyTv, ListView listView) {
		super(context, progressLayout, emptyTv, listView);
	}

	@Override
	protected ArrayList<Folder> doInBackground(Long... params) {
		ArrayList<Folder> folderlist = null;
		// With no selection, the query covers every album. The song count comes straight from the
		// provider instead of being counted here.
		Cursor cursor = context.getContentResolver().query(
				Albums.EXTERNAL_CONTENT_URI, new String[]{Albums._ID,
					Albums.ALBUM, Albums.NUMBER_OF_SONGS},
				null, null, Albums.ALBUM_KEY);
		if (cursor != null) {
			if (cursor.getCount() != 0) {
				folderlist = new ArrayList<Folder>();
				while(cursor.moveToNext()) {
					// Column 0 is the id, 1 the album name and 2 the song count, matching the
					// projection.
					Folder f = new Folder(cursor.getLong(0), cursor.getString(1), cursor.getInt(2));
					folderlist.add(f);
				}
			}
			cursor.close();
		}
		return folderlist;
	}

}
