/*
 * Shows received messages in a list with three row layouts, text, picture and voice, chosen from
 * each message's content type; each row has a reply control that opens a chat with the sender.
 * Voice rows start a background download of the audio file when bound, and a tap plays the local
 * copy. Playback state (player, timer, timer task, animation handler) is static, so starting any
 * voice clip ends the one before it and resets its icon. A timer ticks every 500 ms and, through a
 * Handler, cycles three icon frames while the player is alive.
 */
package com.ralsarex.mobile72.qh.data.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.activity.BigImageActivity;
import com.ralsarex.mobile72.qh.activity.NewChatActivity;
import com.ralsarex.mobile72.qh.data.ReceiveMsg;
import com.ralsarex.mobile72.qh.tools.speex.recorder.SpeexPlayer;
import com.ralsarex.mobile72.qh.utils.FileHelper;
import com.ralsarex.mobile72.qh.utils.ImageUtils;
import com.ralsarex.mobile72.qh.utils.L;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ReceiveBoxAdapter extends ArrayAdapter<ReceiveMsg> {
	private static final String TAG = "ReceiveBoxAdapter";
	/**
	 * The constructor replaces this with the caller's list, and the same object goes to
	 * ArrayAdapter, so getItem, getItemViewType and addMoreList all work on one list.
	 */
	private List<ReceiveMsg> lists = new ArrayList<ReceiveMsg>();

	private static int TYPE_TEXT = 1;
	private static int TYPE_PIC = 2;
	private static int TYPE_VOICE = 3;
	private Context context;

	public ReceiveBoxAdapter(final Context context, List<ReceiveMsg> lists) {
		super(context, android.R.layout.simple_list_item_1, lists);
		this.lists = lists;
		this.context  = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call; convertView is not reused.
		View view = null;
		// Get ReceiveMsgItem object from position
		final ReceiveMsg msg = getItem(position);
		// Get type 1:text 2:pic 3:voice
		int type = getItemViewType(position);

		TextView textSenderNameTv = null;
		TextView textTimeTv = null;

		// Long.valueOf throws NumberFormatException if the sender id is not numeric.
		View.OnClickListener replyClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				context.startActivity(NewChatActivity.getIntent(getContext(), Long.valueOf(msg.getSenderid()),
						msg.getSendername(), 0, 1));
			}
		};
		if (type == TYPE_TEXT) {
			view = View.inflate(context, R.layout.list_item_receivebox_text,
					null);
			textSenderNameTv = (TextView) view.findViewById(R.id.senderName);
			textTimeTv = (TextView) view.findViewById(R.id.smsTime);
			TextView textContentTv = (TextView) view.findViewById(R.id.item_receivebox_text_content_tv);
			LinearLayout receiveBoxReplyLL = (LinearLayout) view.findViewById(R.id.receiveBoxReply_ll);

			textSenderNameTv.setText("来自：" + msg.getSendername());
			textTimeTv.setText(msg.getTimestamp());
			textContentTv.setText(msg.getContent());
			receiveBoxReplyLL.setOnClickListener(replyClickListener);
		} else if (type == TYPE_PIC) {
			view = View.inflate(context, R.layout.list_item_receivebox_pic, null);
			textSenderNameTv = (TextView) view.findViewById(R.id.senderName);
			textTimeTv = (TextView) view.findViewById(R.id.smsTime);
			ImageView picIv = (ImageView) view.findViewById(R.id.item_receivebox_pic_iv);
			LinearLayout receiveBoxReplyLL = (LinearLayout) view.findViewById(R.id.receiveBoxReply_ll);

			textSenderNameTv.setText("来自：" + msg.getSendername());
			textTimeTv.setText(msg.getTimestamp());
			ImageUtils.displayAvatar(msg.getContent(), picIv);
			picIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The cast needs the adapter's context to be an Activity;
					// overridePendingTransition(0, 0) turns off the open animation.
					context.startActivity(BigImageActivity.getViewIntent(context, Uri.parse(msg.getContent())));
					((Activity) context).overridePendingTransition(0, 0);
				}
			});
			receiveBoxReplyLL.setOnClickListener(replyClickListener);
		} else if (type == TYPE_VOICE) {
			// Get filename and other information about voice
			String fileUrl = msg.getContent();
			// The content is URL-decoded and the text after the last slash becomes the local name,
			// e.g. "a/b/voice.spx" gives "voice.spx".
			final String fileURL = URLDecoder.decode(fileUrl);
			final String fileName = fileURL.substring(fileURL.lastIndexOf("/") + 1);
			Log.e(TAG, "fileName===" + fileName);
			// The download starts on a new thread each time the row is bound, saving into the
			// voice workspace under the same name that the tap handler later plays.
			if (fileUrl.contains("spx")) {
				new Thread() {
					public void run() {
						if (fileURL != null) {
							L.e(TAG, "******download_fileurl***" + fileURL);
							fileHelper = new FileHelper(mhandler);
							fileHelper.down_file(fileURL, SchoolApp.getInstance().getWorkspaceVoice()
									.getAbsolutePath(), fileName);
						}
					}
				}.start();
			}
			
			view = View.inflate(context, R.layout.list_item_receivebox_voice, null);
			textSenderNameTv = (TextView) view.findViewById(R.id.senderName);
			textTimeTv = (TextView) view.findViewById(R.id.smsTime);
			final ImageView voiceIv = (ImageView) view.findViewById(R.id.item_receivebox_voice_iv);
			TextView lengthTv = (TextView) view.findViewById(R.id.item_receivebox_voice_length_tv);
			LinearLayout voiceLL = (LinearLayout) view.findViewById(R.id.voice_ll);
			LinearLayout receiveBoxReplyLL = (LinearLayout) view.findViewById(R.id.receiveBoxReply_ll);
			
			textSenderNameTv.setText("来自：" + msg.getSendername());
			textTimeTv.setText(msg.getTimestamp());
			lengthTv.setText(msg.getLength());
			voiceLL.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Plays from the local voice workspace, not from the URL, so playback depends
					// on the download having finished.
					String voicefileName = SchoolApp.getInstance().getWorkspaceVoice().getAbsolutePath() + "/" + fileName;
					playAudioAttachment(voiceIv, voicefileName);
				}
			});
			receiveBoxReplyLL.setOnClickListener(replyClickListener);
		} else {
			view = new View(context);
		}
		return view;
	}

	@Override
	public int getViewTypeCount() {
		// Four types, 0 to 3, match the values getItemViewType can return.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// Content type "-1" maps to text (1), "0" to picture (2) and "1" to voice (3); any other
		// value maps to 0, which getView renders as an empty View.
		return lists.get(position).getContentType().equals("-1") ? TYPE_TEXT
				: (lists.get(position).getContentType().equals("0") ? TYPE_PIC
						: (lists.get(position).getContentType().equals("1") ? TYPE_VOICE : 0));

	}

	/**
	 * 
	 * 描述：追加更多消息并刷新列表
	 */
	public void addMoreList(List<ReceiveMsg> moreLists) {
		lists.addAll(moreLists);
		notifyDataSetChanged();
	}

	/**
	 * 
	 * 描述：获取list集合里最后一个msgId
	 */
	public String getLastMsgId() {
		// Throws on an empty list, so callers must check for rows first.
		String msgId = lists.get(lists.size() - 1).getMsg_id();
		return msgId;
	}

	/**
	 * Static, so one player and one animation are shared by all instances and rows.
	 */
	private static SpeexPlayer splayer;
	private static Timer mTimer;
	private static TimerTask mTimerTask;
	private static AudioAnimationHandler audioAnimationHandler;
	private FileHelper fileHelper;
	private int index;
	/**
	 * Given to FileHelper for download callbacks; every message goes to the default Handler
	 * handling.
	 */
	public Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			default:
				super.handleMessage(msg);
			}
		}
	};

	private void playAudioAttachment(ImageView mVoiceIv, String voidePathName) {
		// Ending the previous player first keeps only one clip playing at a time.
		if (splayer != null) {
			splayer.endPlay();
		}
		splayer = new SpeexPlayer(voidePathName);
		splayer.startPlay();
		playAudioAnimation(mVoiceIv, 1);
	}

	private void playAudioAnimation(ImageView imageView, int inOrOut) {
		// Stops the previous animation before any state is reset, so old ticks cannot drive the
		// new icon.
		stopTimer();
		hasPlayed = false;
		final Timer timer = new Timer();
		mTimer = timer;
		// Message 3 hits the default case of the old handler, putting the previous row's icon back
		// on its rest frame.
		if (audioAnimationHandler != null) {
			Message msg = new Message();
			msg.what = 3;
			audioAnimationHandler.sendMessage(msg);
		}
		// Created on the calling thread, which is the UI thread when reached from a tap, so frames
		// posted from the timer thread update the icon there.
		audioAnimationHandler = new AudioAnimationHandler(imageView, inOrOut);
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				// While the player is alive, index cycles 1, 2, 0, … and each value picks a frame.
				// Once it is not alive, the rest frame is sent, but the timer is cancelled only if
				// playback was seen alive at least once, so a slow start does not end the
				// animation early.
				if (splayer.isAlive()) {
					hasPlayed = true;
					index = (index + 1) % 3;
					Message msg = new Message();
					msg.what = index;
					audioAnimationHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 3;
					audioAnimationHandler.sendMessage(msg);
					if (hasPlayed) {
						timer.cancel();
					}

				}
			}
		};
		mTimer.schedule(mTimerTask, 0, 500);

	}

	/**
	 * Maps message codes to icon frames: 0, 1 and 2 give frames f1, f2 and f3, and anything else
	 * gives the rest frame f3.
	 */
	public class AudioAnimationHandler extends Handler {
		ImageView imageView;
		private boolean isLeft;

		public AudioAnimationHandler(ImageView imageView, int inOrOut) {
			this.imageView = imageView;
			isLeft = inOrOut == 1 ? true : false;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (isLeft) {
					imageView.setImageResource(R.drawable.chat_in_voice_playing_f1);
				} else {
					imageView.setImageResource(R.drawable.chat_in_voice_playing_f1);
				}
				break;
			case 1:
				if (isLeft) {
					imageView.setImageResource(R.drawable.chat_in_voice_playing_f2);
				} else {
					imageView.setImageResource(R.drawable.chat_in_voice_playing_f2);
				}
				break;
			case 2:
				imageView.setImageResource(R.drawable.chat_in_voice_playing_f3);
				break;
			default:
				if (isLeft) {
					imageView.setImageResource(R.drawable.chat_in_voice_playing_f3);
				} else {
					imageView.setImageResource(R.drawable.chat_in_voice_playing_f3);
				}
				break;
			}
		}
	}

	/**
	 * Fields are nulled after cancel, so a second call does nothing. It is called only when a
	 * new playback starts.
	 */
	private void stopTimer() {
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
	 * Cleared at each new animation and set by the first tick that finds the player alive; it
	 * decides whether the timer may cancel itself.
	 */
	public boolean hasPlayed = false;

}
