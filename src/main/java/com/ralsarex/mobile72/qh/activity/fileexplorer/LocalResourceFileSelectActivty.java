/*
 * Shows one page per checked tab and lets the user pick one local file for upload. Every tab
 * change builds a new fragment, MineFolderFragment for the mine tab and MediaFragment for the
 * rest, and passes the private flag from the launching intent along with a media kind.
 * MediaFragment first fills its list with folders of its kind through a background query task;
 * tapping a folder runs the file query for that folder's bucket into the same list, and tapping a
 * file marks it selected. The upload button returns the selected path and the share flag, then
 * finishes the activity.
 */
package com.ralsarex.mobile72.qh.activity.fileexplorer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.Folder;
import com.ralsarex.mobile72.qh.data.adapter.SelectableFileList;
import com.ralsarex.mobile72.qh.data.adapter.SelectableList;
import com.ralsarex.mobile72.qh.fragment.resexplorer.MineFolderFragment;
import com.ralsarex.mobile72.qh.task.local.QueryAudioFileTask;
import com.ralsarex.mobile72.qh.task.local.QueryAudioFolderTask;
import com.ralsarex.mobile72.qh.task.local.QueryImageFileTask;
import com.ralsarex.mobile72.qh.task.local.QueryImageFolderTask;
import com.ralsarex.mobile72.qh.task.local.QueryVideoFileTask;
import com.ralsarex.mobile72.qh.task.local.QueryVideoFolderTask;

/**
 * Picks the local file the network disk uploads: tabs "my folder" (MineFolderFragment), images,
 * videos and audio (media folders, then their files). Answers RESULT_OK with "RESULT_PATH" and
 * "IS_SHARE", as NetworkDiskListActivity reads them.
 */
public class LocalResourceFileSelectActivty extends SchoolActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * The private flag is handed to every page and decides whether the share checkbox is shown.
	 */
	public static Intent getIntent(Context context, boolean isPrivate) {
		return new Intent(context, LocalResourceFileSelectActivty.class).putExtra(MineFolderFragment.IS_PRIVATE, isPrivate);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_res_select);
		setTitle(R.string.res_select_title);
		RadioGroup tabs = (RadioGroup) findViewById(R.id.res_tabs);
		tabs.setOnCheckedChangeListener(this);
		// The listener is set first, so checking the mine tab here fires onCheckedChanged and
		// loads the first page.
		tabs.check(R.id.res_tab_mine);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each switch replaces the old page with a new one, so returning to a tab runs its queries
		// again.
		Fragment page = checkedId == R.id.res_tab_mine ? new MineFolderFragment() : new MediaFragment();
		Bundle args = new Bundle();
		args.putBoolean(MineFolderFragment.IS_PRIVATE, getIntent().getBooleanExtra(MineFolderFragment.IS_PRIVATE, false));
		// Image maps to 0 and video to 1; any other checked id, the mine tab included, maps to 2.
		args.putInt(MediaFragment.KIND, checkedId == R.id.res_tab_image ? 0 : checkedId == R.id.res_tab_video ? 1 : 2);
		page.setArguments(args);
		getSupportFragmentManager().beginTransaction().replace(R.id.res_content, page).commit();
	}

	/** Media folders of one kind (0 images, 1 videos, 2 audio); a folder opens its files to pick one. */
	public static class MediaFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

		/**
		 * Argument key for the media kind set by onCheckedChanged.
		 */
		static final String KIND = "kind";

		private ListView listView;
		private TextView emptyTv;
		private View progress;
		private View bottomLayout;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Uses the mine-folder layout, so the list, empty text, progress, bottom bar, share
			// checkbox and upload button all come from it.
			View view = inflater.inflate(R.layout.fragment_mine_folder, container, false);
			listView = (ListView) view.findViewById(R.id.list);
			emptyTv = (TextView) view.findViewById(R.id.empty);
			emptyTv.setText(R.string.res_no_media);
			progress = view.findViewById(R.id.progress_layout);
			bottomLayout = view.findViewById(R.id.bottom_layout);
			view.findViewById(R.id.share_check).setVisibility(
					getArguments().getBoolean(MineFolderFragment.IS_PRIVATE) ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.upload_btn).setOnClickListener(this);
			listView.setOnItemClickListener(this);
			// The query tasks get the progress, empty and list views and fill the list themselves.
			int kind = getArguments().getInt(KIND);
			if (kind == 0) {
				new QueryImageFolderTask(getActivity(), progress, emptyTv, listView).execute();
			} else if (kind == 1) {
				new QueryVideoFolderTask(getActivity(), progress, emptyTv, listView).execute();
			} else {
				new QueryAudioFolderTask(getActivity(), progress, emptyTv, listView).execute();
			}
			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The list first holds folders, then the files of one folder, and the item's type
			// tells which stage the tap belongs to.
			Object item = parent.getAdapter().getItem(position);
			if (item instanceof Folder) {
				// The folder's bucket id picks which files the query returns.
				long bucket = ((Folder) item).getBucketId();
				int kind = getArguments().getInt(KIND);
				if (kind == 0) {
					new QueryImageFileTask(getActivity(), progress, emptyTv, listView).execute(bucket);
				} else if (kind == 1) {
					new QueryVideoFileTask(getActivity(), progress, emptyTv, listView).execute(bucket);
				} else {
					new QueryAudioFileTask(getActivity(), progress, emptyTv, listView).execute(bucket);
				}
			} else if (parent.getAdapter() instanceof SelectableList) {
				((SelectableList) parent.getAdapter()).setCurrentSelectedPositiong(position);
				((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
				// The upload bar shows once a file has been selected.
				bottomLayout.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onClick(View v) {
			// The path stays null while the list still shows folders or when no file has been
			// selected.
			String path = listView.getAdapter() instanceof SelectableFileList
					? ((SelectableFileList) listView.getAdapter()).getSelectedFilePath() : null;
			if (path == null) {
				Toast.makeText(getActivity(), "请先选择要上传的文件", Toast.LENGTH_SHORT).show();
				return;
			}
			boolean isPrivate = getArguments().getBoolean(MineFolderFragment.IS_PRIVATE);
			// Non-private uploads are always shared; private ones follow the checkbox, so private
			// and unchecked gives false.
			Intent data = new Intent().putExtra("RESULT_PATH", path).putExtra("IS_SHARE",
					!isPrivate || ((android.widget.CheckBox) getView().findViewById(R.id.share_check)).isChecked());
			// The result goes to whatever started this activity, and finishing it closes every
			// page at once.
			getActivity().setResult(Activity.RESULT_OK, data);
			getActivity().finish();
		}
	}
}
