/*
 * Builds the app's shared objects once in onCreate and hands them to every screen through the
 * static instance from getInstance. It binds the chat service and queues Runnables until the
 * binding arrives, then runs them in order. It keeps two lists of screens: every registered one,
 * which logout and exit finish, and a stack of pushed ones that pullact closes together. Request
 * values such as the token, origin, secret and encrypted strings come from the account and Consts.
 */
package com.ralsarex.mobile72.qh;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ralsarex.lib.task.HttpImplRequestTask;
import com.ralsarex.mobile72.qh.activity.LoginActivity;
import com.ralsarex.mobile72.qh.data.Discuss;
import com.ralsarex.mobile72.qh.data.clazzwork.User;
import com.ralsarex.mobile72.qh.datasource.DataSource;
import com.ralsarex.mobile72.qh.im.service.ChatService;
import com.ralsarex.mobile72.qh.im.service.IChatService;
import com.ralsarex.mobile72.qh.task.PullService;
import com.ralsarex.mobile72.qh.task.TaskManager;
import com.ralsarex.mobile72.qh.utils.DESPlus72;
import com.ralsarex.mobile72.qh.utils.PreferencesService;

/**
 * The application: holds the data source, the account, the task manager and the chat service for
 * every screen, and the list of open screens.
 */
public class SchoolApp extends Application {

	/**
	 * Set in onCreate, so getInstance returns null before the Application has been created.
	 */
	private static SchoolApp sInstance;

	private DataSource mDataSource;
	private AccountManager mAccountManager;
	private TaskManager mTaskManager;
	private PreferencesService mPreferencesService;
	private User mUser_2 = new User();

	/**
	 * Null until the binding connects, and null again after the service disconnects;
	 * serviceConnected tests exactly this.
	 */
	private IChatService mChatService;
	/**
	 * Runnables waiting for the chat binding, guarded by their own lock because callers may add
	 * one while the connection callback drains the list.
	 */
	private final List<Runnable> mServiceWaiters = new LinkedList<Runnable>();
	private final List<Activity> mActivities = new LinkedList<Activity>();
	/**
	 * Screens pushed with pushact; pullact finishes and forgets them, while they stay in
	 * mActivities until removed there.
	 */
	private final List<Activity> mPushed = new LinkedList<Activity>();

	private boolean mAlertOpen;
	private boolean mIsCwap;
	private Discuss mCurrentDiscuss;

	private final ServiceConnection mChatConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Set before the waiters run, so a Runnable that calls getChatService sees the bound
			// service.
			mChatService = IChatService.Stub.asInterface(service);
			synchronized (mServiceWaiters) {
				for (Runnable r : mServiceWaiters) {
					r.run();
				}
				// Cleared after running, so each waiter runs once; after a disconnect only newly
				// queued ones run on the next connection.
				mServiceWaiters.clear();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mChatService = null;
		}
	};

	public static SchoolApp getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, so the objects built below, and anything they start, can reach the app
		// through getInstance.
		sInstance = this;
		// Done before any request task runs, so each HttpImplRequestTask checks the network
		// through the application context.
		HttpImplRequestTask.init(this);
		mDataSource = new DataSource(this);
		mAccountManager = new AccountManager();
		mTaskManager = new TaskManager();
		mPreferencesService = new PreferencesService(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// BIND_AUTO_CREATE starts the chat service if it is not running; the connection arrives
		// later through mChatConnection, so getChatService stays null for a while after onCreate.
		bindService(new Intent(this, ChatService.class), mChatConnection, BIND_AUTO_CREATE);
	}

	public DataSource getDataSource() {
		return mDataSource;
	}

	public AccountManager getAccountManager() {
		return mAccountManager;
	}

	public TaskManager getTaskManager() {
		return mTaskManager;
	}

	public PreferencesService getPreferencesService() {
		return mPreferencesService;
	}

	public User getUser_2() {
		return mUser_2;
	}

	// ---- chat service

	public IChatService getChatService() {
		return mChatService;
	}

	public boolean serviceConnected() {
		return mChatService != null;
	}

	public boolean chatServiceReady() {
		try {
			// False when unbound, when the service reports not ready, or when the remote call
			// fails, for example because the service's process died.
			return mChatService != null && mChatService.ready();
		} catch (RemoteException e) {
			return false;
		}
	}

	/** Runs r now if the chat service is bound, or once it is. */
	public void callWhenServiceConnected(Runnable r) {
		// When bound, the Runnable runs at once on the caller's thread; otherwise it waits and
		// later runs inside onServiceConnected.
		if (serviceConnected()) {
			r.run();
		} else {
			synchronized (mServiceWaiters) {
				mServiceWaiters.add(r);
			}
		}
	}

	// ---- request parameters

	public String getXxtAccessToken() {
		return mAccountManager.getAccount() == null ? null : mAccountManager.getAccount().getXxtAccessToken();
	}

	public String getRequestParamOrigin() {
		return Consts.REQUEST_ORIGIN;
	}

	public String getSQAppSerect() {
		return Consts.SQ_APP_SECRET;
	}

	public String encrypt(String plain) throws Exception {
		return new DESPlus72(Consts.ENCRYPT_KEY).encrypt(plain);
	}

	// ---- network

	public NetworkInfo getActiveNetworkInfo() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	public boolean isNetworkAvailable() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public void setIsCwap(boolean cwap) {
		mIsCwap = cwap;
	}

	// ---- workspace folders

	private File workspace(String name) {
		// The folder lies under the app's external files directory, e.g. getWorkspaceVoice gives
		// that directory plus "voice"; mkdirs leaves an existing folder alone, so each call can
		// repeat it.
		File dir = new File(getExternalFilesDir(null), name);
		dir.mkdirs();
		return dir;
	}

	public File getWorkspaceDownload() {
		return workspace("download");
	}

	public File getWorkspaceImages() {
		return workspace("images");
	}

	public File getWorkspaceVoice() {
		return workspace("voice");
	}

	// ---- small shared state

	public boolean isAlertOpen() {
		return mAlertOpen;
	}

	public void setAlertOpen(boolean open) {
		mAlertOpen = open;
	}

	public Discuss getCurrentDiscuss() {
		return mCurrentDiscuss;
	}

	public void setCurrentDiscuss(Discuss d) {
		mCurrentDiscuss = d;
	}

	/** Keeps the data usage last reported to the server. */
	public void saveFeed(long mobile, long wifi) {
		// Mode 0 is MODE_PRIVATE; commit writes synchronously, and saveDate writes to the same
		// "feed" file.
		getSharedPreferences("feed", 0).edit().putLong("mobile", mobile).putLong("wifi", wifi).commit();
	}

	public void saveDate() {
		getSharedPreferences("feed", 0).edit().putLong("date", System.currentTimeMillis()).commit();
	}

	public void showNotification(int id, String ticker, String title, String content, int iconRes) {
		Intent intent = new Intent(this, SplashActivity.class);
		// Request code 0 and the same intent each time, so these notifications share one
		// PendingIntent that opens the splash screen.
		PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(id, new NotificationCompat.Builder(this).setSmallIcon(iconRes).setTicker(ticker)
				.setContentTitle(title).setContentText(content).setContentIntent(pi).setAutoCancel(true).build());
	}

	// ---- screens

	public void addActivity(Activity a) {
		mActivities.add(a);
	}

	public void removeActivity(Activity a) {
		mActivities.remove(a);
	}

	public void pushact(Activity a) {
		mPushed.add(a);
	}

	/** Closes the screens pushed since the last call. */
	public void pullact() {
		// Finishes each pushed screen and empties the stack, so a second call closes nothing until
		// more screens are pushed.
		for (Activity a : mPushed) {
			a.finish();
		}
		mPushed.clear();
	}

	private void finishAll() {
		for (Activity a : mActivities) {
			if (!a.isFinishing()) {
				a.finish();
			}
		}
		mActivities.clear();
	}

	/** Signs the account out and returns to the login screen. */
	public void logout(Context from) {
		// Signs out first, then stops running tasks so none deliver to closing screens, closes
		// every screen, and only then opens login.
		mAccountManager.logout(true, true);
		mTaskManager.stopAll();
		finishAll();
		Intent intent = new Intent(from, LoginActivity.class);
		// CLEAR_TASK works only together with NEW_TASK; NEW_TASK also lets from be a Context that
		// is not a screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		from.startActivity(intent);
	}

	/** Closes the app: every screen and the services. */
	public void exit() {
		finishAll();
		stopService(new Intent(this, PullService.class));
	}

	/** Closes the app from a screen, forgetting the remembered account and leaving the chat as asked. */
	public void stopself(Activity from, boolean clearDefaultAccount, boolean disconnectChat) {
		// The two flags pass straight to AccountManager.logout, unlike logout, which passes true
		// for both.
		mAccountManager.logout(clearDefaultAccount, disconnectChat);
		exit();
		from.finish();
	}
}
