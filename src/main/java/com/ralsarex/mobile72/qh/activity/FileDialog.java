package com.ralsarex.mobile72.qh.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Browses the folders under START_PATH (not above it). With OPEN a tapped file opens in its
 * viewer; without it the file's path is returned as RESULT_PATH. IS_DOWNED titles the page as the
 * downloaded files; "theme" is the theme to apply.
 */
public class FileDialog extends ListActivity {

	public static final String START_PATH = "START_PATH";
	public static final String OPEN = "OPEN";
	public static final String THEME = "theme";
	public static final String IS_DOWNED = "IS_DOWNED";
	public static final String RESULT_PATH = "RESULT_PATH";

	private File root;
	private File current;
	private final List<File> entries = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		int theme = getIntent().getIntExtra(THEME, 0);
		if (theme != 0) {
			setTheme(theme);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_dialog_main);
		if (getIntent().getBooleanExtra(IS_DOWNED, false)) {
			setTitle(R.string.file_dialog_downed);
		}
		String start = getIntent().getStringExtra(START_PATH);
		root = new File(start != null ? start : "/");
		show(root);
	}

	/** Lists dir: ".." first (below the start folder), then folders, then files, each by name. */
	private void show(File dir) {
		current = dir;
		entries.clear();
		List<String> names = new ArrayList<String>();
		if (!dir.equals(root)) {
			entries.add(dir.getParentFile());
			names.add("../");
		}
		File[] files = dir.listFiles();
		if (files != null) {
			Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
					: a.getName().compareToIgnoreCase(b.getName()));
			for (File f : files) {
				entries.add(f);
				names.add(f.isDirectory() ? f.getName() + "/" : f.getName());
			}
		}
		((TextView) findViewById(R.id.path)).setText(dir.getAbsolutePath());
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		File f = entries.get(position);
		if (f.isDirectory()) {
			show(f);
		} else if (getIntent().getBooleanExtra(OPEN, false)) {
			FileUtil.openfile(this, f);
		} else {
			setResult(RESULT_OK, new Intent().putExtra(RESULT_PATH, f.getAbsolutePath()));
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		if (current.equals(root)) {
			super.onBackPressed();
		} else {
			show(current.getParentFile());
		}
	}
}
