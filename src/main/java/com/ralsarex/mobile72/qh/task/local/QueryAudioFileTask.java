/*
 * Loads the audio tracks of one album from the MediaStore and builds AudioResource items from
 * them. doInBackground takes the album id as its first argument and reads each track's display
 * name, size, modification time and data path, sorted by display name. It returns null both when
 * the query fails and when nothing matches, so callers cannot tell the two apart. getAdapter wraps
 * a list of these items in a SelectAudioListAdapter.
 */
package com.ralsarex.mobile72.qh.task.local;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.data.AudioResource;
import com.ralsarex.mobile72.qh.data.adapter.SelectAudioListAdapter;
import com.ralsarex.mobile72.qh.fragment.resexplorer.QueryLocalResTask;

import java.util.ArrayList;

public class QueryAudioFileTask extends QueryLocalResTask<AudioResource> {

	public QueryAudioFileTask(Context context, View progressLayout,
			TextView emptyTv, AbsListView absListView) {
		super(context, progressLayout, emptyTv, absListView);
	}

	@Override
	protected ArrayList<AudioResource> doInBackground(Long... params) {
		ArrayList<AudioResource> fileList = null;
		String sortOrder = MediaStore.Audio.Media.DISPLAY_NAME;
		// params[0] is the album id, passed as a bound "?" argument. Calling with no arguments
		// throws ArrayIndexOutOfBoundsException.
		Cursor cursor = context.getContentResolver().query(
				Media.EXTERNAL_CONTENT_URI,
				new String[] { Media.DISPLAY_NAME, Media.SIZE,
						Media.DATE_MODIFIED, Media.DATA },
				MediaStore.Audio.Media.ALBUM_ID + "=?",
				new String[] { String.valueOf(params[0]) }, sortOrder);
		if (cursor != null) {
			// An empty cursor is still closed, but fileList stays null instead of becoming an
			// empty list.
			if (cursor.getCount() != 0) {
				fileList = new ArrayList<AudioResource>();
				while (cursor.moveToNext()) {
					// Indexes 0 to 3 follow the projection order (name, size, date modified,
					// path), so reordering the projection means changing these reads too.
					AudioResource audio = new AudioResource(cursor.getString(0),
							cursor.getLong(1), cursor.getLong(2),
							cursor.getString(3));
					fileList.add(audio);
				}
			}
			cursor.close();
		}
		return fileList;
	}

	@Override
	protected ListAdapter getAdapter(Context context,
			ArrayList<AudioResource> list) {
		return new SelectAudioListAdapter(context, list);
	}

}
