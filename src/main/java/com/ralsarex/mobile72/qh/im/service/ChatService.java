/*
 * Keeps an instant-messaging session alive over a WebSocket inside a background Android service,
 * stores received contacts and messages through a content provider, and posts notifications for
 * them. Control starts in doLogin, which fetches a token with LoginTask and then calls
 * newChatSession to open the socket. Socket callbacks are forwarded onto a main-thread handler, so
 * onWebSocketOpened sends the login action and onReceiveMessage dispatches each frame by its type.
 * Every step reads and writes the shared `ready` state: INITIALIZE makes reconnect restart from
 * the token fetch, IM_READY reopens only the socket, and IM_LOGGED must hold before send writes
 * anything. A scheduled worker, a connectivity receiver and the bound IChatService stub all feed
 * into reconnect, and the stub also uploads pictures and voice clips before sending their URLs.
 */
package com.ralsarex.mobile72.qh.im.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.ralsarex.lib.util.LogUtils;
import com.ralsarex.mobile72.qh.AccountManager;
import com.ralsarex.mobile72.qh.Consts;
import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.activity.ChatsActivity;
import com.ralsarex.mobile72.qh.data.Account;
import com.ralsarex.mobile72.qh.data.LinkmanGroup;
import com.ralsarex.mobile72.qh.data.LinkmanMember;
import com.ralsarex.mobile72.qh.data.LinkmanResult;
import com.ralsarex.mobile72.qh.data.clazzwork.Attachment;
import com.ralsarex.mobile72.qh.data.clazzwork.CommonRet;
import com.ralsarex.mobile72.qh.data.clazzwork.LoginResult;
import com.ralsarex.mobile72.qh.datasource.DataSource;
import com.ralsarex.mobile72.qh.im.FileHelper;
import com.ralsarex.mobile72.qh.im.IUploadFileListener;
import com.ralsarex.mobile72.qh.im.MyWebSocketClient;
import com.ralsarex.mobile72.qh.im.bean.AuthError;
import com.ralsarex.mobile72.qh.im.bean.Contact;
import com.ralsarex.mobile72.qh.im.bean.FriendList;
import com.ralsarex.mobile72.qh.im.bean.LoginAction;
import com.ralsarex.mobile72.qh.im.bean.MessageIn;
import com.ralsarex.mobile72.qh.im.bean.MessageOut;
import com.ralsarex.mobile72.qh.im.bean.NewMessage;
import com.ralsarex.mobile72.qh.im.bean.SendAction;
import com.ralsarex.mobile72.qh.im.provider.Ws;
import com.ralsarex.mobile72.qh.task.clazzwork.LoginTask;
import com.ralsarex.mobile72.qh.task.clazzwork.UploadAttachmentTask;
import com.ralsarex.mobile72.qh.task.network.GetLinkmanTask;
import com.ralsarex.mobile72.qh.task.network.RequestUtils;
import com.ralsarex.mobile72.qh.utils.DESPlus72;
import com.ralsarex.mobile72.qh.utils.L;
import com.ralsarex.mobile72.qh.utils.PreferencesService;
import com.ralsarex.mobile72.qh.utils.SmsCountUtils;
import com.ralsarex.mobile72.qh.widget.CustomDialog;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatService extends Service implements Consts {
    /**
     * Interval in seconds between mWorker checks; the first check runs one second after onCreate.
     */
    private static final long HB_PERIOD = 10;
    /**
     * Milliseconds after the login action is sent before LOGIN_TIMEOUT fires and the login action
     * is resent, unless an auth-success frame or a 403 error removes the message first.
     */
    private static final long AUTH_TIMEOUT_TIME = 45 * 1000;
    /**
     * Milliseconds the socket may stay in CONNECTING before CONNECT_TIMEOUT closes it and restarts
     * from doLogin.
     */
    private static final long IM_TIMEOUT_TIME = 30 * 1000;
    /**
     * Idle limit: 16 * 60 * 1000 = 960000 ms. If no frame has arrived for that long, mWorker
     * reconnects even a logged-in session.
     */
    private final long MAX_DELAY_TIME = 16 * 60 * 1000;
    /**
     * What codes for imLoginHandler, kept apart from the MSG_* codes that go to handler.
     */
    private static final int CONNECT_TIMEOUT = 1001;
    private static final int LOGIN_TIMEOUT = 1002;
    /**
     * What codes for handler, one per WebSocket listener callback.
     */
    private static final int MSG_OPEN = 1;
    private static final int MSG_ONMESSAGE = 2;
    private static final int MSG_CLOSE = 3;
    private static final int MSG_ERROR = 4;
    private static final String TAG = "ChatService";
    /**
     * Heartbeat frame written back when the server sends an hb frame and the session is logged in.
     */
    private static final String HB = "{\"action\":\"hb\"}";
    /**
     * Time of the last posted notification; a new message within 2000 ms of it gets lights only,
     * with no sound or vibration.
     */
    private long lastReveMsgTime = 0;
    private static final String DISCONNECT_ACTION = "com.ralsarex.mobile72.qh.im.receiver.disconnect";
    /**
     * Fixed endpoint used for every new MyWebSocketClient; only the host comes from Consts.
     */
    private String mWebSocketUrl = "ws://" + Consts.HOST + ":9041/im";
    /**
     * Single-thread scheduler that only posts mWorker to handler, so the check itself runs on the
     * main thread alongside the socket events.
     */
    private ScheduledExecutorService mPoolExecutor = Executors.newSingleThreadScheduledExecutor();
    private MyWebSocketClient mWSClient;
    private AccountManager mAccountManager;
    private SchoolApp mSchoolApp;
    /**
     * Session states. reconnect acts only on INITIALIZE and IM_READY; onClose, onError and
     * unregisterUploadListener leave LOG_OUT in place, so a logged-out service is not revived by
     * them.
     */
    enum IMSatus {
        LOG_OUT, INITIALIZE, TOKEN_FETCHING, IM_READY, IM_LOGINING, IM_LOGGED
    }
    /**
     * Downloads incoming voice files; it is created in onCreate with mhandler.
     */
    private FileHelper fileHelper;
    /**
     * Time of the last received frame, or of mWorker's last forced reconnect; mWorker compares it
     * with MAX_DELAY_TIME.
     */
    private long read_time = 0;
    private IMSatus ready = IMSatus.LOG_OUT;
    private ConnectivityManager mCm;
    private NetworkInfo mNetworkInfo;
    /**
     * Chat currently shown to the user, set through setActiveBuddyId; -1 means none.
     * notifyNewMessage clears the unread count instead of notifying when a message belongs to this
     * chat.
     */
    private long mActiveBuddyId = -1;
    private int mActiveType = -1;
    private NotificationManager mNm;
    /**
     * Built once in onCreate and reused as the content intent of every notification.
     */
    private PendingIntent mPendingIntent = null;
    private PreferencesService service;
    /**
     * Static application context, set in onCreate and used to broadcast the disconnect action.
     */
    private static Context mContext;
    /**
     * Chat that the last notification pointed at (type 0 direct, 1 group); setActiveBuddyId
     * cancels notifications when the opened chat matches it.
     */
    private long notic_id;
    private int notic_type;
    /**
     * Encrypted user id sent with LoginTask; if encryption throws, the value from the previous
     * call is kept, which is null the first time.
     */
    private String desUserid;
    /**
     * Result of the last successful LoginTask; getIMtoken reads its token.
     */
    private LoginResult result1;

    /**
     * Handles no message codes; it is handed to FileHelper in onCreate.
     */
    public Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        L.d(this, "onCreate");
        ready = IMSatus.LOG_OUT;
        mContext = getApplicationContext();
        mSchoolApp = SchoolApp.getInstance();
        // The notification intent is built once: NEW_TASK is needed to start an activity from a
        // service context, and SINGLE_TOP reuses a chats activity already on top.
        Intent intent = ChatsActivity.getNotifyIntent(this.getApplicationContext());

        Bundle bundle = new Bundle();

        bundle.putString("EXTRAS_NOTIFY", "EXTRAS_NOTIFY");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);

        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so the
        // extras set here are the ones delivered.
        mPendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        mAccountManager = mSchoolApp.getAccountManager();
        mNm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mCm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Baseline snapshot that mNetworkStateReceiver compares against on later connectivity
        // changes.
        mNetworkInfo = mCm.getActiveNetworkInfo();

        // Runs after one second and then every HB_PERIOD seconds. Posting to handler keeps every
        // change to `ready` on the main thread, in order with the socket events.
        mPoolExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                handler.post(mWorker);
            }
        }, 1, HB_PERIOD, TimeUnit.SECONDS);

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkStateReceiver, filter);
        // Starts the idle clock so the 16-minute check counts from service creation.
        read_time = System.currentTimeMillis();
        // FileHelper needs mhandler, so this must come after the field is initialised, which it is
        // as a field initialiser.
        fileHelper = new FileHelper(mhandler);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued socket events and worker posts so none of them run against a destroyed
        // service.
        handler.removeCallbacksAndMessages(null);
        mPoolExecutor.shutdown();
        closeWebSocket();
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // here the exception is caught and printed.
        try {
            unregisterReceiver(mNetworkStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ready = IMSatus.LOG_OUT;

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding clients receive the IChatService stub defined below.
        return mService;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        L.d("TrafficService", "startCommand");
        // START_REDELIVER_INTENT is passed as the flags argument, not returned; the restart mode
        // is whatever Service.onStartCommand returns.
        return super.onStartCommand(intent, START_REDELIVER_INTENT, startId);
    }

    // periodic check: reconnect when the session is down or nothing was received for too long
    private Runnable mWorker = new Runnable() {
        @Override
        public void run() {
            // Reconnects when the state asks for it (INITIALIZE or IM_READY) or when the idle
            // limit has passed. Example: logged in, last frame at t, check at t + 961 s gives
            // 961000 > 960000, so the state drops to INITIALIZE, read_time is reset and reconnect
            // runs doLogin.
            long now_time = System.currentTimeMillis();
            if (ready == IMSatus.INITIALIZE || ready == IMSatus.IM_READY
                    || now_time - read_time > MAX_DELAY_TIME) {
                L.i(ChatService.this, "===isWebScoketAvailable==mWorker=tryingReconnect");
                // Only a logged-in session needs demoting, because reconnect ignores IM_LOGGED;
                // resetting read_time restarts the idle timer so the next ticks do not count it as
                // idle again.
                if (ready == IMSatus.IM_LOGGED) {
                    ready = IMSatus.INITIALIZE;
                    read_time = now_time;
                }
                reconnect();
            } else {
                L.i(ChatService.this, "===NoNeedToReconnect===");
            }
        }
    };

    private final BroadcastReceiver mNetworkStateReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Reconnects when the network goes from none to connected, from disconnected to
            // connected, or stays connected but changes type (for example Wi-Fi to mobile). Losing
            // the network does not trigger anything here.
            NetworkInfo oldInfo = mNetworkInfo;
            mNetworkInfo = mCm.getActiveNetworkInfo();
            if (oldInfo == null) {
                if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
                    reconnect();
                }
            } else if (mNetworkInfo != null) {
                if (!oldInfo.isConnected()) {
                    if (mNetworkInfo.isConnected()) {
                        reconnect();
                    }
                } else if (mNetworkInfo.isConnected()) {
                    if (mNetworkInfo.getType() != oldInfo.getType()) {
                        // network type changed, reconnect
                        reconnect();
                    }

                }
            }
        }
    };

    /**
     * Created during field initialisation on the main thread, so it uses the main looper. Listener
     * callbacks arrive on the socket thread and are serialised here with mWorker.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_OPEN:
                    onWebSocketOpened();
                    break;
                case MSG_ONMESSAGE:
                    onReceiveMessage((String) msg.obj);
                    break;
                case MSG_CLOSE:
                    // arg1 carries the close code set by the listener; onClose does not read it.
                    onClose(msg.arg1);
                    break;
                case MSG_ERROR:
                    onError();
                    break;
            }

        }
    };

    /**
     * Separate handler for the connect and login timeouts, so those messages can be removed
     * without touching queued socket events.
     */
    private Handler imLoginHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CONNECT_TIMEOUT:
                    // Still connecting after IM_TIMEOUT_TIME: the attempt is abandoned and the
                    // whole login, token fetch included, starts again.
                    if (mWSClient != null && mWSClient.getReadyState() == WebSocket.READYSTATE.CONNECTING) {
                        mWSClient.close();
                        ready = IMSatus.INITIALIZE;
                        doLogin();
                    }
                    break;
                case LOGIN_TIMEOUT:
                    // No auth-success within AUTH_TIMEOUT_TIME on an open socket: the login action
                    // is resent, which schedules another LOGIN_TIMEOUT. If the socket is no longer
                    // open, nothing happens here.
                    if (mWSClient != null && mWSClient.getReadyState() == WebSocket.READYSTATE.OPEN) {
                        onWebSocketOpened();
                    }

                    break;
            }
        };
    };

    /**
     * Synchronized with newChatSession. It closes any socket, sets TOKEN_FETCHING so reconnect
     * ignores further triggers, and asks LoginTask for a token. Its callbacks fall back to
     * INITIALIZE only while the state is still TOKEN_FETCHING, so they do not overwrite a newer
     * state.
     */
    private synchronized void doLogin() {

        mAccountManager.sync(false);
        ready = IMSatus.INITIALIZE;
        closeWebSocket();
        ready = IMSatus.TOKEN_FETCHING;
        // Broadcast sent on every login attempt, before the token request.
        Intent intent = new Intent("com.ralsarex.mobile.classwork.fragment.main.SmsBroadCastReceiver");
        intent.putExtra("message", "GetUserInfoTask is success!");
        sendBroadcast(intent);
        Log.w("ChatService", "doLogin");
        // With no account the method ends here and the state stays TOKEN_FETCHING.
        final Account account = getAccount();
        if (account != null) {
            // User type 1 logs in with the numeric user id and type 3 with the account name; any
            // other type encrypts the empty string.
            String userid = "";
            int userType = account.getUserType();
            if (userType == 1) {
                userid = String.valueOf(account.getUserId());
            } else if (userType == 3) {
                userid = account.getAccountName();
            }

            try {
                // The user id is encrypted before it goes into the login request parameters.
                DESPlus72 mDesPlus72 = new DESPlus72("DES_KEY_PLACEHOLDER");
                desUserid = mDesPlus72.encrypt(userid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            new LoginTask(RequestUtils.createLoginClazzWorkParams(desUserid)) {

                @Override
                protected void onFailed(Exception e) {
                    // On failure the state returns to INITIALIZE, so the next mWorker tick, at
                    // most HB_PERIOD seconds later, retries through reconnect.
                    if (ready == IMSatus.TOKEN_FETCHING) {
                        ready = IMSatus.INITIALIZE;
                    }
                }

                @Override
                protected void onSucceed(LoginResult result) {
                    result1 = result;
                    // A non-blank token is stored for the account, the account is resynced and the
                    // socket is opened. A null or blank token returns the state to INITIALIZE so
                    // that a later tick retries.
                    if (!(result.token == null || result.token.trim().equals(""))) {

                        SchoolApp app = SchoolApp.getInstance();
                        app.getDataSource().updateIClassToken(account.getAccountName(), result.token);
                        app.getAccountManager().sync(true);
                        newChatSession();
                    } else if (ready == IMSatus.TOKEN_FETCHING) {
                        ready = IMSatus.INITIALIZE;
                    }

                }
            }.execute();

        }
    }

    private synchronized void newChatSession() {
        // With no network the state becomes IM_READY, so the next reconnect reopens the socket
        // without fetching a new token.
        if (!mSchoolApp.isNetworkAvailable()) {
            L.w(this, "network is not avaiable");
            ready = IMSatus.IM_READY;
            return;
        }

        try {
            L.d(this, "create new WebSocketClient:" + mWebSocketUrl);
            // The old client is closed before the field is replaced by the new one.
            closeWebSocket();
            // If the URL is malformed, the constructor throws before the state changes, and the
            // exception is only printed.
            mWSClient = new MyWebSocketClient(mWebSocketUrl);
            mWSClient.setWebSocketClientListener(mWebSocketListener);
            // While IM_LOGINING, reconnect does nothing; only CONNECT_TIMEOUT, onError or onClose
            // moves the state on.
            ready = IMSatus.IM_LOGINING;
            // The timeout is scheduled before connect so that a connect that hangs is still
            // caught.
            imLoginHandler.sendEmptyMessageDelayed(CONNECT_TIMEOUT, IM_TIMEOUT_TIME);
            mWSClient.connect();
            L.d(this, "newChatSession end");
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

    }

    /**
     * The field is not cleared, so later code still sees the closed client.
     */
    private void closeWebSocket() {
        L.w(this, "close WebSocket");
        if (mWSClient != null) {
            mWSClient.close();
            mWSClient.removeListener();
        }
    }

    private void onWebSocketOpened() {
        L.d(this, "WebSocket is Opened");
        // The connection succeeded, so the pending connect timeout is cancelled.
        imLoginHandler.removeMessages(CONNECT_TIMEOUT);
        String imToken = getIMtoken();
        // Without a token the login cannot be sent, so the whole login restarts with a fresh token
        // fetch.
        if (TextUtils.isEmpty(imToken)) {
            doLogin();
            return;
        }
        // getMDSign substitutes "-1" when the account has no mdsign.
        String mdsign = getMDSign();
        L.d(this, "WebSocket is Opened: sending login action");
        try {
            mWSClient.send(MessageOut.json(new LoginAction(getIMtoken(), mdsign)));
        } catch (WebsocketNotConnectedException e) {
            // A failed send sets IM_READY, so the next mWorker tick opens a new socket with the
            // same token.
            ready = IMSatus.IM_READY;
            L.e(this, "WebSocket NotYetConnected");
        }
        // Scheduled even when the send failed; if the socket is not open when it fires, it does
        // nothing.
        imLoginHandler.sendEmptyMessageDelayed(LOGIN_TIMEOUT, AUTH_TIMEOUT_TIME);

    }

    private void onReceiveMessage(String message) {
        L.d(this, "onReceiveMessage:" + message);
        // Every frame counts as activity, which keeps mWorker's idle check from firing, even for
        // frames that later fail to parse.
        read_time = System.currentTimeMillis();
        try {
            MessageIn in = MessageIn.fromJson(message);
            String type = in.getType();
            if ("error".equals(type)) {
                AuthError error = AuthError.fromJson(message);
                L.e(this, error.getErrorCode() + ":" + error.getErroMessage());
                // Error 403 invalidates the stored IM token in memory and in the database, tells
                // the main process, cancels the login timeout and logs in again from the token
                // fetch.
                if (error.getErrorCode() == 403) {
                    mAccountManager.getAccount().setimAccessToken(null);
                    mSchoolApp.getDataSource().updateIMAccessToken(mAccountManager.getAccount().getAccountName(), "");
                    notifyMainProcessAccountModify();
                    imLoginHandler.removeMessages(LOGIN_TIMEOUT);
                    L.d(this, "try to oauth");
                    doLogin();
                }
            } else if ("friends".equals(type)) {
                FriendList list = FriendList.fromJson(message);
                saveFrineds(list);
            } else if ("status".equals(type)) {
                com.ralsarex.mobile72.qh.im.bean.Status status = com.ralsarex.mobile72.qh.im.bean.Status.fromJson(message);
                notifyNewStatus(status);
            } else if ("message".equals(type)) {
                NewMessage msg = NewMessage.fromJson(message);
                LogUtils.e("msg----" + msg);
                saveNewMessage(msg);
            } else if ("hb".equals(type)) {


                try {
                    if (ready == IMSatus.IM_LOGGED) {
                        mWSClient.send(HB);
                        L.d(this, "send->" + HB);
                    }
                } catch (WebsocketNotConnectedException e1) {
                    ready = IMSatus.IM_READY;
                    L.e(this, "WebSocket NotYetConnected");
                }
            } else if ("auth-success".equals(type)) {
                // Authentication finished: sends are now allowed and the login timeout is
                // cancelled.
                ready = IMSatus.IM_LOGGED;
                imLoginHandler.removeMessages(LOGIN_TIMEOUT);
            } else if ("friend".equals(type)) {
                refreshContact(message);
            } else if ("disconnect".equals(type)) {
                Intent intent = new Intent(DISCONNECT_ACTION);
                mContext.sendBroadcast(intent);
                CustomDialog dialog = new CustomDialog(getApplicationContext(), true);
                dialog.setTitle("注意");
                dialog.setCancelable(false);
                dialog.setMessage("您的账号在另一手机登录，可能密码已经泄漏，请及时修改密码，修改后重新登录");
                dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onClose(int errorType) {
        L.e(this, "onClose");
        // LOG_OUT is preserved so that a socket closed after logout does not re-enable
        // reconnection; any other state drops to INITIALIZE for a full login on the next tick.
        if (ready != IMSatus.LOG_OUT) {
            ready = IMSatus.INITIALIZE;
        }
        if (mWSClient != null) {
            mWSClient.removeListener();

        }
    }

    /**
     * INITIALIZE leads to a full login with a new token, IM_READY to a new socket with the
     * existing token, and every other state is left alone.
     */
    private void reconnect() {
        if (ready == IMSatus.INITIALIZE) {
            doLogin();
            L.d(this, "reconnect");
        } else if (ready == IMSatus.IM_READY) {
            newChatSession();
            L.d(this, "reconnect");
        }
    }

    private void onError() {
        // The connect attempt has ended in an error, so its timeout is no longer needed;
        // reconnection is left to mWorker.
        imLoginHandler.removeMessages(CONNECT_TIMEOUT);
        L.e(this, "onError");
        if (ready != IMSatus.LOG_OUT) {
            ready = IMSatus.INITIALIZE;
        }
    }

    /**
     * Runs on the socket thread and only forwards each event to handler, which keeps the events in
     * order and moves them to the main thread.
     */
    private MyWebSocketClient.WebSocketClientListener mWebSocketListener =
            new MyWebSocketClient.WebSocketClientListener() {

                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    handler.sendEmptyMessage(MSG_OPEN);
                }

                @Override
                public void onMessage(String message) {
                    handler.sendMessage(handler.obtainMessage(MSG_ONMESSAGE, message));
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    handler.sendMessage(handler.obtainMessage(MSG_CLOSE, code, 0));
                }

                @Override
                public void onError(Exception ex) {
                    handler.sendEmptyMessage(MSG_ERROR);
                }
            };

    private IChatService.Stub mService = new IChatService.Stub() {

        // The listener argument is not used: the socket is detached and closed, and unless logged
        // out the state drops to INITIALIZE, so the next worker tick logs in again.
        @Override
        public void unregisterUploadListener(IUploadFileListener listener) throws RemoteException {
            if (mWSClient != null) {
                mWSClient.removeListener();
                mWSClient.close();
                if (ready != IMSatus.LOG_OUT) {
                    ready = IMSatus.INITIALIZE;
                }
            }

        }

        @Override
        public void setActiveBuddyId(long buddyId, int chattype) throws RemoteException {
            L.d(this, "setActiveBuddyId====notic_id:" + notic_id);
            L.d(this, "setActiveBuddyId====buddyId:" + buddyId);
            L.d(this, "setActiveBuddyId====notic_type:" + notic_type);
            L.d(this, "setActiveBuddyId====chattype:" + chattype);
            // Opening the chat that the last notification pointed at clears all notifications.
            if (notic_id == buddyId && notic_type == chattype) {
                mNm.cancelAll();
            }
            // -99 means the user left the chat, so no chat is active and incoming messages notify
            // again.
            if (buddyId != (-99)) {
                mActiveBuddyId = buddyId;
                mActiveType = chattype;

            } else {
                mActiveBuddyId = -1;
                mActiveType = -1;
            }

        }

        @Override
        public void sendPicFile(final long toId, final String filePath, final int chattype, long id, final String buddyName)
                throws RemoteException {
            L.d(this, "sendFile");
            Uri fileUri;
            // A non-zero id resends an existing row after resetting its status to 0 (pending);
            // otherwise a new outbound row is inserted with the local file URI as its body.
            if (id != 0) {
                fileUri = Uri.parse(Ws.MessageTable.CONTENT_URI + "/" + id);
                updateMessageStatus(fileUri, 0);
            } else {
                fileUri = savePicMessage(toId, Uri.fromFile(new File(filePath)).toString(), chattype, buddyName);
            }
            final Uri uri = fileUri;

            // The upload runs on its own thread; Looper.prepare gives that thread a looper in case
            // a Handler is created on it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    try {
                        UploadAttachmentTask task =
                                new UploadAttachmentTask(RequestUtils.createUploadAttachmentParams("picture"));
                        task.addPostBodyFile("file", new File(filePath), "picture");
                        Attachment result = task.syncExecute();

                        if (result != null) {
                            try {
                                L.d(this, "upload photo successed");
                                // chattype 0 sends a direct picture message with the user's own
                                // name; any other value sends to a group, with buddyName as the
                                // name.
                                if (chattype == 0) {
                                    String s =
                                            SendAction.sendPicture(toId, result.url, mAccountManager.getAccount()
                                                    .getUserName(), mAccountManager.getAccount().getUserType());

                                    send(s);
                                } else {
                                    String s =
                                            SendAction.sendPictureToGroup(toId, result.url, buddyName, mAccountManager
                                                    .getAccount().getUserType());
                                    send(s);
                                }
                                // The row is marked sent (1) only if the session is logged in
                                // after send. Example: send found the state IM_READY, triggered
                                // reconnect and dropped the message, so the row becomes -1.
                                updateMessageStatus(uri, ready == IMSatus.IM_LOGGED ? 1 : -1);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }

                        } else {
                            // A null upload result or any exception marks the row as failed (-1).
                            updateMessageStatus(uri, -1);
                        }
                    } catch (Exception e) {
                        updateMessageStatus(uri, -1);
                        e.printStackTrace();
                    }

                }
            }).start();

        }

        @Override
        public void sendVoiceFile(final long toId, final String filePath, final int chattype, final int time, long id,
                final String buddyName) throws RemoteException {
            L.d(this, "sendFile:" + filePath);

            Uri fileUri;

            if (id != 0) {
                fileUri = Uri.parse(Ws.MessageTable.CONTENT_URI + "/" + id);
                updateMessageStatus(fileUri, 0);
            } else {
                // The stored body is "duration,path", for example time 5 gives "5,/x/a.amr";
                // insertNewMessage splits incoming audio bodies on the same comma.
                fileUri = saveAudioMessage(toId, time + "," + filePath, chattype, buddyName);

            }
            final Uri uri = fileUri;
            new Thread(new Runnable() {

                @Override
                public void run() {
                    Looper.prepare();
                    try {
                        UploadAttachmentTask task =
                                new UploadAttachmentTask(RequestUtils.createUploadAttachmentParams("audio"));
                        task.addPostBodyFile("file", new File(filePath), "audio");
                        Attachment result = task.syncExecute();

                        if (result != null) {
                            try {
                                L.d(this, "upload photo succed");

                                if (chattype == 0) {
                                    // The sent content keeps the duration prefix but replaces the
                                    // local path with the uploaded URL.
                                    String s =
                                            SendAction.sendAudio(toId, time + "," + result.url, mAccountManager
                                                    .getAccount().getUserName(), mAccountManager.getAccount()
                                                    .getUserType());

                                    send(s);
                                } else {
                                    String s =
                                            SendAction.sendAudioToGroup(toId, time + "," + result.url, buddyName,
                                                    mAccountManager.getAccount().getUserType());
                                    send(s);

                                }

                                // Same status rule as for pictures: 1 only if the session is
                                // logged in after send, otherwise -1.
                                updateMessageStatus(uri, ready == IMSatus.IM_LOGGED ? 1 : -1);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }

                        } else {
                            updateMessageStatus(uri, -1);
                        }
                    } catch (Exception e) {
                        updateMessageStatus(uri, -1);
                        e.printStackTrace();
                    }

                }
            }).start();

        }

        @Override
        public void send(String message) throws RemoteException {
            L.d(this, "send->" + message);
            // Writes only while logged in; otherwise the message is dropped, not queued, and
            // reconnect is started. A send failure drops the state to IM_READY first, so reconnect
            // opens a new socket.
            if (ready == IMSatus.IM_LOGGED) {
                try {
                    mWSClient.send(message);
                } catch (WebsocketNotConnectedException e) {
                    L.e(this, "WebSocket NotYetConnected");
                    ready = IMSatus.IM_READY;
                    reconnect();
                }
            } else {
                reconnect();
            }

        }

        @Override
        public void registerUploadListener(IUploadFileListener listener) throws RemoteException {
        }

        // Cancels notifications, stops the worker and socket, marks LOG_OUT and stops the service;
        // the shut-down scheduler is not restarted in this instance.
        @Override
        public void logout() throws RemoteException {
            mNm.cancelAll();
            handler.removeCallbacksAndMessages(null);
            mPoolExecutor.shutdown();
            closeWebSocket();
            ready = IMSatus.LOG_OUT;
            stopSelf();

        }

        @Override
        public void login(String token, String name, long id) throws RemoteException {
            L.w(this, "doLogin");
            doLogin();
        }

        @Override
        public boolean ready() throws RemoteException {
            // True only after an auth-success frame and until the state changes again.
            return ready == IMSatus.IM_LOGGED ? true : false;
        }

        @Override
        public void notifyAccountModify() throws RemoteException {
            // The account is resynced so that the service sees changes made by the main process.
            if (mAccountManager != null) {
                mAccountManager.sync(false);
            }
        }

    };

    /**
     * Replaces the account's contacts: all rows for the account are deleted, then friends are
     * inserted with contact_type 1 and class friends with contact_type 2. Empty lists insert
     * nothing, leaving the table empty for that account.
     */
    private void saveFrineds(FriendList friends) {
        String accountName = getAccount().getAccountName();
        ContentResolver cr = getContentResolver();
        cr.delete(Ws.ContactTable.CONTENT_URI, "account_name=?", new String[] { accountName });
        List<Contact> list = friends.getFriends();
        ContentValues[] values = new ContentValues[list.size()];
        int i;
        for (i = 0; i < values.length; i++) {
            values[i] = getFriendContentValues(list.get(i), accountName, 1);
        }
        cr.bulkInsert(Ws.ContactTable.CONTENT_URI, values);

            list = friends.getClassFriends();
            values = new ContentValues[list.size()];
            for (i = 0; i < values.length; i++) {
                values[i] = getFriendContentValues(list.get(i), accountName, 2);

            }
            cr.bulkInsert(Ws.ContactTable.CONTENT_URI, values);


    }

    private ContentValues getFriendContentValues(Contact c, String accountName, int contactType) {
        ContentValues cv = new ContentValues();
        cv.put("id", c.getId());
        cv.put("name", c.getName());
        cv.put("type", c.getType());
        cv.put("status", c.getStatus());
        cv.put("group_id", c.getGroupId());
        cv.put("group_name", c.getGroupName());
        cv.put("avatar_url", c.getAvatarUrl());
        cv.put("account_name", accountName);
        cv.put("contact_type", contactType);
        return cv;
    }

    /**
     * A message is accepted only when its sender is a known linkman and any group id it carries is
     * a known group. Otherwise the linkman list is fetched and stored, and the check is made
     * again.
     */
    private void saveNewMessage(final NewMessage msg) {
        final DataSource mDataSource = mSchoolApp.getDataSource();
        final Account currentAccount = mAccountManager.getAccount();
        if (currentAccount == null) {
            return;
        }
        // Looked up before the group check; its result decides, together with
        // groupRefreshAcquired, whether a fetch is needed.
        final LinkmanMember linkman = mDataSource.getLinkmanMemberById(currentAccount.getAccountName(), msg.getFrom()
                .getId());
        boolean groupRefreshAcquired = false;

        long groupId = msg.getGroupId();
        // A group id of -1 or 0 marks a direct message, which needs no group lookup.
        if (!(groupId == -1 || groupId == 0)) {
            LinkmanGroup linkmanGroup =
                    mDataSource.getLinkmanGroupById(currentAccount.getAccountName(), msg.getGroupId());
            if (linkmanGroup == null) {
                groupRefreshAcquired = true;
                L.d(this, "groupRefreshAcquired,unknown groupId=" + groupId);
            } else {
                // Group messages take the group's name, which insertNewMessage stores as
                // buddy_name.
                msg.setName(linkmanGroup.getName());
            }
        }

        if (linkman != null && !groupRefreshAcquired) {
            insertNewMessage(msg);
            notifyNewMessage(msg);
        } else {
            // The fetch is asynchronous; msg and currentAccount are captured and used when it
            // completes.
            GetLinkmanTask getLinkmanTask =
                    new GetLinkmanTask(RequestUtils.createLinkmanParams(String.valueOf(getAccount().getClassId()))) {

                        @Override
                        protected void onFailed(Exception e) {
                            // On failure the message is discarded with a log entry.
                            L.e(TAG, "无法找到对应联系人合法关联，该条MESSAGE被拦截销毁");
                        }

                        @Override
                        protected void onSucceed(LinkmanResult result) {
                            // Linkman data for the class is stored before the sender and group are
                            // looked up again.
                            mDataSource.insertLinkman(currentAccount.getAccountName(), result.getTeacherList(),
                                    result.getParentList(), result.getDefaultGroupList(), result.getCreateGroupList());
                            LinkmanMember linkman =
                                    mDataSource.getLinkmanMemberById(currentAccount.getAccountName(), msg.getFrom()
                                            .getId());
                            LinkmanGroup linkmanGroup =
                                    mDataSource
                                            .getLinkmanGroupById(currentAccount.getAccountName(), msg.getGroupId());
                            if (linkmanGroup == null) {
                                L.e(this, "received a message from a Spectral group~T_T,group id is " + msg.getGroupId());
                                msg.setContent(msg.getContent());
                            }

                            // After the refresh only the sender must be known; if the group is
                            // still unknown, the message is stored without a group name being set.
                            if (linkman != null) {
                                if (linkmanGroup != null) {
                                    msg.setName(linkmanGroup.getName());
                                }
                                insertNewMessage(msg);
                                notifyNewMessage(msg);

                            } else {
                                L.e(TAG, "无法找到对应联系人合法关联，该条MESSAGE被拦截销毁");
                            }
                        }
                    };
            getLinkmanTask.execute();
        }

    }

    /**
     * Stores an inbound message. Content types map to msg types: txt 1, audio 2, picture 3,
     * homework 4, and notice or anything else 5.
     */
    private void insertNewMessage(final NewMessage msg) {
        ContentValues cv = new ContentValues();
        cv.put("account_name", SchoolApp.getInstance().getAccountManager().getAccount().getAccountName());
        cv.put("sender_id", msg.getFrom().getId());
        cv.put("sender_name", msg.getFrom().getName());
        cv.put("body", msg.getContent());
        cv.put("is_inbound", 1);
        int msgType;

        String type = msg.getContentType();
        if ("txt".equals(type)) {
            msgType = 1;

        } else if ("picture".equals(type)) {
            msgType = 3;
        } else if ("audio".equals(type)) {
            msgType = 2;
            // Audio content is "duration,url": with two parts the URL is the second, otherwise the
            // whole first part is used. The file is downloaded on a new thread into the voice
            // workspace.
            final String[] path = msg.getContent().split(",");
            new Thread() {
                public void run() {
                    String fileUrl;
                    if (path.length == 2) {
                        fileUrl = path[1];
                    } else {
                        fileUrl = path[0];
                    }
                    String fileURL = URLDecoder.decode(fileUrl);
                    if (fileURL != null) {
                        L.i("***********download_fileurl**************", "" + fileURL);
                        // The substring starts at the last slash and keeps it, so ".../v/a.amr"
                        // yields "/a.amr".
                        String fileName = fileURL.substring(fileURL.lastIndexOf("/"));
                        fileHelper.down_file(fileURL, mSchoolApp.getWorkspaceVoice().getAbsolutePath(), fileName);
                    }
                }
            }.start();

        } else if ("homework".equals(type)) {
            msgType = 4;
        } else if ("notice".equals(type)) {
            msgType = 5;
        } else {
            msgType = 5;
        }

        cv.put("type", msgType);
        cv.put("sent_time", msg.getTimestamp());
        cv.put("received_time", System.currentTimeMillis());

        // a group id of -1 or 0 means a one-to-one chat, anything else is a group chat
        long groupid = msg.getGroupId();
        // Direct messages are filed under the sender (chat_type 0), group messages under the group
        // id (chat_type 1) with the name set by saveNewMessage.
        if (groupid == -1 || groupid == 0) {
            cv.put("buddy_id", msg.getFrom().getId());
            cv.put("chat_type", 0);
            cv.put("buddy_name", msg.getFrom().getName());
        } else {
            cv.put("buddy_id", groupid);
            cv.put("chat_type", 1);
            cv.put("buddy_name", msg.getName());
        }
        Log.e("", "m_name:" + getAccount().getAccountName() + "msg.getFrom().getId():" + msg.getFrom().getId());

        getContentResolver().insert(Ws.MessageTable.CONTENT_URI, cv);
    }

    /**
     * Inserts an outbound picture row (type 3, is_inbound 0). group_id is 0 for a direct chat and
     * the buddy id for a group; the returned URI is later used for status updates.
     */
    private Uri savePicMessage(long buddyId, String message, int chattype, String buddyName) {

        ContentValues cv = new ContentValues();
        cv.put("buddy_id", buddyId);
        cv.put("sender_id", getAccount().getUserId());
        cv.put("body", message);
        cv.put("is_inbound", 0);
        cv.put("type", 3);
        cv.put("sent_time", System.currentTimeMillis());
        cv.put("account_name", getAccount().getAccountName());
        cv.put("chat_type", chattype);
        cv.put("buddy_name", buddyName);
        cv.put("group_id", chattype == 0 ? 0L : buddyId);
        cv.put("sender_user_type", getAccount().getUserType());
        return getContentResolver().insert(Ws.MessageTable.CONTENT_URI, cv);
    }

    /**
     * Same as savePicMessage but with type 2 for voice messages, whose body is "duration,path".
     */
    private Uri saveAudioMessage(long buddyId, String message, int chattype, String buddyName) {

        ContentValues cv = new ContentValues();
        cv.put("buddy_id", buddyId);
        cv.put("sender_id", getAccount().getUserId());
        cv.put("body", message);
        cv.put("is_inbound", 0);
        cv.put("type", 2);
        cv.put("sent_time", System.currentTimeMillis());
        cv.put("account_name", getAccount().getAccountName());
        cv.put("chat_type", chattype);
        cv.put("buddy_name", buddyName);
        cv.put("group_id", chattype == 0 ? 0L : buddyId);
        cv.put("sender_user_type", getAccount().getUserType());
        return getContentResolver().insert(Ws.MessageTable.CONTENT_URI, cv);
    }

    /**
     * Status values used by the callers: 0 pending, 1 sent, -1 failed.
     */
    private void updateMessageStatus(Uri uri, int msgstutas) {
        ContentValues cv = new ContentValues();
        cv.put("outbound_status", msgstutas);
        getContentResolver().update(uri, cv, null, null);
    }

    private void notifyNewStatus(com.ralsarex.mobile72.qh.im.bean.Status status) {
    }

    private void notifyNewMessage(NewMessage msg) {

        String type = msg.getContentType();

        L.e("mActiveBuddyId====", mActiveBuddyId + "");
        L.e("msg.getFrom().getId()====", msg.getFrom().getId() + "");
        L.e("mActiveType====", mActiveType + "");
        L.e("getGroupId====", msg.getGroupId() + "");

        int tmpType;
        // tmpType is 0 for a direct message and 1 for a group message. The chat counts as open
        // only if the active type matches, the active id equals the sender for type 0 or the group
        // for type 1, and the message is not homework or notice. Example: active group 42, type 1,
        // message for group 42: unread reset, no notification.
        long groupid = msg.getGroupId();
        if (groupid == -1 || groupid == 0) {
            tmpType = 0;
        } else {
            tmpType = 1;
        }

        //如果是跟当前联系人session消息，更新unread_count为0
        if (mActiveBuddyId != -1
                && ((mActiveBuddyId == msg.getFrom().getId() || mActiveType != 0) && (mActiveBuddyId == msg
                        .getGroupId() || mActiveType != 1)) && mActiveType == tmpType
                && !"homework".equals(type) && !"notice".equals(type)) {
            // Only thread rows for text, audio and picture messages have their unread count reset.
            int chattype = (groupid == -1 || groupid == 0) ? 0 : 1;
            ContentValues cv = new ContentValues();
            cv.put("unread_count", 0);
            getContentResolver().update(Ws.ThreadTable.CONTENT_URI, cv,
                    "account_name=? and buddy_id=? and chat_type=? and msg_type in ('1','2','3')",
                    new String[] { getAccount().getAccountName(), String.valueOf(mActiveBuddyId),
                            String.valueOf(chattype) });

        } else {
            // Records which chat this notification points at, so setActiveBuddyId can cancel it
            // when that chat is opened.
            if (groupid != -1 && groupid != 0) {
                notic_type = 1;
                notic_id = msg.getGroupId();

            } else {
                notic_type = 0;
                notic_id = msg.getFrom().getId();

            }
            String ticker = getString(R.string.message_ticker_format, msg.getFrom().getName());
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setAutoCancel(true);
            builder.setSmallIcon(R.drawable.app_logo);
            builder.setTicker(ticker);
            builder.setContentTitle(ticker);
            if ("txt".equals(type)) {
                builder.setContentText(msg.getContent());
            } else if ("picture".equals(type)) {
                builder.setContentText("图片");
            } else if ("audio".equals(type)) {
                builder.setContentText("语音");
            } else if ("homework".equals(type) || "notice".equals(type)) {
                // Homework and notice notifications are marked -99 so they are not tied to a chat.
                notic_id = -99;
                notic_type = -99;
                builder.setContentText("作业提醒");
            }

            builder.setContentIntent(mPendingIntent);

            // The per-account alert setting chooses sound, vibration and lights, or lights only.
            boolean isAlert = SmsCountUtils.getinstance(this.getApplicationContext()).getAlertOpen(getAccount().getAccountName());
            if (isAlert) {
                builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE
                        | Notification.DEFAULT_LIGHTS);
            } else {
                builder.setDefaults(Notification.DEFAULT_LIGHTS);
            }

            long now_time = System.currentTimeMillis();
            // Bursts are muted: with the previous message at 10000 ms and this one at 11500 ms,
            // the gap of 1500 is under 2000, so lights only. The timestamp is updated in both
            // cases.
            if (now_time - lastReveMsgTime < 2000) {

                builder.setDefaults(Notification.DEFAULT_LIGHTS);
            } else {
                L.e(this, "now_time:" + now_time + "lastReveMsgTime:" + lastReveMsgTime);
            }
            lastReveMsgTime = now_time;
            Notification notification = builder.build();
            // Every notification uses the same id, so each one replaces the previous one.
            mNm.notify(R.string.app_name, notification);

        }
    }

    private Account getAccount() {
        return mAccountManager.getAccount();
    }

    private String getIMtoken() {
        // Token of the latest successful LoginTask, held in memory only.
        String token = result1.token;
        Log.e("ChatService", "getIMtoken========token empty:" + TextUtils.isEmpty(token));
        return token;
    }

    private String getMDSign() {
        String mdsign = getAccount().getMdsign();

        // An empty or missing mdsign is sent as "-1".
        if (TextUtils.isEmpty(mdsign)) {
            mdsign = "-1";
        }
        return mdsign;
    }

    /**
     * Parses a "friend" frame into a list of groups with their members. The mdsign is stored for
     * the account, and the main process is told that the account changed.
     */
    private void refreshContact(String newContacts) {
        CommonRet<List<LinkmanGroup>> ret = new CommonRet<List<LinkmanGroup>>();

        try {
            JSONObject json = new JSONObject(newContacts);
            ret.code = Integer.parseInt(json.optString("code"));
            ret.value = json.optString("value");
            ret.mdsign = json.optString("mdsign");
            JSONArray grouplist = json.getJSONArray("list");
            int size = grouplist.length();
            List<LinkmanGroup> mGroups = new ArrayList<LinkmanGroup>(size);
            for (int i = 0; i < size; i++) {
                LinkmanGroup groupItem = new LinkmanGroup();
                JSONObject item = grouplist.getJSONObject(i);
                groupItem.setId(String.valueOf(item.getLong("id")));
                groupItem.setName(item.getString("name"));
                groupItem.setDesc(item.getString("desc"));
                groupItem.setRole(item.getInt("role"));
                groupItem.setType(item.getInt("type"));
                JSONArray memberlist = item.getJSONArray("memberlist");
                int membersize = memberlist.length();
                ArrayList<LinkmanMember> groups = new ArrayList<LinkmanMember>();
                for (int j = 0; j < membersize; j++) {
                    JSONObject obj = memberlist.getJSONObject(j);
                    LinkmanMember memberItem = new LinkmanMember();
                    memberItem.setUserid(String.valueOf(obj.getLong("userid")));
                    memberItem.setName(obj.getString("name"));
                    // Each member's type is taken from its group's role field.
                    memberItem.setType(item.getInt("role"));
                    groups.add(memberItem);
                }
                groupItem.setUserList(groups);
                mGroups.add(groupItem);
            }
            ret.list = mGroups;
            mSchoolApp.getDataSource().updateMDSign(getAccount().getAccountName(), ret.mdsign);
            notifyMainProcessAccountModify();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void notifyMainProcessAccountModify() {
        // Broadcast after the IM token or mdsign changes, so the main process reloads the account.
        Intent intent = new Intent("com.ralsarex.mobile72.qh.im.receiver.AccountChangeReceiver");
        sendBroadcast(intent);
    }

    private void notifyMainProcessHostFragment(boolean f) {
        // The "save" extra tells the receiver which refresh is requested.
        Intent intent = new Intent("com.ralsarex.mobile72.qh.fragment.main.HomeSchoolInteractFragment.refreshUIReceiver");
        intent.putExtra("save", f);
        sendBroadcast(intent);
    }

}
