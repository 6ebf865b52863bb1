/*
 * Keeps an in-memory list of chat threads for the current account, loaded from the thread content
 * provider, and notifies registered listeners after each reload. The singleton's constructor
 * starts a background load and registers a content observer, so any change under the thread URI
 * triggers another load; fetchThreads triggers one on demand. Each load replaces threadList on a
 * worker thread and then calls listeners on the main thread. initInstance replaces the singleton
 * and unregisters the old observer.
 */
package com.ralsarex.mobile72.qh.task;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;

import com.ralsarex.mobile72.qh.AccountManager;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.data.Account;
import com.ralsarex.mobile72.qh.data.model.ThreadItem;
import com.ralsarex.mobile72.qh.datasource.DataSource;
import com.ralsarex.mobile72.qh.im.provider.Ws;

import java.util.ArrayList;

public class ThreadsManager {
	private final static String TAG = "ThreadsManager";

	private static ThreadsManager threadsManager = null;

	/**
	 * Columns requested for each thread row; the cursor handed to ThreadItem contains only these
	 * columns.
	 */
	private final static String[] THREAD_PORJECTION = new String[] {
			"_id", "buddy_id", "msg_body",
			"msg_id", "msg_is_inbound",
			"msg_outbound_status", "msg_receive_time",
			"msg_sent_time", "msg_type",
			"unread_count", "user_id", 
			"chat_type"

	};

	/**
	 * Null until the first background load finishes; after that, each load replaces it with a new
	 * list.
	 */
	private ArrayList<ThreadItem> threadList;

	/**
	 * Captured at construction, while getCurrentThreads looks up the account afresh on every call.
	 */
	private Account account;
	private ArrayList<ThreadsUpdateListener> listeners;
	private ContentResolver cr;
	private DataSource mDataSource;
	private String account_name;

	private ThreadsManager(ContentResolver cr) {
		SchoolApp mSchoolApp = SchoolApp.getInstance();
		AccountManager mAccountManager = mSchoolApp.getAccountManager();
		account = mAccountManager.getAccount();
		mDataSource = mSchoolApp.getDataSource();
		listeners = new ArrayList<ThreadsManager.ThreadsUpdateListener>();
		this.cr = cr;
		// The load runs off the calling thread, so threadList can still be null when the
		// constructor returns.
		new ThreadAsync().execute("");
		cr.registerContentObserver(Ws.ThreadTable.CONTENT_URI, true,
				threadObserver);

	}

	public static ThreadsManager getInstance(Context context) {
		if (threadsManager == null) {
			// This method is not synchronized; the first caller creates the instance, and every
			// later caller shares it.
			threadsManager = new ThreadsManager(context.getContentResolver());
		}
		return threadsManager;
	}

	public static ThreadsManager initInstance(Context context) {
		if (threadsManager != null) {
			// Unregisters first, or the old instance would keep reloading on every provider
			// change.
			threadsManager.cr.unregisterContentObserver(threadsManager.threadObserver);
		}
		threadsManager = new ThreadsManager(context.getContentResolver());
		return threadsManager;
	}

	public ArrayList<ThreadItem> getCurrentThreads() {
		// Reads the current account on each call, so results follow account switches. It throws if
		// no account is logged in.
		account_name = SchoolApp.getInstance().getAccountManager().getAccount()
				.getAccountName();
		Cursor mThreadsCursor = null;
		ArrayList<ThreadItem> resultThreads = new ArrayList<ThreadItem>();
		try {
			mThreadsCursor = cr.query(Ws.ThreadTable.CONTENT_URI,
					THREAD_PORJECTION, "account_name=?",
					new String[] { account_name }, "msg_receive_time desc");
			if (mThreadsCursor != null) {
				while (mThreadsCursor.moveToNext()) {

					ThreadItem threadItem = new ThreadItem(mThreadsCursor,
							SchoolApp.getInstance().getDataSource(),
							SchoolApp.getInstance().getAccountManager()
									.getAccount());

					// Rows that ThreadItem reports as broken are dropped instead of returned.
					if (threadItem.isBroken()) {
						continue;
					}
					resultThreads.add(threadItem);
				}
			}
		} finally {
			if (mThreadsCursor != null) {
				mThreadsCursor.close();
				mThreadsCursor = null;
			}
		}
		return resultThreads;
	}

	public void addThreadsUpdateListener(ThreadsUpdateListener listener) {
		// Duplicates are ignored, so each listener is called once per load.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeThreadsUpdateListener(ThreadsUpdateListener listener) {
		listeners.remove(listener);
	}

	public ArrayList<ThreadItem> getThreadList() {
		return threadList;
	}
	
	public int getTotalUnreadCount(){
		int unreadcount=0;
		// The local reference keeps the loop on one list even if a load replaces threadList
		// meanwhile. An empty list gives 0.
		ArrayList<ThreadItem> list = threadList;
		if (list == null) {
			return 0;
		}
		for(ThreadItem item:list){
			unreadcount+=item.getUnreadcount();
		}
		return unreadcount;
	}

	/**
	 * The Handler binds to the looper of the thread that constructs the manager, and onChange is
	 * delivered there.
	 */
	ContentObserver threadObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			new ThreadAsync().execute("");

		}

	};

	public void fetchThreads() {
		new ThreadAsync().execute("");
	}

	class ThreadAsync extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			// Runs the provider query on a worker thread and then publishes the new list to the
			// shared field.
			threadList = getCurrentThreads();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Listeners run on the main thread and receive the same list object that getThreadList
			// returns.
			for (ThreadsUpdateListener listener : listeners) {
				listener.updated(threadList);
			}

		}

	}

	public interface ThreadsUpdateListener {
		public void updated(ArrayList<ThreadItem> threads);
	}
}
