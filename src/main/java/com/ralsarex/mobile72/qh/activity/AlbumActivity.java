/*
 * Shows the account's albums in a three-column pull-to-refresh grid, and lets the user open, pick,
 * create or delete an album. Each resume first fills the grid from the local data source and then,
 * when the network is up, requests the first page from the server. Server pages arrive through
 * onUpdate, are written to local storage by SaveTask and read back by LoadTask into a fresh
 * adapter, so the grid is drawn from storage rather than straight from the response. The page
 * field is shared by the pull-down and pull-up paths: a full sync resets it to 1 and each
 * successful page advances it. Before starting a load, save or first-load task, any unfinished
 * task of the same kind is cancelled, so its late result is not applied.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolGridActivity;
import com.ralsarex.mobile72.qh.data.Album;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.ListAlbumResult;
import com.ralsarex.mobile72.qh.data.Result;
import com.ralsarex.mobile72.qh.fragment.dialog.ProgressDialogFragment;
import com.ralsarex.mobile72.qh.task.network.AddAlbumTask;
import com.ralsarex.mobile72.qh.utils.FileUtil;
import com.ralsarex.mobile72.qh.utils.ImageUtils;
import com.ralsarex.mobile72.qh.utils.L;
import com.ralsarex.mobile72.qh.utils.UIUtilities;
import com.ralsarex.mobile72.qh.widget.CustomDialog;
import com.ralsarex.mobile72.qh.widget.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends SchoolGridActivity {
	private final static String TAG = "AlbumActivity";

	/**
	 * Set by getSelectModeIntent. When the launching intent carries it, tapping an album returns
	 * that album's id and the class id as the result instead of opening it.
	 */
	private static final String ACTION_SELECT_MODE = "action_select_mode";

	private AlbumListAdapter mAdapter;

	private EditText mAlbumNameEdit;

	private SaveTask mSaveTask;

	private LoadTask mLoadTask;

	private FirstLoadTask mFirstLoadTask;
	
	private CustomDialog mDialog;
	
	/**
	 * Next page number for a pull-up request. For example, after one full sync and one pull-up
	 * have both succeeded, it is 3.
	 */
	private int page=1;
	/**
	 * Read from the "album_type" extra in init. 0 loads class albums by class id and 1 loads
	 * personal albums by user id. Any other value, including the default -1, leaves the title
	 * unchanged and sends no album request.
	 */
	private int Album_Type=-1;
	private Context mContext;

	public static Intent getSelectModeIntent(Context from) {
		Intent intent = new Intent(from, AlbumActivity.class);
		intent.setAction(ACTION_SELECT_MODE);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album);
		mContext=this;
		setEmpty(getString(R.string.no_album));

		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only after onCreate, so returning from AlbumViewActivity
		// reloads local data and syncs again.
		firstLoad();
	}

	private void init() {
		Intent intent=getIntent();
		Album_Type=intent.getIntExtra("album_type", Album_Type);
		Log.e(TAG, "Album_Type : " + Album_Type);
		if(Album_Type==0){
			setTitle(R.string.album_name);
		}else if(Album_Type==1){
			setTitle(R.string.personal_album);
		}
		mList.setOnRefreshListener(mRefreshListener);
		mList.setLoadingDrawable(getResources().getDrawable(R.drawable.icon_refresh));
		mList.getRefreshableView().setNumColumns(3);

		mAdapter = new AlbumListAdapter(this);
		mList.setAdapter(mAdapter);
		setEmpty(R.string.no_album);
	}

	private void onClassChanged() {
		mAdapter.clear();
		firstLoad();
	}
	
	private View.OnClickListener mOnRightClck = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		createAlbum();
		}
	};
	
	private void createAlbum(){
		if (mDialog == null) {
			mDialog = new CustomDialog(this);
			mDialog.setTitle(R.string.create_album);
			mDialog.setCustomView(R.layout.create_album_layout);
			mDialog.setPositiveButton(R.string.ok, mAddAlbumListener);
			mDialog.setNegativeButton(R.string.cancel, null);

			mAlbumNameEdit = (EditText) mDialog.findViewById(R.id.input_album_name);
		} else {
			if (mAlbumNameEdit != null) {
				mAlbumNameEdit.setText("");
			}
		}

		mDialog.show();
	}


	private void doCreateAlbum(){
		// mAlbumNameEdit is assigned when createAlbum first builds its dialog, and this is reached
		// from that dialog's positive button.
		String albumName = mAlbumNameEdit.getEditableText().toString();
		if(TextUtils.isEmpty(albumName)){
			UIUtilities.showToast(this, R.string.album_name_null);
		}else{
			// The sending dialog stays up until onUpdate handles the creation response. Cancelling
			// it stops AddAlbumTask through the task manager instead.
			showDialog(SendingDialogFragment.class);
			getTaskManager().createAlbum(albumName, getAccount().getClassId(),
					getAccount().getUserName());
		}
	}

	/**
	 * Dispatches server responses by request code, and the numeric codes are matched as they
	 * stand. First-page and further-page responses both end the refresh spinner before success or
	 * failure handling. The creation response dismisses the sending dialog. In the last branch,
	 * success triggers a full resync and shows the summary only when the payload is a Result.
	 */
	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		if (what == 34) {
			onSyncEnd();
			if (!successed) {
				L.e(this, "onRequestFail");
				onRequestFail(data);
			} else {
				onSyncSucced(data);
			}
		} else if (what == 35) {
			mList.onRefreshComplete();
			if (!successed) {
				L.e(this, "onRequestMoreFail");
				onRequestFail(data);
			} else {
				onSyncMoreSucced(data);
			}
		} else if (what == 51) {
			dismissDialog(SendingDialogFragment.class);
			if (!successed) {
				L.e(this, "onCreateAlbumFail");
				onRequestFail(data);
			} else {
				
				onCreateAlbumSucced();
			}
		}else if (what == 242) {
			if(successed){
				if (data instanceof Result) {
					syncFromNetwork();
					Result result = (Result) data;
					UIUtilities.showToast(mContext,result.getSummary());
				}
			}else{
				UIUtilities.showToast(mContext,"操作失败");
			}
		}

	}

	private void firstLoad() {
		L.d(this, "firstLoad");
		// A cancelled task skips its onPostExecute work, so only the newest first load fills the
		// adapter.
		if (mFirstLoadTask != null && mFirstLoadTask.getStatus() != AsyncTask.Status.FINISHED) {
			mFirstLoadTask.cancel(true);
		}
		mFirstLoadTask = new FirstLoadTask();
		mFirstLoadTask.execute();
	}

	private boolean isShouldSync() {
		// shouldSync returns true, so syncing depends only on network availability. The return
		// value tells FirstLoadTask whether a server response is still coming before it decides on
		// the empty view.
		if (isNetworkAvailable() && shouldSync()) {
			syncFromNetwork();
			return true;
		} else {
			return false;
		}
	}

	private boolean shouldSync() {
		return true;
	}

	/**
	 * 同步数据
	 */
	private void syncFromNetwork() {
		L.d(this, "syncFromNetwork");
		showProgressIfNeed();
		FileUtil.loadUser(getFilesDir() + "/user");
		// A full sync restarts paging. Once this response succeeds, the next pull-up asks for page
		// 2.
		page=1;
		if(Album_Type==0){
			getTaskManager().getAlbumes(getAccount().getClassId(),
					Album_Type);	
		}else if(Album_Type==1){
			getTaskManager().getAlbumes(getAccount().getUserId(), Album_Type);
		}
		
	}

	private void showProgressIfNeed() {
		// Acts only when nothing is shown yet. A pull-down on a filled grid keeps the items
		// visible under the refresh header.
		if (mAdapter.isEmpty()) {
			mProgressBar.setVisibility(View.VISIBLE);
			mEmpty.setVisibility(View.GONE);
			mList.setVisibility(View.GONE);
		}
	}

	private void onSyncEnd() {
		if (mList.getVisibility() != View.VISIBLE) {
			mList.setVisibility(View.VISIBLE);
		}
		mList.onRefreshComplete();
		if (mProgressBar.getVisibility() != View.GONE) {
			mProgressBar.setVisibility(View.GONE);
		}
		if (mList.getVisibility() != View.VISIBLE) {
			mList.setVisibility(View.VISIBLE);
		}
	}

	private void onSyncSucced(BaseData data) {
		L.d(this, "onSyncSucced");
		page++;
		ListAlbumResult result=(ListAlbumResult)data;
		if (result.getAlbums()!= null) {
			// A first page of exactly 10 albums enables pull-up loading with Mode.BOTH. Any other
			// count leaves the current mode in place.
			if(result.getCount()==10){
				mList.setMode(PullToRefreshBase.Mode.BOTH);
				mList.setLoadingDrawable(getResources().getDrawable(R.drawable.icon_refresh));
				}
			// Passes append as false, while the further-page path passes true for the same store.
			saveToLocal(result.getAlbums(), false);
		}
	}
	private void syncMoreFromNetwork() {
		L.d(this, "syncFromNetwork");
		// Uses the same owner-id choice as syncFromNetwork and the page number left by the last
		// success. It shows no progress view.
		if(Album_Type==0){
			getTaskManager().getAlbumesMore(getAccount().getClassId(),
					Album_Type,page);	
		}else if(Album_Type==1){
			getTaskManager().getAlbumesMore(getAccount().getUserId(), Album_Type,page);
		}
		
		
	}
	private void onSyncMoreSucced(BaseData data) {
		L.d(this, "onSyncMoreSucced");
		page++;
		ListAlbumResult result=(ListAlbumResult)data;
		// An empty or null page stores nothing, but page has already advanced.
		if (result.getCount()>0&&result.getAlbums()!= null) {
			saveToLocal(result.getAlbums(), true);
			
		}
		// A short page, for example 4 albums, switches the grid back to pull-down only, so no
		// further pages are requested. A page of 10 keeps pull-up on.
		if(result.getCount()<10){
			mList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			mList.setLoadingDrawable(getResources().getDrawable(R.drawable.icon_refresh));
			}
	}

	private void saveToLocal(List<Album> data, boolean append) {
		L.d(this, "saveToLocal");
		if (mSaveTask != null && mSaveTask.getStatus() != AsyncTask.Status.FINISHED) {
			mSaveTask.cancel(true);
		}
		mSaveTask = new SaveTask(data, append);
		// If the insert succeeds, SaveTask calls loadFromLocal, and the grid is redrawn from
		// storage.
		mSaveTask.execute();
	}

	private void loadFromLocal() {
		L.d(this, "loadFromLocal");
		if (mLoadTask != null && mLoadTask.getStatus() != AsyncTask.Status.FINISHED) {
			mLoadTask.cancel(true);
		}
		mLoadTask = new LoadTask();
		mLoadTask.execute();
	}

	private void onCreateAlbumSucced() {
		mDialog.dismiss();
		mAlbumNameEdit.setText("");
		UIUtilities.showToast(this, R.string.create_album_succed);
		// Resyncs so the new album is fetched from the server, stored and shown.
		syncFromNetwork();
	}

	private DialogInterface.OnClickListener mAddAlbumListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			doCreateAlbum();
		}
	};

	private PullToRefreshBase.OnRefreshListener2<GridView> mRefreshListener = new PullToRefreshBase.OnRefreshListener2<GridView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
			syncFromNetwork();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
			syncMoreFromNetwork();
		}
	};

	/**
	 * Grid adapter over an in-memory album list. add replaces the whole list rather than appending
	 * to it.
	 */
	private class AlbumListAdapter extends BaseAdapter {
		private static final String TAG = "AlbumListAdapter";
		public static final int NO_DATA = -1;
		private List<Album> mAlbums = new ArrayList<Album>();
		private LayoutInflater mLayoutInflater;

		public AlbumListAdapter(Context context) {
			mLayoutInflater = LayoutInflater.from(context);
		}

		public void clear() {
			mAlbums.clear();
			notifyDataSetChanged();
		}

		public void add(List<Album> data) {
			mAlbums.clear();
			mAlbums.addAll(data);
			notifyDataSetChanged();
		}

		public long getMinId() {
			// Returns the aid of the last item, or NO_DATA (-1) when the list is empty.
			return mAlbums.size() > 0 ? getItem(getCount() - 1).getAid() : NO_DATA;
		}

		@Override
		public int getCount() {
			return mAlbums.size();
		}

		@Override
		public Album getItem(int position) {
			return mAlbums.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and caches child views only for a new cell. Recycled cells reuse the holder
			// kept in the tag.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.album_grid_cover_item, parent, false);
				holder = new ViewHolder();
				holder.ablumFrameLayout=(FrameLayout)convertView.findViewById(R.id.album_fl);
				holder.imageView = (ImageView) convertView.findViewById(R.id.album_cover_image);
				holder.nameView = (TextView) convertView.findViewById(R.id.album_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final Album album = getItem(position);
			
			// The owner uid is turned into a string so it can be compared with the account name or
			// user id below.
			final String uid=album.getUid()+"";
			final long aid=album.getAid();
			final String userid=getAccount().getUserId()+"";
			final long classid=getAccount().getClassId();
			

			ImageUtils.displayWebImage(album.getUrl(), holder.imageView);
			holder.nameView.setText(album.getName() + " (" + album.getSize() + ")");

			// a recycled view may still carry the delete action of another album
			holder.ablumFrameLayout.setOnLongClickListener(null);
			holder.nameView.setBackgroundColor(getResources().getColor(R.color.gray_bg_40));
			// The album with this fixed name never gets the owner highlight or a delete action;
			// instead its name text turns white.
			if (!album.getName().equals("默认相册")) {
				// A teacher owns an album when its uid string equals the account name, and a
				// parent when it equals the user id. Only owned albums get a blue name background
				// and a long-press delete prompt.
				if (isTeacher()) {
					if (uid.equals(getAccount().getAccountName())) {
						holder.nameView.setBackgroundColor(getResources().getColor(R.color.blue_40));
						holder.ablumFrameLayout.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View view) {
								showDeleteDialog(aid+"",classid+"");
								return true;
							}
						});
					}
				} else if (isParent()) {
					if (uid.equals(userid)) {
						holder.nameView.setBackgroundColor(getResources().getColor(R.color.blue_40));
						holder.ablumFrameLayout.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View view) {
								showDeleteDialog(aid+"",classid+"");
								return true;
							}
						});
					}
				}
			} else {
				holder.nameView.setTextColor(getResources().getColor(R.color.white));
			}
			
			

			holder.ablumFrameLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The action of the intent that launched this activity decides what a tap
					// does.
					String action = getIntent().getAction();
					if (ACTION_SELECT_MODE.equals(action)) {
						long albumId = album.getAid();
						long classId = getAccount().getClassId();
						Intent data = new Intent();
						data.putExtra("album_id", albumId);
						data.putExtra("class_id", classId);
						setResult(RESULT_OK, data);
						finish();

					} else if ("com.ralsarex.mobile72.qh.photo.selectalbum".equals(action)) {
						Intent intent = new Intent();
						intent.putExtra("album", album);
						setResult(RESULT_OK, intent);
						finish();

					} else {
						// Default mode opens the album with the class id, album id, name,
						// Album_Type and owner uid.
						startActivity(AlbumViewActivity.getIntent(AlbumActivity.this,
								getAccount().getClassId(), album.getAid(), album.getName(),
								Album_Type,album.getUid()));
					}
				}
			});

			return convertView;
		}

		class ViewHolder {
			FrameLayout ablumFrameLayout;
			ImageView imageView;
			TextView nameView;
		}

		private void showDeletedDialog(View v){
			
		}

	}

	private class FirstLoadTask extends AsyncTask<Void, Void, List<Album>> {

		@Override
		protected List<Album> doInBackground(Void... params) {
			// Reads the cached albums for the account name and class id, the same query LoadTask
			// uses.
			return getDataSource().getAlbums(getAccountName(),
					getAccount().getClassId());
		}

		@Override
		protected void onPreExecute() {
			mProgressBar.setVisibility(View.VISIBLE);
			mList.setVisibility(View.GONE);
			mAdapter.clear();
		}

		@Override
		protected void onPostExecute(List<Album> result) {
			if (!isCancelled()) {
				mAdapter.clear();
				mList.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.GONE);
				mAdapter.add(result);
				// isShouldSync starts the network sync itself. The empty view is set here only
				// when no sync starts; otherwise the response path decides it.
				if (!isShouldSync()) {
					showEmpty(mAdapter.isEmpty());
				}
			}
		}
	}

	private class LoadTask extends AsyncTask<Void, Void, List<Album>> {

		@Override
		protected List<Album> doInBackground(Void... params) {
			return getDataSource().getAlbums(getAccountName(),
					getAccount().getClassId());
		}

		@Override
		protected void onPostExecute(List<Album> result) {
			if (!isCancelled()) {
				// Builds a new adapter and sets it on the grid, so from here on mAdapter refers to
				// this instance.
				mAdapter = new AlbumListAdapter(mContext);
				mAdapter.add(result);
				mList.setAdapter(mAdapter);
				showEmpty(mAdapter.isEmpty());
			}
		}
	}

	private class SaveTask extends AsyncTask<Void, Void, Boolean> {
		private List<Album> mData;
		private boolean mAppend;

		public SaveTask(List<Album> data, boolean append) {
			mData = data;
			mAppend = append;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return getDataSource().insertAlbums(getAccountName(), getAccount().getClassId(), mData,
					mAppend);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Reloads only when the insert reports success. Otherwise the grid keeps its current
			// contents.
			if (result) {
				loadFromLocal();
			}
		}
	}
	
	
	/**
	 * 显示删除相册的提示窗口
	 */
	public void showDeleteDialog(final String id,final String classid) {
			// Builds a new dialog on each call and stores it in mDialog, replacing any dialog held
			// there, including the create-album one.
			mDialog = new CustomDialog(mContext);
			mDialog.setTitle("提示");
			mDialog.setMessage("删除相册的同时也会将相册所有内容一起删除，您确定删除相册吗？");
			mDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Sends the album id, class id and Album_Type, all as strings.
					getTaskManager().getDeleteAlbumTask(id,classid,Album_Type+"");
					mDialog.dismiss();
				}
			}) ;

			mDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					mDialog.dismiss();
				}
			});
			mDialog.show();
	}

	/**
	 * Progress dialog shown while an album is being created. Cancelling it stops any running
	 * AddAlbumTask through the task manager.
	 */
	public static class SendingDialogFragment extends ProgressDialogFragment {
		@Override
		protected String getMessage() {
			return getString(R.string.sending);
		}

		@Override
		protected void onCancel() {
			mTaskManager.stopTask(AddAlbumTask.class);
		}
	}
}
