/*
 * Shows a swipeable full-screen gallery of album images and a sliding drawer holding the comments
 * for the current image. The launcher builds the intent with getIntent, and onCreate reads the
 * image list, starting index and album type back from its extras. Comment requests go through the
 * task manager, and their results come back asynchronously through onUpdate, keyed by a numeric
 * code. Changing page marks the comments stale and clears them, and they are fetched again only
 * when the drawer is next opened. A save button writes the current image to external storage and
 * registers it with the media store.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.Image;
import com.ralsarex.mobile72.qh.data.ListCommentResult;
import com.ralsarex.mobile72.qh.data.adapter.CommentListAdapter;
import com.ralsarex.mobile72.qh.fragment.dialog.ProgressDialogFragment;
import com.ralsarex.mobile72.qh.utils.FileUtil;
import com.ralsarex.mobile72.qh.utils.L;
import com.ralsarex.mobile72.qh.utils.UIUtilities;
import com.ralsarex.mobile72.qh.widget.PullToRefreshBase;
import com.ralsarex.mobile72.qh.widget.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ImagePagerActivity extends SchoolActivity {

	/**
	 * Extra keys shared by getIntent and onCreate, so both must keep using the same constants.
	 */
	private static final String EXTRAS_IMAGES = "extras_images";
	private static final String EXTRAS_POSITION = "extras_position";
	private static final String EXTRAS_ALBUM_NAME = "extras_album_name";

	/**
	 * Bundle key for the pager index across recreation; onSaveInstanceState writes it, and
	 * onCreate prefers it over the position extra.
	 */
	private static final String STATE_POSITION = "state_position";
	
	private int page = 1;
	
	private static final String EXTRAS_ALBUM_TYPE = "album_type";
	
	/**
	 * Packs everything onCreate needs into the intent; the album type is later passed unchanged to
	 * every comment request for the shown images.
	 */
	public static Intent getIntent(Context from, ArrayList<Image> images,
			String albumName, int position, int albumtype) {
		Intent intent = new Intent(from, ImagePagerActivity.class);
		intent.putParcelableArrayListExtra(EXTRAS_IMAGES, images);
		intent.putExtra(EXTRAS_ALBUM_NAME, albumName);
		intent.putExtra(EXTRAS_POSITION, position);
		intent.putExtra(EXTRAS_ALBUM_TYPE, albumtype);
		return intent;
	}
	
	private ArrayList<Image> mImages;

	private ViewPager mViewPager;

	private DisplayImageOptions mOptions;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * Index of the selected page, written only by onPageSelected and read by the save button to
	 * pick which image to download.
	 */
	private int pos;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_pager);

		mContext = this;
		// Without extras there are no images to show, so the activity finishes and none of the
		// views below are wired.
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			L.e(this, "extras is null");
			finish();
		} else {
			
			// Shows the same placeholder drawable for an empty URL and for a failed load, clears
			// the view before each load, caches on disk, and decodes as RGB_565, which uses 2
			// bytes per pixel instead of 4 for ARGB_8888.
			mOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.ajp)
			.showImageOnFail(R.drawable.ajp).resetViewBeforeLoading()
			.cacheOnDisc()
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new FadeInBitmapDisplayer(300)).build();
			
			
			Album_Type  = bundle.getInt(EXTRAS_ALBUM_TYPE);
			mImages = bundle.getParcelableArrayList(EXTRAS_IMAGES);
			int pagerPosition = bundle.getInt(EXTRAS_POSITION, 0);

			// A restored pager index wins over the one in the intent, so rotation keeps the image
			// the user had swiped to.
			if (savedInstanceState != null) {
				pagerPosition = savedInstanceState.getInt(STATE_POSITION);
			}

			setTitle(bundle.getString(EXTRAS_ALBUM_NAME));

			mViewPager = (ViewPager) findViewById(R.id.view_pager);
			final TextView txtCaption = (TextView) findViewById(R.id.caption);
			mViewPager
					.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

						@Override
						public void onPageSelected(int pos) {
							ImagePagerActivity.this.pos = pos;
							mChanged = true;
							if (mAdapter != null) mAdapter.clear();
							if (mEmpty != null && mEmpty.getVisibility() == View.VISIBLE) mEmpty.setVisibility(View.GONE);
							if (mProgressBar != null) mProgressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onPageScrolled(
								int arg0,
								float arg1,
								int arg2) {

						}

						@Override
						public void onPageScrollStateChanged(
								int arg0) {

						}
					});

			mViewPager.setAdapter(new ImagePagerAdapter(mImages));
			mViewPager.setCurrentItem(pagerPosition);
			
			setRightTextButton(getString(R.string.save), new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Requests the large image again through the loader rather than reading the
					// page's view; its cache can satisfy the request, and the bitmap arrives in
					// onLoadingComplete.
					String url_large = mImages.get(pos).getUrl_large();
					imageLoader.loadImage(url_large, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap mBitmap) {
					if (mBitmap != null) {
						try {
							FileUtil.checksdfilepath(FileUtil.PHOTO);
							// The file name is the current time down to the second plus .jpg, so
							// saves in different seconds get distinct names.
							SimpleDateFormat day = new SimpleDateFormat("yyMMddHHmmss");
							 
						    String datetime = day.format(new Date());
							
							File file = new File(FileUtil.PHOTO,
									datetime + ".jpg");
							FileOutputStream out = new FileOutputStream(file);
							
							try {
								// The stream is flushed only when compression succeeds, but the
								// finally block closes it in every case.
								if (mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
									out.flush();
								}
							} finally {
								out.close();
							}
							
							try {
								// Inserts a copy into the system image store, and the broadcast
								// below asks the media scanner to index the saved file so gallery
								// apps can see it.
								MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), datetime + ".jpg", null);
								} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
							sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://" + file.getAbsolutePath()))); 
							UIUtilities.showToast(ImagePagerActivity.this, "图片已保存到" + FileUtil.PHOTO);
							
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					}
					});
				}
			});
			
			
			mDrawer = (SlidingDrawer) findViewById(R.id.drawer);
			mCommentEdit = (EditText) findViewById(R.id.input_comment);
			mSubmitBtn = (Button) findViewById(R.id.send_btn);
			mSubmitBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					doAddComment();
				}
			});
			// The caption is set once, from the starting image, here in onCreate.
			Image image = mImages.get(pagerPosition);
			txtCaption.setText("描述：" + (image.getCaption() == null ? "" : image.getCaption()));
			
			mList = (PullToRefreshListView) findViewById(R.id.base_pull_list);
			mList.setLoadingDrawable(getResources().getDrawable(R.drawable.icon_refresh));
			mList.setOnRefreshListener(mOnRefreshListener);
			mEmpty = (TextView) findViewById(android.R.id.empty);
			mProgressBar = findViewById(R.id.progress_container);
			handle = (TextView) findViewById(R.id.handle);
			
			// Opening the drawer is what triggers the first comment load, because mChanged starts
			// true.
			mDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
				
				@Override
				public void onDrawerOpened() {
					handle.setText(R.string.push_up_see_more_comment);
					onOpened();
				}
			});
			
			mDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
				
				@Override
				public void onDrawerClosed() {
					handle.setText(R.string.pull_up_see_more_comment);
				}
			});
			
			mAdapter = new CommentListAdapter(this);
			mList.setAdapter(mAdapter);
			mEmpty.setText(R.string.no_comment);
		}
	}

	private CommentListAdapter mAdapter;
	private EditText mCommentEdit;
	private Button mSubmitBtn;
	private View mProgressBar;
	private PullToRefreshListView mList;
	private TextView mEmpty;
	/**
	 * True when the shown comments no longer match the current page; it starts true so the first
	 * drawer open fetches.
	 */
	private boolean mChanged = true;
	private SlidingDrawer mDrawer;
	private Context mContext; 
	private TextView handle;
	private int Album_Type;
	/**
	 * Pulling down reloads the first page of comments, and pulling up appends older ones.
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			doGet();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			doGetMore();
		}
	};
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_POSITION, mViewPager.getCurrentItem());
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mDrawer.isOpened()) {
				mDrawer.close();
				ret = true;
			} else {
				ret = super.onKeyDown(keyCode, event);
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Skips the network call when the drawer is reopened on the same image.
	 */
	private void onOpened() {
		if (mChanged) {
			mChanged = false;
			doGet();
		}
	}
	
	/**
	 * Reads the image from the pager rather than from pos, shows the spinner only when nothing is
	 * listed yet, and hides the list until onUpdate with code 38 shows it again.
	 */
	private void doGet() {
		int pos = mViewPager.getCurrentItem();
		Image image = mImages.get(pos);
		if (mAdapter.isEmpty()) {
			mProgressBar.setVisibility(View.VISIBLE);
		}
		mList.setVisibility(View.GONE);
		mEmpty.setVisibility(View.GONE);
		page = 1;
		getTaskManager().getImageComments(image.getPid(), image.getAid(),Album_Type);
	}
	
	private void doGetMore() {
		int pos = mViewPager.getCurrentItem();
		Image image = mImages.get(pos);
		FileUtil.loadUser(getFilesDir() + "/user");
		// Passes the adapter's smallest comment id as the cursor, so the server returns only
		// comments older than those already listed.
		getTaskManager().getImageCommentsMore(image.getPid(), image.getAid(), mAdapter.getMinId(),Album_Type);
	}
	
	private void doAddComment() {
		String content = mCommentEdit.getEditableText().toString();
		// Blank input only shows a toast. Otherwise a progress dialog is shown, and onUpdate with
		// code 40 dismisses it whether the request fails or succeeds.
		if (TextUtils.isEmpty(content)) {
			UIUtilities.showToast(this, R.string.comment_content_null);
		} else {
			showDialog(SendingDialogFragment.class);
			int pos = mViewPager.getCurrentItem();
			Image image = mImages.get(pos);
			getTaskManager().addImageComment(image.getPid(), content, getAccount().getUserName(),Album_Type,String.valueOf(getAccount().getUserId()));
			mCommentEdit.setText("");
		}
	}

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		// 38: comments loaded, 39: more comments loaded, 40: comment added
		if (what == 38) {
			// Both the refresh header and the spinner must be reset before branching, or a failed
			// request would leave them spinning.
			mList.onRefreshComplete();
			mProgressBar.setVisibility(View.GONE);
			mList.setVisibility(View.VISIBLE);
			if (!successed) {
				onRequestFail(data);
			} else {
				onSucced(data);
			}
		} else if (what == 39) {
			mList.onRefreshComplete();
			if (!successed) {
				onRequestFail(data);
			} else {
				onMoreSucced(data);
			}
		} else if (what == 40) {
			dismissDialog(SendingDialogFragment.class);
			if (!successed) {
				onRequestFail(data);
			} else {
				onCommentSucced();
			}
		}
	}
	
	private void onSucced(BaseData data) {
		L.d(this, "onSucced");
		page ++;
		ListCommentResult result = (ListCommentResult) data;
		mAdapter.add(result.getComments(), false);
		// A full page of exactly 10 comments implies there may be more, so pull-up loading is
		// enabled; a shorter page leaves the mode unchanged.
		if (result.getCount() == 10) {
			mList.setMode(PullToRefreshBase.Mode.BOTH);
		}
		if (mAdapter.isEmpty()) {
			mEmpty.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Appends older comments. For example, after a first page of 10 a load returning 7 switches
	 * the list to pull-down only, because a short page means the end was reached.
	 */
	private void onMoreSucced(BaseData data) {
		L.d(this, "onMoreSucced");
		page ++;
		ListCommentResult result = (ListCommentResult) data;
		mAdapter.add(result.getComments(), true);
		if (result.getCount() < 10) {
			mList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	/**
	 * Reloads from the first page so the new comment appears in the list.
	 */
	private void onCommentSucced() {
		UIUtilities.showToast(this, R.string.comment_succed);
		doGet();
	}

	/**
	 * Public and static so the framework can recreate the dialog fragment after a configuration
	 * change.
	 */
	public static class SendingDialogFragment extends ProgressDialogFragment {
		@Override
		protected String getMessage() {
			return getString(R.string.sending_comment);
		}
	}
	
	/**
	 * Builds one page view per image on demand and returns that view itself as the page key, which
	 * isViewFromObject relies on.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		private ArrayList<Image> images;
		private LayoutInflater inflater;

		ImagePagerAdapter(ArrayList<Image> images) {
			this.images = images;
			inflater = getLayoutInflater();
			
		}
		
		
		

		/**
		 * Removes the page view that instantiateItem added once the pager drops it from its
		 * offscreen range.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
				((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			return images.size();
		}

		

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Inflates without attaching, because the view is added to the pager explicitly below.
			View imageLayout = inflater.inflate(R.layout.image_pager_item,
					view, false);

			final ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);
			Image image = images.get(position);
			imageLoader.displayImage(image.getUrl_large(),
					imageView,mOptions,new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri,
								View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							// Maps each loader failure type to a toast message and shows the
							// placeholder as the view's background before hiding the spinner.
							String message = null;
							switch (failReason.getType()) {
							case IO_ERROR:
								message = "图片无法加载";
								break;
							case DECODING_ERROR:
								message = "Image can't be decoded";
								break;
							case NETWORK_DENIED:
								message = "Downloads are denied";
								break;
							case OUT_OF_MEMORY:
								message = "Out Of Memory error";
								break;
							case UNKNOWN:
								message = "Unknown error";
								break;
							}
							imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ajp));
							Toast.makeText(ImagePagerActivity.this, message,
									Toast.LENGTH_SHORT).show();
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						}
					});

			((ViewPager) view).addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			
		}

		@Override
		public Parcelable saveState() {
			// The pager keeps no adapter state of its own; the current index is restored through
			// STATE_POSITION instead.
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}
	}
}
