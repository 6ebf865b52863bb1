/*
 * Shows a pull-to-refresh list of dynamics: rows are loaded first from the local database and then
 * refreshed from the network through the task manager. onUpdate receives two kinds of result. Code
 * 202 is the latest page and code 208 is a following page; both are stored in the data source
 * before the list is rebuilt. Each row can show up to three images and one voice attachment.
 * Tapping the voice button downloads the file on a new thread through FileHelper, which is built
 * with mhandler. When mhandler gets message 3, it plays the file named by voideName and starts a
 * 500 ms timer that animates the voice icon. voideName and ant_imageView are written by the
 * download thread and read by mhandler.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.Dynamic;
import com.ralsarex.mobile72.qh.data.Image;
import com.ralsarex.mobile72.qh.data.ListDynamicResult;
import com.ralsarex.mobile72.qh.data.RemoteErrorData;
import com.ralsarex.mobile72.qh.im.FileHelper;
import com.ralsarex.mobile72.qh.tools.speex.recorder.SpeexPlayer;
import com.ralsarex.mobile72.qh.utils.ImageUtils;
import com.ralsarex.mobile72.qh.utils.L;
import com.ralsarex.mobile72.qh.widget.PullToRefreshBase;
import com.ralsarex.mobile72.qh.widget.PullToRefreshListView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DynamicListActivity extends SchoolActivity {

	/**
	 * Intent extra key; when true the list starts with pull-up paging enabled.
	 */
	private static final String HAVE_MORE = "have_more";
	private DynamicAdapter mAdapter;
	private PullToRefreshListView mListView;
	protected TextView mEmpty;
	protected View mProgressBar;

	private ArrayList<Dynamic> mDynamics = new ArrayList<Dynamic>();

	/**
	 * haveMore sets the initial pull-up mode, and needsync decides whether a network refresh
	 * follows the first local load.
	 */
	public static Intent getIntent(Context context, boolean haveMore, boolean needsync) {
		Intent intent = new Intent(context, DynamicListActivity.class);
		intent.putExtra(HAVE_MORE, haveMore);
		intent.putExtra(NEED_SYNC_ONCREATE, needsync);
		return intent;
	}

	public static final String NEED_SYNC_ONCREATE = "need_sync_oncreate";
	/**
	 * Read in onCreate and passed to loadData as its firstLoad flag.
	 */
	private boolean needsyncOncreate;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer first stops its thread from posting animation frames once the
		// activity is gone.
		stopTimer();
		super.onDestroy();
	}
	TimerTask mTimerTask = null;
	private FileHelper fileHelper;
	/**
	 * Created as a field, so it is bound to the thread that builds the activity, normally the main
	 * thread. On what 3 it ends any current playback and plays the file at voideName. It then
	 * animates ant_imageView with inOrOut 1. Any exception is printed and swallowed, so a bad file
	 * leaves the icon unchanged.
	 */
	public Handler mhandler = new Handler() {
		

		public void handleMessage(Message msg) {
			switch (msg.what) {

			// 收到消息后播放已下载的语音并开始播放动画
			case 3:
				try {
					if (splayer != null) {
						splayer.endPlay();
					}
					splayer = new SpeexPlayer(voideName);
					splayer.startPlay();
					playAudioAnimation(ant_imageView, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:

			}
			super.handleMessage(msg);

		}
	};

	/**
	 * splayer is replaced on each play; voideName and ant_imageView hold the last download's
	 * target, so a later tap overwrites them before an earlier download finishes.
	 */
	private SpeexPlayer splayer;
	private ImageView ant_imageView;
	private String voideName;

	/**
	 * 点击后在线程中下载语音文件
	 */
	class PlayInAudioListener implements View.OnClickListener, Runnable {

		/**
		 * Holds one or two entries, and with two the second is the URL; rows built in getView
		 * always pass a single entry.
		 */
		String[] m_msg;
		ImageView imageView;

		public PlayInAudioListener(String[] msg, ImageView view) {
			m_msg = msg;
			imageView = view;
		}

		@Override
		public void run() {
			String fileUrl;
			if (m_msg.length == 2) {
				fileUrl = m_msg[1];
			} else {
				fileUrl = m_msg[0];
			}
			Log.e("", "=======TYPE_IN_AUDIO======voideName==============：" + fileUrl);
			String fileURL = URLDecoder.decode(fileUrl);
			L.i("***********download_fileurl**************", "" + fileURL);
			String name = fileURL.substring(fileURL.lastIndexOf("/") + 1);
			Log.e("", "=======TYPE_IN_AUDIO======voideName==============：" + name);
			Log.e("", "=======getWorkspaceVoide=============：" + mApp.getWorkspaceVoice().getAbsolutePath());
			voideName = mApp.getWorkspaceVoice().getAbsolutePath() + "/" + name;
			ant_imageView = imageView;
			fileHelper.down_file(fileURL, mApp.getWorkspaceVoice().getAbsolutePath(), name);
		}

		@Override
		public void onClick(View v) {
			// Each click starts a fresh thread, so repeated taps start repeated downloads.
			new Thread(this).start();

		}
	}

	/**
	 * Animation frame counter shared with the timer task; it cycles through 0, 1 and 2.
	 */
	int index = 1;
	Timer mTimer = null;
	AudioAnimationHandler audioAnimationHandler = null;

	/**
	 * Stops any earlier timer and sends 3 to the previous icon's handler so that icon falls back
	 * to its resting frame. A new handler is then built for this icon, and every 500 ms the task
	 * checks splayer. While it plays, frames cycle; once it stops, the resting frame is shown.
	 */
	private void playAudioAnimation(final ImageView imageView, final int inOrOut) {
		stopTimer();
		mTimer = new Timer();
		if (null != audioAnimationHandler) {
			Message msg = new Message();
			msg.what = 3;
			audioAnimationHandler.sendMessage(msg);
		}
		audioAnimationHandler = new AudioAnimationHandler(imageView, inOrOut);

		mTimerTask = new TimerTask() {
			public boolean hasPlayed = false;

			@Override
			public void run() {
					if (splayer.isAlive()) {
						// hasPlayed一个布尔值，防止第一时间还没开始播放，误认为播放暂停，所以增加布尔值过滤第一次播放情况
						hasPlayed = true;
						// Pre-increment then modulo: 1 becomes 2, 2 becomes 0, 0 becomes 1, so
						// frames repeat 2, 0, 1.
						index = ++index % 3;
						Message msg = new Message();
						msg.what = index;
						audioAnimationHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 3;
						audioAnimationHandler.sendMessage(msg);
						// Before playback has been seen alive, the timer keeps ticking and only
						// keeps repainting the resting frame.
						if (hasPlayed) {
							stopTimer();
						}
					}
			}

		};
		mTimer.schedule(mTimerTask, 0, 500);
	}

	/**
	 * 停止定时器
	 */
	private void stopTimer() {
		// Also called from the timer thread itself; nulling both fields lets playAudioAnimation
		// create a fresh pair next time.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	/**
	 * 更新音频播放动画的handler
	 */
	class AudioAnimationHandler extends Handler {

		/**
		 * Built inside playAudioAnimation on the thread that called it, so the image updates run
		 * there even though the messages come from the Timer thread.
		 */
		ImageView imageView;
		private boolean isLeft;

		public AudioAnimationHandler(ImageView imageview, int imOrout) {
			imageView = imageview;
			if (1 == imOrout) {
				isLeft = true;
			} else {
				isLeft = false;
			}
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Values 0 to 2 pick frames f1 to f3, and anything else, including the stop value 3,
			// shows f3.
			switch (msg.what) {
			case 0:
				imageView.setImageResource(R.drawable.chatfrom_group_voice_playing_f1);
				break;
			case 1:
				imageView.setImageResource(R.drawable.chatfrom_group_voice_playing_f2);
				break;
			case 2:
				imageView.setImageResource(R.drawable.chatfrom_group_voice_playing_f3);
				break;
			default:
				imageView.setImageResource(R.drawable.chatfrom_group_voice_playing_f3);

			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mc_group_list);
		ImageUtils.clearMemoryCache();
		ImageUtils.clearDiskCache();
		mListView = (PullToRefreshListView) findViewById(R.id.base_pull_list);
		mListView.setLoadingDrawable(getResources().getDrawable(R.drawable.icon_refresh));
		mProgressBar = findViewById(R.id.progress_container);
		mEmpty = (TextView) findViewById(android.R.id.empty);

		mEmpty.setText("暂无动态");
		setRightTextButton(getString(R.string.new_message), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(DynamicListActivity.this, SendDynamicActivity.class));
				// Finishing removes this list from the back stack when the send screen opens.
				finish();
			}
		});

		// Pull-down requests the first page again; pull-up asks for the page after the last loaded
		// row.
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				syncFromNetwork();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				syncMoreFromNetwork();
			}
		});
		// The adapter keeps a reference to mDynamics, and setDynamics refills that same list, so
		// mDynamics always holds exactly what the list shows.
		mAdapter = new DynamicAdapter(mDynamics);
		mListView.setAdapter(mAdapter);
		boolean haveMore = getIntent().getBooleanExtra(HAVE_MORE, false);
		needsyncOncreate = getIntent().getBooleanExtra(NEED_SYNC_ONCREATE, false);
		setTitle(R.string.quanzi);
		fileHelper = new FileHelper(mhandler);
		loadData(needsyncOncreate);
		// BOTH enables pull-up paging; PULL_FROM_START allows only refresh.
		mListView.setMode(haveMore ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);

	}

	/**
	 * With firstLoad true, the local rows are shown and then a network refresh starts; with false,
	 * only the local rows are shown and the refresh state ends.
	 */
	private void loadData(boolean firstLoad) {
		// 从本地数据库读取当前用户的动态
		new LoadContacts(firstLoad).execute();
	}

	private void syncFromNetwork() {
		// The class name is passed along, and the 202 branch of onUpdate only applies results
		// whose getMsg equals this class name.
		getTaskManager().getDynamics(0, getClass().getName());
	}

	/**
	 * An empty list falls back to a full refresh; otherwise the last row's dynamic id serves as
	 * the paging cursor.
	 */
	private void syncMoreFromNetwork() {
		if (mDynamics.isEmpty()) {
			syncFromNetwork();
			return;
		}
		Dynamic last = mDynamics.get(mDynamics.size() - 1);
		if (last != null) {
			long lastId = last.getDynamicId();
			getTaskManager().getMoreDynamics(lastId);
		}
	}

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		if (data instanceof RemoteErrorData) {
			Toast.makeText(this, "服务器通讯错误", Toast.LENGTH_SHORT).show();
		} else if (what == 202) {
			// 最新动态

			ListDynamicResult dynamics = (ListDynamicResult) data;
			List<Dynamic> list = dynamics.getDynamics();
			if (getClass().getName().equals(dynamics.getMsg())) {
				if (list != null && list.size() != 0) {
					mEmpty.setVisibility(View.GONE);
					getDataSource().insertDynamics(list, getAccount().getUserId());
					mAdapter.setDynamics(list);
					if (list.size() == 25) {
						mListView.setMode(PullToRefreshBase.Mode.BOTH);
					}
					mListView.onRefreshComplete();
				} else {
					mEmpty.setVisibility(View.VISIBLE);
					mListView.onRefreshComplete();
				}
			}
		} else if (what == 208) {
			// 加载更多动态
			ListDynamicResult dynamics = (ListDynamicResult) data;
			List<Dynamic> list = dynamics.getDynamics();
			getDataSource().insertDynamics(list, getAccount().getUserId(), true);
			new LoadContacts(false).execute();
			mListView.onRefreshComplete();
			if (list.size() < 25) {
				mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}
	}

	/**
	 * doInBackground reads the current user's rows on a worker thread. onPostExecute then refills
	 * the adapter on the UI thread and either starts a network sync or ends the refresh state.
	 */
	private class LoadContacts extends AsyncTask<Integer, Void, List<Dynamic>> {
		boolean firstload = true;

		public LoadContacts(boolean firstload) {
			this.firstload = firstload;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<Dynamic> doInBackground(Integer... params) {
			return mDataSource.getDynamicsByUserId(getAccount().getUserId());
		}

		@Override
		protected void onPostExecute(List<Dynamic> result) {
			mAdapter.setDynamics(result);

			if (firstload) {
				mListView.setRefreshing();
				syncFromNetwork();
			} else
				onSyncEnd();
		}

		/**
		 * Shows the list, hides the progress view and shows the empty text only when the adapter
		 * has no rows.
		 */
		public void onSyncEnd() {
			showList(true);
			showProgressBar(false);
			showEmpty(mAdapter.isEmpty());
			mListView.onRefreshComplete();
		}

		public void showProgressBar(boolean show) {
			mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
		}

		public void showList(boolean show) {
			mListView.setVisibility(show ? View.VISIBLE : View.GONE);
		}

		public void showEmpty(boolean show) {
			mEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	class DynamicAdapter extends BaseAdapter {

		private List<Dynamic> mDynamics;

		DynamicAdapter(List<Dynamic> groups) {
			mDynamics = groups;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		public void setDynamics(List<Dynamic> list) {
			mDynamics.clear();
			mDynamics.addAll(list);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mDynamics.size();
		}

		@Override
		public Object getItem(int position) {
			return mDynamics.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the row's local _id, not the dynamic id used for paging.
			return mDynamics.get(position).get_id();
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused only when its tag is a DynamicHolder. Because views are
			// recycled, every text, listener and visibility below is set on each bind.
			final Dynamic dynamic = (Dynamic) getItem(position);
			if (convertView == null || !(convertView.getTag() instanceof DynamicHolder)) {
				convertView = getLayoutInflater().inflate(R.layout.dynamic_list_item, parent, false);
				DynamicHolder holder = new DynamicHolder();
				holder.userAvatar = (ImageView) convertView.findViewById(R.id.user_avatar);
				holder.userName = (TextView) convertView.findViewById(R.id.user_name);
				holder.userType = (TextView) convertView.findViewById(R.id.user_type);
				holder.sendTime = (TextView) convertView.findViewById(R.id.send_time);
				holder.dynamicContent = (TextView) convertView.findViewById(R.id.dynamic_content);
				holder.replyBtn = (TextView) convertView.findViewById(R.id.reply_btn);
				holder.imageParent = convertView.findViewById(R.id.imagebox);
				holder.voiceParent = convertView.findViewById(R.id.play_audio_btn);
				holder.image1 = (ImageView) convertView.findViewById(R.id.image_attachment1);
				holder.image2 = (ImageView) convertView.findViewById(R.id.image_attachment2);
				holder.image3 = (ImageView) convertView.findViewById(R.id.image_attachment3);
				holder.voiceImage = (ImageView) convertView.findViewById(R.id.voice_imageview);
				holder.voiceLength = (TextView) convertView.findViewById(R.id.audio_length);
				convertView.setTag(holder);
			}
			final DynamicHolder holder = (DynamicHolder) convertView.getTag();
			String src = dynamic.getUserAvatar();
			ImageUtils.displayAvatar(src, holder.userAvatar);
			holder.userName.setText(dynamic.getSenderName());
			holder.userType.setVisibility(View.GONE);
			holder.sendTime.setText(dynamic.getUpdateTime());
			holder.dynamicContent.setText(dynamic.getDynamicContent());
			holder.replyBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(DynamicCommentListActivity.getIntent(DynamicListActivity.this,
							dynamic.getDynamicId()));
				}
			});
			// Both fields are comma-separated URL lists, and null or blank means no attachment.
			String imagePaths = dynamic.getImageAttachmentUrl();
			String audioPaths = dynamic.getAudioAttachmentUrl();
			if (imagePaths != null && !imagePaths.trim().equals("")) {
				holder.imageParent.setVisibility(View.VISIBLE);
				// Every URL goes into the pager list, but only the first three get image views.
				// With "a.jpg,b.jpg", image1 and image2 show, image3 is hidden, and tapping either
				// opens both in the pager.
				String[] ipArr = imagePaths.split(",");
				final ArrayList<Image> images = new ArrayList<Image>();
				for (int i = 0; i < ipArr.length; i++) {
					Image img = new Image();
					img.setUrl_head(ipArr[i]);
					img.setUrl_large(ipArr[i]);
					img.setUrl_tiny(ipArr[i]);
					images.add(img);
				}
				ImageView[] ivs = { holder.image1, holder.image2, holder.image3 };
				for (int i = 0; i < ivs.length; i++) {
					if (i < ipArr.length) {
						ivs[i].setVisibility(View.VISIBLE);
						ivs[i].setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivity(PhotoPagerActivity.getIntent(DynamicListActivity.this, images, "圈子图片"));
							}
						});
						ImageUtils.displayWebImage(ipArr[i], ivs[i]);
					} else
						ivs[i].setVisibility(View.GONE);
				}
			} else {
				holder.imageParent.setVisibility(View.GONE);
			}
			if (audioPaths != null && !audioPaths.trim().equals("")) {
				// Only the first audio URL is used, with one leading backslash removed. It is
				// wrapped in a one-entry array, so PlayInAudioListener reads m_msg[0].
				String url = audioPaths.split(",")[0];
				if (url.startsWith("\\")) {
					url = url.substring(1);
				}
				holder.voiceParent.setVisibility(View.VISIBLE);
				holder.voiceParent.setOnClickListener(new PlayInAudioListener(
						new String[] { url }, holder.voiceImage));
			} else {
				holder.voiceParent.setVisibility(View.GONE);
			}

			// Set on every row, including rows without audio.
			holder.voiceLength.setText(dynamic.getVoiceLength());
			return convertView;
		}
	}

	/**
	 * Caches the row's child views so findViewById runs once per inflated row.
	 */
	private class DynamicHolder {
		public ImageView userAvatar;
		public TextView userName;
		public TextView userType;
		public TextView sendTime;
		public TextView dynamicContent;
		public TextView replyBtn;
		public ImageView image1;
		public ImageView image2;
		public ImageView image3;
		public View imageParent;
		public View voiceParent;
		public ImageView voiceImage;
		public TextView voiceLength;
	}

}
