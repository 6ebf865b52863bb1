/*
 * Shows the photos of one album in a three-column pull-to-refresh grid and lets the user upload or
 * delete photos. The album, class and creator ids arrive as intent extras built by getIntent and
 * are read once in handleIntent. Each onResume and each pull-down resets page to 1 and requests
 * the first page, while pull-up requests the page held in page. Results come back through onUpdate
 * keyed by task type, where onSucced builds a new adapter and onMoreSucced appends to it, each
 * advancing page. A long-press on the user's own photos opens showDeleteDialog, and a successful
 * type 243 result reloads the grid.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.activity.base.SchoolGridActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.Image;
import com.ralsarex.mobile72.qh.data.ListImageResult;
import com.ralsarex.mobile72.qh.data.Result;
import com.ralsarex.mobile72.qh.utils.ImageUtils;
import com.ralsarex.mobile72.qh.utils.L;
import com.ralsarex.mobile72.qh.utils.UIUtilities;
import com.ralsarex.mobile72.qh.widget.CustomDialog;
import com.ralsarex.mobile72.qh.widget.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class AlbumViewActivity extends SchoolGridActivity {

	private static final String TAG = "AlbumViewActivity";

	private static final String EXTRAS_CLASS_ID = "extras_class_id";
	private static final String EXTRAS_ALBUM_ID = "extras_album_id";
	private static final String EXTRAS_ALBUM_NAME = "extras_album_name";
	public static final String EXTRAS_ALBUM_TYPE = "album_type";
	private static final String EXTRAS_CREATOR_ID = "creator_id";

	/**
	 * Selects which account id the queries send: 0 sends the class id and 1 the user id, and any
	 * other value makes syncFromNetwork and doGetMore send no request at all.
	 */
	private int Album_Type;
	/**
	 * Id of the album creator taken from the extras; the upload dialog compares it with the
	 * logged-in user to decide whether to add TEMP_ANOTHER_UID.
	 */
	private long uid;

	private long mClassId;
	private long mAlbumId;
	private String mAlbumName;
	/**
	 * Next page number for load-more, reset to 1 before every first-page request and incremented
	 * after every successful response, so after the first page it is 2 and the first pull-up asks
	 * for page 2.
	 */
	int page = 1;
	private CustomDialog mDialog;
	/**
	 * Latest image list taken from a response; doGetMore sends nothing while it is empty.
	 */
	private List<Image> mImages = new ArrayList<Image>();
	private GridImageAdapter mAdapter;
	private Context mContext;
	public static final String TEMP_ANOTHER_UID = "another_uid";

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the first page every time the activity comes to the front, which covers the
		// initial load after onCreate and the refresh after returning from an upload.
		syncFromNetwork();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_album);
		mContext = this;
		// Must run before setTitle so mAlbumName is set; without extras it calls finish, but
		// onCreate still completes the rest of its setup with zero ids and a null name.
		handleIntent();
		initView();
		setTitle(mAlbumName);
		setEmpty(R.string.no_photo);
		setRightTextButton(getString(R.string.upload), mRightButtonClickListener);
	}

	/**
	 * Builds the launch intent; its keys must match the ones handleIntent reads back.
	 */
	public static Intent getIntent(Context from, long classId, long albumId, String albumName, int albumType,
			long uid) {
		Intent intent = new Intent(from, AlbumViewActivity.class);
		intent.putExtra(EXTRAS_CLASS_ID, classId);
		intent.putExtra(EXTRAS_ALBUM_ID, albumId);
		intent.putExtra(EXTRAS_ALBUM_NAME, albumName);
		intent.putExtra(EXTRAS_ALBUM_TYPE, albumType);
		intent.putExtra(EXTRAS_CREATOR_ID, uid);
		return intent;
	}

	private void handleIntent() {
		Bundle args = getIntent().getExtras();
		// Without extras the activity closes and every field keeps its default of 0 or null.
		if (args == null) {
			L.e(this, "no extras");
			finish();
			return;
		}
		mClassId = args.getLong(EXTRAS_CLASS_ID);
		mAlbumId = args.getLong(EXTRAS_ALBUM_ID);
		mAlbumName = args.getString(EXTRAS_ALBUM_NAME);
		Album_Type = args.getInt(EXTRAS_ALBUM_TYPE);
		uid = args.getLong(EXTRAS_CREATOR_ID);
	}

	private void initView() {
		mList.setOnRefreshListener(mRefreshListener);
		mList.setLoadingDrawable(getResources().getDrawable(R.drawable.icon_refresh));
		GridView mGrid = mList.getRefreshableView();
		// Fixed three columns whose widths stretch to fill the grid, with gaps taken from
		// dimension resources truncated to whole pixels.
		mGrid.setNumColumns(3);
		mGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		mGrid.setGravity(Gravity.CENTER);
		int imageSpacingH = (int) getResources().getDimension(R.dimen.album_image_h_gap);
		int imageSpacingV = (int) getResources().getDimension(R.dimen.album_image_v_gap);
		mGrid.setHorizontalSpacing(imageSpacingH);
		mGrid.setVerticalSpacing(imageSpacingV);
	}

	private View.OnClickListener mRightButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showChoseImageDialog();
		}
	};

	private void doGet() {
		// The spinner appears only when an adapter already exists but holds no images; on the very
		// first load mAdapter is still null, so no spinner is shown.
		if (mAdapter != null && mAdapter.isEmpty()) {
			mProgressBar.setVisibility(View.VISIBLE);
		}
		// Both the grid and the empty view stay hidden until onUpdate makes the list visible
		// again.
		mList.setVisibility(View.GONE);
		mEmpty.setVisibility(View.GONE);
		syncFromNetwork();
	}

	private void syncFromNetwork() {
		// 网络获取相册下的所有照片
		page = 1;
		if (Album_Type == 0) {
			getTaskManager().getAlbumImages(getAccount().getClassId(), Album_Type, mAlbumId);
		} else if (Album_Type == 1) {
			getTaskManager().getAlbumImages(getAccount().getUserId(), Album_Type, mAlbumId);
		}

	}

	/**
	 * Pull-down reloads from the first page and pull-up fetches the next page.
	 */
	private PullToRefreshBase.OnRefreshListener2<GridView> mRefreshListener = new PullToRefreshBase.OnRefreshListener2<GridView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
			doGet();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
			doGetMore();
		}
	};

	private void doGetMore() {
		// 获取更多图片
		if (mImages.size() > 0) {
			if (Album_Type == 0) {
				getTaskManager().getAlbumImagesMore(getAccount().getClassId(), Album_Type, mAlbumId, page);
			} else if (Album_Type == 1) {
				getTaskManager().getAlbumImagesMore(getAccount().getUserId(), Album_Type, mAlbumId, page);
			}
		}
	}

	@Override
	public void onUpdate(int taskType, BaseData data, boolean succ) {
		// Type 36 is handled as a first-page result: it ends the refresh animation, hides the
		// spinner and shows the grid before the success or failure branch runs.
		if (taskType == 36) {
			mList.onRefreshComplete();
			mProgressBar.setVisibility(View.GONE);
			mList.setVisibility(View.VISIBLE);
			if (!succ) {
				L.e(this, "onRequestMoreFail");
				onRequestFail(data);
			} else {
				onSucced(data);
			}
		} else if (taskType == 37) {
			mList.onRefreshComplete();
			if (!succ) {
				L.e(this, "onRequestMoreFail");
				onRequestFail(data);
			} else {
				onMoreSucced(data);
			}
		} else if (taskType == 243) {
			if (succ) {
				if (data instanceof Result) {
					syncFromNetwork();
					Result result = (Result) data;
					UIUtilities.showToast(mContext, result.getSummary());
				}
			} else {
				UIUtilities.showToast(mContext, "操作失败");
			}
		}
	}

	private void onSucced(BaseData data) {
		// 初加载
		L.d(this, "onSucced");
		// Advances page so that the next pull-up requests the page after this one.
		page++;
		ListImageResult result = (ListImageResult) data;
		mImages = result.getImages();
		// A fresh adapter replaces the old one, so a reload drops every page that load-more had
		// appended.
		mAdapter = new GridImageAdapter(result.getImages());
		mList.setAdapter(mAdapter);
		showEmpty(mAdapter.isEmpty());
		// Pull-up loading is turned on only when exactly 10 images arrive, which counts as a full
		// page; with fewer images the mode is left unchanged.
		if (mAdapter.getCount() == 10) {
			mList.setMode(PullToRefreshBase.Mode.BOTH);
			mList.setLoadingDrawable(getResources().getDrawable(R.drawable.icon_refresh));
		}
	}

	private void onMoreSucced(BaseData data) {
		// 加载更多
		L.d(this, "onMoreSucced");
		page++;
		ListImageResult result = (ListImageResult) data;
		mImages = result.getImages();
		// New images are appended to the adapter's own list before the grid is told to redraw.
		mAdapter.addAllList(result.getImages());
		mAdapter.notifyDataSetChanged();
		// A response with fewer than 10 images ends paging by allowing only pull-down refresh.
		if (result.getCount() < 10) {
			mList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	private void showChoseImageDialog() {
		mDialog = new CustomDialog(mContext);
		mDialog.setTitle("选择");
		mDialog.setItems(getResources().getStringArray(R.array.takePhoto_method), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The upload goes to an activity matched by this action string, and which is
				// passed as type so the receiver gets the item chosen from takePhoto_method.
				Intent intent = new Intent("com.ralsarex.mobile72.qh.photo.album");
				intent.putExtra("albumid", mAlbumId);
				intent.putExtra("albumname", mAlbumName);
				intent.putExtra("album_type", Album_Type);
				intent.putExtra("type", which);
				// TEMP_ANOTHER_UID is added, as a decimal string, only for album type 1 when the
				// creator is not the logged-in user.
				if (Album_Type == 1) {
					if (uid != getAccount().getUserId()) {
						intent.putExtra(TEMP_ANOTHER_UID, uid + "");
					}
				}
				// Items 0 and 1 both close the dialog and start the upload screen with request
				// code 2; item 2 only closes the dialog.
				switch (which) {
				case 0:
					mDialog.dismiss();
					startActivityForResult(intent, 2);
					break;
				case 1:
					mDialog.dismiss();
					startActivityForResult(intent, 2);
					break;
				case 2:
					mDialog.dismiss();
					break;
				default:
					break;
				}

			}
		});
		mDialog.show();

	}

	/**
	 * Adapter over the image list that recycles row views through ViewHolder tags; image is one
	 * shared field overwritten on each getView call.
	 */
	private class GridImageAdapter extends BaseAdapter {
		private Image image;
		private List<Image> lists;

		public GridImageAdapter(List<Image> lists) {
			this.lists = lists;
		}

		public void clean() {
			lists.clear();
		}

		public void addAllList(List<Image> imgs) {
			lists.addAll(imgs);
		}

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Image getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.album_grid_image_item, null);
				holder = new ViewHolder();
				holder.albumFrameLayout = (FrameLayout) convertView.findViewById(R.id.album_framelayout);
				holder.imageView = (ImageView) convertView.findViewById(R.id.album_item_image);
				holder.countNum = (TextView) convertView.findViewById(R.id.album_item_comment_count_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			image = lists.get(position);

			// Class id of the current account, passed to delete as a string whatever the album
			// type.
			final long classid = SchoolApp.getInstance().getAccountManager().getAccount().getClassId();

			ImageUtils.displayWebImage(image.getUrl_head(), holder.imageView);
			holder.countNum.setText("评论 " + image.getCommentCount());
			// Clears any long-click listener left on a recycled view before deciding whether this
			// photo may be deleted.
			holder.albumFrameLayout.setOnLongClickListener(null);

			// A parent may delete a photo when its username equals the account name; such photos
			// get a blue caption background and a long-click that opens the delete dialog.
			if (isParent()) {
				final long pid1 = image.getPid();
				String uid = image.getUid() + "";
				String usernNameString = image.getUsername();

				if (usernNameString.equals(getAccountName())) {
					holder.countNum.setBackgroundColor(getResources().getColor(R.color.blue_40));
					holder.albumFrameLayout.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							showDeleteDialog(new StringBuilder().append(pid1).toString(), new StringBuilder()
									.append(image.getAid()).toString(), new StringBuilder().append(classid).toString());
							return true;
						}
					});
				} else {
					holder.countNum.setBackgroundColor(getResources().getColor(R.color.gray_bg_40));
				}

			} else if (isTeacher()) {
				final long pid1 = image.getPid();
				long rid = image.getAid();
				String uid = image.getUid() + "";
				String usernNameString = image.getUsername();

				if (uid.equals(getAccountName()) && usernNameString.equals(getAccount().getUserName())) {
					holder.countNum.setBackgroundColor(getResources().getColor(R.color.blue_40));
					holder.albumFrameLayout.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							showDeleteDialog(pid1 + "", new StringBuilder().append(image.getAid()).toString(),
									new StringBuilder().append(classid).toString());
							return true;
						}
					});
				} else {
					holder.countNum.setBackgroundColor(getResources().getColor(R.color.gray_bg_40));
				}
			} else {
				holder.countNum.setBackgroundColor(getResources().getColor(R.color.gray_bg_40));
			}

			holder.albumFrameLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the pager at the tapped position over the whole list; the cast
					// requires lists to be an ArrayList at runtime, otherwise it throws
					// ClassCastException.
					startActivity(ImagePagerActivity.getIntent(mContext, (ArrayList<Image>) lists, mAlbumName,
							position, Album_Type));
				}
			});
			return convertView;

		}

		class ViewHolder {
			ImageView imageView;
			TextView countNum;
			FrameLayout albumFrameLayout;
		}
	}

	/**
	 * 
	 * 删除某个照片
	 */
	public void showDeleteDialog(final String pid, final String aid, final String classid) {

		// Asks for confirmation first: the positive button starts the delete task with every id as
		// a string plus the album type, and the negative button only closes the dialog.
		mDialog = new CustomDialog(mContext);
		mDialog.setTitle("提示");
		mDialog.setMessage("您确定删除照片吗？");

		mDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.e(TAG, "pid ====" + pid);
				Log.e(TAG, "aid ====" + aid);
				Log.e(TAG, "classid ====" + classid);
				getTaskManager().getDeleteAlbumPhotoTask(pid, aid, classid + "", Album_Type + "");
				mDialog.dismiss();
			}
		});
		mDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mDialog.dismiss();
			}
		});
		mDialog.show();

	}

}
