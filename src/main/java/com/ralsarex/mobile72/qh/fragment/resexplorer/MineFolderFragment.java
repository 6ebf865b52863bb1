/*
 * Lists the files from the app's download, image and voice workspace folders so the user can pick
 * one to upload, and returns the pick to the hosting activity as its result. The is_private
 * argument decides whether a share checkbox is offered; without it the upload button is centred
 * and the result always asks to share. Selection lives in the adapter: item clicks set its
 * selected position and reveal the bottom bar, the upload button reads the selected path back, and
 * onResume clears all of it.
 */
package com.ralsarex.mobile72.qh.fragment.resexplorer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.data.adapter.SelectMineFolderListAdapter;
import com.ralsarex.mobile72.qh.data.adapter.SelectableFileList;
import com.ralsarex.mobile72.qh.data.adapter.SelectableList;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class MineFolderFragment extends Fragment {

	/**
	 * Argument key read with getBoolean in onCreateView; a missing key yields false.
	 */
	public static final String IS_PRIVATE = "is_private";

	private SelectMineFolderListAdapter adapter;

	private ListView listView;

	private TextView emptyTv;

	private CheckBox shareCheck;

	private View bottomLayout;

	private Button uploadBtn;

	/**
	 * Keeps only non-directories, so subfolders are neither listed nor searched.
	 */
	private FileFilter mFileFilter = new FileFilter() {

		@Override
		public boolean accept(File file) {
			return !file.isDirectory();
		}
	};

	private Boolean isPrivate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mine_folder, container,
				false);
		// Requires the fragment to be created with an arguments Bundle.
		isPrivate = getArguments().getBoolean(IS_PRIVATE);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView = (ListView) view.findViewById(R.id.list);
		emptyTv = (TextView) view.findViewById(R.id.empty);
		shareCheck = (CheckBox) view.findViewById(R.id.share_check);
		bottomLayout = view.findViewById(R.id.bottom_layout);
		uploadBtn = (Button) view.findViewById(R.id.upload_btn);
		uploadBtn.setOnClickListener(mUploadClickListener);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(mOnItemClickListener);
		emptyTv.setText("我的文件夹内没有文件！");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// listFiles returns null when a folder is missing or unreadable, hence the null checks
		// below. Files are appended in the order downloads, images, then voice, with no sorting.
		File[] downloadFileArray = SchoolApp.getInstance()
				.getWorkspaceDownload().listFiles(mFileFilter);
		File[] imageFileArray = SchoolApp.getInstance().getWorkspaceImages()
				.listFiles(mFileFilter);
		File[] voiceFileArray = SchoolApp.getInstance().getWorkspaceVoice()
				.listFiles(mFileFilter);
		List<File> mineFiles = new ArrayList<File>();
		if (downloadFileArray != null) {
			for (int i = 0; i < downloadFileArray.length; i++) {
				mineFiles.add(downloadFileArray[i]);
			}
		}
		if (imageFileArray != null) {
			for (int i = 0; i < imageFileArray.length; i++) {
				mineFiles.add(imageFileArray[i]);
			}
		}
		if (voiceFileArray != null) {
			for (int i = 0; i < voiceFileArray.length; i++) {
				mineFiles.add(voiceFileArray[i]);
			}
		}
		// With no files, the adapter stays null and only the empty text is shown; onResume and the
		// upload button both tolerate the missing adapter.
		if (mineFiles.size() > 0) {
			adapter = new SelectMineFolderListAdapter(getActivity(), mineFiles);
			listView.setAdapter(adapter);
		} else {
			emptyTv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Position -1 clears the selection, so returning to this screen always starts with nothing
		// picked, the bar hidden and sharing unchecked.
		if (adapter != null) {
			adapter.setCurrentSelectedPositiong(-1);
			adapter.notifyDataSetChanged();
		}
		if (bottomLayout != null) {
			bottomLayout.setVisibility(View.GONE);
		}
		if (shareCheck != null) {
			shareCheck.setChecked(false);
		}
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			bottomLayout.setVisibility(View.VISIBLE);
			// Private uploads let the user choose to share. Otherwise the checkbox is hidden and
			// the button is re-centred; -1 is RelativeLayout.TRUE for these rules.
			if (isPrivate) {
				shareCheck.setVisibility(View.VISIBLE);
			} else {
				shareCheck.setVisibility(View.GONE);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						uploadBtn.getLayoutParams());
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
				uploadBtn.setLayoutParams(layoutParams);
			}
			Adapter adapter = parent.getAdapter();
			if (adapter != null && adapter instanceof SelectableList) {
				((SelectableList) adapter).setCurrentSelectedPositiong(position);
				if (adapter instanceof BaseAdapter) {
					((BaseAdapter) adapter).notifyDataSetChanged();
				}
			}
		}
	};

	private View.OnClickListener mUploadClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			FragmentActivity activity = getActivity();
			Adapter adapter = listView.getAdapter();
			// Returns RESULT_PATH together with IS_SHARE, which is the checkbox state for private
			// uploads and always true otherwise. A null path means nothing was picked, so a toast
			// asks for a selection and the activity stays open.
			if (adapter != null && adapter instanceof SelectableFileList) {
				String selectedPath = ((SelectableFileList) adapter)
						.getSelectedFilePath();
				if (selectedPath != null) {
					Intent data = new Intent();
					data.putExtra("RESULT_PATH", selectedPath);
					if (isPrivate) {
						data.putExtra("IS_SHARE",
								shareCheck.isChecked());
					} else {
						data.putExtra("IS_SHARE", true);
					}
					activity.setResult(Activity.RESULT_OK, data);
					activity.finish();
				} else {
					Toast.makeText(activity, "请先选择要上传的文件", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	};

}
