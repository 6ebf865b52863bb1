/*
 * Shows a chat with one buddy (chat type 0) or a group (chat type 1) and sends text, pictures and
 * voice to it. The list is a CursorAdapter over the message table. A ContentObserver re-queries
 * that table on every change, so rows that the screen or the service writes appear by themselves.
 * Text is first written as an outbound row and then sent through the chat service. Pictures and
 * voice are handed straight to the service. onResume and onPause tell the service which chat is
 * open, and onResume also zeroes that thread's unread count.
 */
package com.ralsarex.mobile72.qh.activity;

import java.io.File;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.Account;
import com.ralsarex.mobile72.qh.im.bean.SendAction;
import com.ralsarex.mobile72.qh.im.provider.Ws;
import com.ralsarex.mobile72.qh.tools.speex.recorder.SpeexPlayer;
import com.ralsarex.mobile72.qh.tools.speex.recorder.SpeexRecorder;
import com.ralsarex.mobile72.qh.utils.FaceUtils;
import com.ralsarex.mobile72.qh.utils.ImageUtils;

/**
 * A conversation, one-to-one (chat type 0) or in a group (1): its history from the chat store, and
 * text, pictures and voice sent through the chat service.
 */
public class NewChatActivity extends SchoolActivity {

	/**
	 * Request code for the image picker, matched again in onActivityResult.
	 */
	private static final int REQUEST_PICTURE = 10;

	private static NewChatActivity sCurrent;

	/**
	 * The buddy's user id, or the group id when mChatType is 1. It is -1 when the intent lacks the
	 * extra.
	 */
	private long mBuddyId;
	private String mBuddyName;
	private int mChatType;
	private int mRole;
	private EditText mInput;
	private MessageAdapter mAdapter;
	private SpeexRecorder mRecorder;
	private Thread mRecordThread;
	/**
	 * startVoice sets the voice path and the recording start time, and stopVoice reads them to
	 * send the file and work out its length.
	 */
	private String mVoicePath;
	private long mVoiceStart;
	/**
	 * Only one clip plays at a time: a tap on another voice message ends this player before making
	 * a new one.
	 */
	private SpeexPlayer mPlayer;

	/**
	 * The Handler is created on the main thread, so onChange runs there and can swap the cursor
	 * safely. changeCursor closes the previous cursor.
	 */
	private final ContentObserver mObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			mAdapter.changeCursor(query());
		}
	};

	/** chatType 0 one-to-one, role the buddy's (1 teacher, 2 parent, -1 unknown). */
	public static Intent getIntent(Context context, long buddyId, String buddyName, int chatType, int role) {
		Intent intent = new Intent(context, NewChatActivity.class);
		intent.putExtra("buddy_id", buddyId);
		intent.putExtra("buddy_name", buddyName);
		intent.putExtra("chat_type", chatType);
		intent.putExtra("role", role);
		return intent;
	}

	/** A group chat; role is the account's in the group (1000 owner). */
	public static Intent getIntent(Context context, long groupId, String groupName, int role) {
		// Same extras as the one-to-one form, with chat type fixed at 1.
		return getIntent(context, groupId, groupName, 1, role);
	}

	public static NewChatActivity getCurrentInstance() {
		return sCurrent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_chat);
		sCurrent = this;
		mBuddyId = getIntent().getLongExtra("buddy_id", -1);
		mBuddyName = getIntent().getStringExtra("buddy_name");
		mChatType = getIntent().getIntExtra("chat_type", 0);
		mRole = getIntent().getIntExtra("role", -1);
		setTitle(mBuddyName);
		// Only group chats get the group settings button, which passes on the group id, name and
		// role.
		if (mChatType == 1) {
			setRightTextButton(getString(R.string.group_set), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(GroupSetActivity.getIntent(NewChatActivity.this, mBuddyId, mBuddyName, mRole));
				}
			});
		}
		mInput = (EditText) findViewById(R.id.chat_input);
		mAdapter = new MessageAdapter(this, query());
		ListView list = (ListView) findViewById(R.id.chat_list);
		list.setAdapter(mAdapter);
		// notifyForDescendants is true, so a change to any message row refreshes this list, not
		// only this conversation's rows. onDestroy unregisters the observer.
		getContentResolver().registerContentObserver(Ws.MessageTable.CONTENT_URI, true, mObserver);
		findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendText(mInput.getText().toString().trim());
			}
		});
		findViewById(R.id.chat_picture).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(pick, REQUEST_PICTURE);
			}
		});
		// Pressing starts a recording, and releasing or cancelling stops and sends it. Returning
		// true consumes ACTION_DOWN so that the UP or CANCEL event for the same gesture still
		// reaches this listener.
		findViewById(R.id.chat_voice).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					startVoice();
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					stopVoice();
				}
				return true;
			}
		});
	}

	/**
	 * Selects this account's messages with this buddy and chat type, oldest first. _id breaks ties
	 * between messages with the same sent_time, so they keep their insertion order.
	 */
	private Cursor query() {
		return getContentResolver().query(Ws.MessageTable.CONTENT_URI, null,
				"account_name=? AND buddy_id=? AND chat_type=?",
				new String[] { getAccountName(), String.valueOf(mBuddyId), String.valueOf(mChatType) },
				"sent_time ASC, _id ASC");
	}

	@Override
	protected void onResume() {
		super.onResume();
		setActive(mBuddyId, mChatType);
		ContentValues cv = new ContentValues();
		cv.put("unread_count", 0);
		// Marks the conversation read in the thread table each time it comes to the front.
		getContentResolver().update(Ws.ThreadTable.CONTENT_URI, cv, "account_name=? AND buddy_id=? AND chat_type=?",
				new String[] { getAccountName(), String.valueOf(mBuddyId), String.valueOf(mChatType) });
	}

	@Override
	protected void onPause() {
		super.onPause();
		// -1 for both the buddy and the chat type means no conversation is open.
		setActive(-1, -1);
	}

	@Override
	protected void onDestroy() {
		getContentResolver().unregisterContentObserver(mObserver);
		// Passing null closes the last cursor held by the adapter.
		mAdapter.changeCursor(null);
		// Stops a recording that is still running when the screen goes away, so its thread can
		// end.
		if (mRecorder != null) {
			mRecorder.setRecording(false);
			mRecorder = null;
		}
		if (sCurrent == this) {
			sCurrent = null;
		}
		super.onDestroy();
	}

	/** Tells the chat service which conversation is open, so it raises no notification for it. */
	private void setActive(final long buddyId, final int chatType) {
		// The call is deferred until the chat service is connected, so a resume that happens
		// before the bind still registers the open chat.
		mApp.callWhenServiceConnected(new Runnable() {
			@Override
			public void run() {
				try {
					mApp.getChatService().setActiveBuddyId(buddyId, chatType);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The row is inserted before sending so that it shows at once through the observer. Type 1
	 * marks text, group_id is 0 for one-to-one chats, and outbound_status -1 makes bindView show
	 * the failure mark. A RemoteException from send rewrites that same row to -1 through the uri
	 * returned by the insert.
	 */
	private void sendText(String text) {
		if (text.length() == 0) {
			return;
		}
		Account account = getAccount();
		ContentValues cv = new ContentValues();
		cv.put("buddy_id", mBuddyId);
		cv.put("buddy_name", mBuddyName);
		cv.put("sender_id", account.getUserId());
		cv.put("sender_name", account.getUserName());
		cv.put("sender_user_type", account.getUserType());
		cv.put("body", text);
		cv.put("is_inbound", 0);
		cv.put("type", 1);
		cv.put("sent_time", System.currentTimeMillis());
		cv.put("account_name", account.getAccountName());
		cv.put("chat_type", mChatType);
		cv.put("group_id", mChatType == 0 ? 0L : mBuddyId);
		cv.put("outbound_status", mApp.chatServiceReady() ? 0 : -1);
		Uri inserted = getContentResolver().insert(Ws.MessageTable.CONTENT_URI, cv);
		// The input is cleared once the row is stored, whether or not the service is connected.
		mInput.setText("");
		if (mApp.serviceConnected()) {
			String json = mChatType == 0
					? SendAction.sendText(mBuddyId, text, account.getUserName(), account.getUserType())
					: SendAction.sendTextToGroup(mBuddyId, text, mBuddyName, account.getUserType());
			try {
				mApp.getChatService().send(json);
			} catch (RemoteException e) {
				e.printStackTrace();
				ContentValues failed = new ContentValues();
				failed.put("outbound_status", -1);
				getContentResolver().update(inserted, failed, null, null);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result with no data, sends nothing.
		if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			String path = pathOf(data.getData());
			// If no file path can be found, or the service is not connected, the picture is
			// dropped without any message.
			if (path != null && mApp.serviceConnected()) {
				try {
					mApp.getChatService().sendPicFile(mBuddyId, path, mChatType, 0, mBuddyName);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** The file of a picked image: a file uri's path, or the media store's data column. */
	private String pathOf(Uri uri) {
		// A file uri already holds the path. Any other uri is looked up in the media store's DATA
		// column, and the result is null when the cursor is null or empty.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor c = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		try {
			return c != null && c.moveToFirst() ? c.getString(0) : null;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	private void startVoice() {
		// Each recording gets a new file in the voice workspace, named by the current time in
		// milliseconds.
		mVoicePath = new File(mApp.getWorkspaceVoice(), System.currentTimeMillis() + ".spx").getAbsolutePath();
		mVoiceStart = System.currentTimeMillis();
		mRecorder = new SpeexRecorder(mVoicePath);
		(mRecordThread = new Thread(mRecorder)).start();
		mRecorder.setRecording(true);
	}

	/** Sends the recording if it lasted a second or more. */
	private void stopVoice() {
		// A release with no recording in progress (for example after onDestroy cleared the
		// recorder) is ignored.
		if (mRecorder == null) {
			return;
		}
		// Whole seconds, truncated: a press of 1999 ms counts as 1, and one of 999 ms counts as 0
		// and is rejected below.
		int seconds = (int) ((System.currentTimeMillis() - mVoiceStart) / 1000);
		mRecorder.setRecording(false);
		mRecorder = null;
		try {
			mRecordThread.join(1000); // the recorder closes the file when its thread ends
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// Clips under one second are not sent; the user only gets a toast.
		if (seconds < 1) {
			showToast(R.string.voice_too_short);
		} else if (mApp.serviceConnected()) {
			try {
				mApp.getChatService().sendVoiceFile(mBuddyId, mVoicePath, mChatType, seconds, 0, mBuddyName);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	private void showToast(int res) {
		android.widget.Toast.makeText(this, res, android.widget.Toast.LENGTH_SHORT).show();
	}

	/** One row a message: inbound on the left with the sender's name, outbound on the right. */
	private class MessageAdapter extends CursorAdapter {

		MessageAdapter(Context context, Cursor c) {
			super(context, c, 0);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return getLayoutInflater().inflate(R.layout.chat_message_item, parent, false);
		}

		@Override
		public void bindView(View view, Context context, Cursor c) {
			// type 3 is a picture whose body is an image URL, type 2 is voice, and anything else
			// is text with face codes replaced.
			boolean inbound = c.getInt(c.getColumnIndexOrThrow("is_inbound")) == 1;
			int type = c.getInt(c.getColumnIndexOrThrow("type"));
			int status = c.getInt(c.getColumnIndexOrThrow("outbound_status"));
			final String body = c.getString(c.getColumnIndexOrThrow("body"));
			((LinearLayout) view).setGravity(inbound ? android.view.Gravity.LEFT : android.view.Gravity.RIGHT);
			TextView name = (TextView) view.findViewById(R.id.msg_name);
			name.setText(inbound ? c.getString(c.getColumnIndexOrThrow("sender_name")) : getString(R.string.me));
			TextView text = (TextView) view.findViewById(R.id.msg_text);
			ImageView pic = (ImageView) view.findViewById(R.id.msg_pic);
			TextView state = (TextView) view.findViewById(R.id.msg_status);
			// The failure mark appears only on outbound rows whose outbound_status is -1.
			state.setVisibility(!inbound && status == -1 ? View.VISIBLE : View.GONE);
			pic.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
			text.setVisibility(type == 3 ? View.GONE : View.VISIBLE);
			// Views are recycled, so a click listener left by an earlier voice row must be cleared
			// before this row is bound.
			text.setOnClickListener(null);
			if (type == 3) {
				ImageUtils.displayWebImage(body, pic);
			} else if (type == 2) {
				final String[] parts = body.split(",", 2);
				text.setText(getString(R.string.voice_format, parts[0]));
				text.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String file = parts[parts.length - 1];
						if (file.startsWith("http")) {
							file = new File(mApp.getWorkspaceVoice(), file.substring(file.lastIndexOf("/") + 1)).getAbsolutePath();
						}
						if (mPlayer != null) {
							mPlayer.endPlay();
						}
						mPlayer = new SpeexPlayer(file);
						mPlayer.startPlay();
					}
				});
			} else {
				text.setText(FaceUtils.replaceFace(context, body));
			}
		}
	}
}
