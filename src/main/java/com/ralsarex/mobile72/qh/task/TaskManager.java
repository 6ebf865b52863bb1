/*
 * Sends each app request to the server as a background task and reports every outcome to
 * registered DataUpdateListener objects as an integer id, a BaseData payload and a success flag.
 * Most public request methods build two identical anonymous task instances. The first runs at once
 * through the shared RequestManager. The second is parked in waitingTasks, keyed by the first
 * one's class name, so it can be sent again. When a result carries code -10000 or wraps a
 * TokenExpiresException, updateResult holds back the callback and logs in again with the stored
 * account. A successful login stores the new CS token, re-syncs the account and calls
 * continueRequest, which sends each parked copy once, then goes on to the class-work login and the
 * IM chat login. A successful answer discards its parked copy, so only copies of failed or
 * token-interrupted requests stay eligible for resending.
 */
package com.ralsarex.mobile72.qh.task;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.util.Log;

import com.ralsarex.lib.exception.SchoolException;
import com.ralsarex.lib.exception.TokenExpiresException;
import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.lib.task.AbstractAsyncRequestTask;
import com.ralsarex.lib.task.IManageableTask;
import com.ralsarex.lib.task.RequestManager;
import com.ralsarex.mobile72.qh.Consts;
import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.Account;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.CanExchangeGiftListResult;
import com.ralsarex.mobile72.qh.data.Discuss;
import com.ralsarex.mobile72.qh.data.DiskFileDeleteResult;
import com.ralsarex.mobile72.qh.data.EditFamiliarityNumResult;
import com.ralsarex.mobile72.qh.data.EduProductResult;
import com.ralsarex.mobile72.qh.data.ExchangeHistoryListResult;
import com.ralsarex.mobile72.qh.data.FindDayScoreListResult;
import com.ralsarex.mobile72.qh.data.FindMonthScoreListResult;
import com.ralsarex.mobile72.qh.data.LinkmanResult;
import com.ralsarex.mobile72.qh.data.ListAdResult;
import com.ralsarex.mobile72.qh.data.ListAlbumResult;
import com.ralsarex.mobile72.qh.data.ListCommentResult;
import com.ralsarex.mobile72.qh.data.ListCommentResult_sq;
import com.ralsarex.mobile72.qh.data.ListContactResult;
import com.ralsarex.mobile72.qh.data.ListDiscussResult;
import com.ralsarex.mobile72.qh.data.ListDynamicCommentResult;
import com.ralsarex.mobile72.qh.data.ListDynamicResult;
import com.ralsarex.mobile72.qh.data.ListImageResult;
import com.ralsarex.mobile72.qh.data.ListPlatformResult;
import com.ralsarex.mobile72.qh.data.ListPraiseResult;
import com.ralsarex.mobile72.qh.data.ListSchoolNewResult;
import com.ralsarex.mobile72.qh.data.ListSignInResult;
import com.ralsarex.mobile72.qh.data.ListSmsContact;
import com.ralsarex.mobile72.qh.data.ListSmsResult;
import com.ralsarex.mobile72.qh.data.ListStudentRecordResult;
import com.ralsarex.mobile72.qh.data.ListTeacherClass;
import com.ralsarex.mobile72.qh.data.ListTeacherFamiliarityNumberResult;
import com.ralsarex.mobile72.qh.data.ListVideoResult;
import com.ralsarex.mobile72.qh.data.LoginResult;
import com.ralsarex.mobile72.qh.data.NetDiskListResult;
import com.ralsarex.mobile72.qh.data.P2pDialGroupResultList;
import com.ralsarex.mobile72.qh.data.ProblemlistResult;
import com.ralsarex.mobile72.qh.data.ReceiveBoxResult;
import com.ralsarex.mobile72.qh.data.RecordTeacherResult;
import com.ralsarex.mobile72.qh.data.RemoteErrorData;
import com.ralsarex.mobile72.qh.data.SchoolNews;
import com.ralsarex.mobile72.qh.data.SchoolTableResult;
import com.ralsarex.mobile72.qh.data.Score;
import com.ralsarex.mobile72.qh.data.SendBoxResult;
import com.ralsarex.mobile72.qh.data.SigninParentResult;
import com.ralsarex.mobile72.qh.data.Sms;
import com.ralsarex.mobile72.qh.data.SmsCount;
import com.ralsarex.mobile72.qh.data.SubjectResult;
import com.ralsarex.mobile72.qh.data.TemplateResult;
import com.ralsarex.mobile72.qh.data.UploadDynamicAttachmentResult;
import com.ralsarex.mobile72.qh.data.VersionInfo;
import com.ralsarex.mobile72.qh.data.clazzwork.ClazzWorkContactGroup;
import com.ralsarex.mobile72.qh.data.clazzwork.GroupMemberList;
import com.ralsarex.mobile72.qh.data.shequ.CommonRet;
import com.ralsarex.mobile72.qh.data.shequ.Resource;
import com.ralsarex.mobile72.qh.data.shequ.ResourceInfo;
import com.ralsarex.mobile72.qh.data.shequ.ShuoShuo;
import com.ralsarex.mobile72.qh.task.clazzwork.AuditGroupMemberTask;
import com.ralsarex.mobile72.qh.task.clazzwork.BaseClazzWorkRequestTask;
import com.ralsarex.mobile72.qh.task.clazzwork.CheckGroupTask;
import com.ralsarex.mobile72.qh.task.clazzwork.GetGroupTask;
import com.ralsarex.mobile72.qh.task.clazzwork.GroupMemberListTask;
import com.ralsarex.mobile72.qh.task.clazzwork.HjCreateGroupTask;
import com.ralsarex.mobile72.qh.task.clazzwork.HjDismissGroupTask;
import com.ralsarex.mobile72.qh.task.clazzwork.HjQuitGroupTask;
import com.ralsarex.mobile72.qh.task.network.AddAlbumTask;
import com.ralsarex.mobile72.qh.task.network.AddDiscussCommentTask;
import com.ralsarex.mobile72.qh.task.network.AddImageCommentTask;
import com.ralsarex.mobile72.qh.task.network.CancelFavoriteSmsTask;
import com.ralsarex.mobile72.qh.task.network.CheckUpdateTask;
import com.ralsarex.mobile72.qh.task.network.ClientInviteTask;
import com.ralsarex.mobile72.qh.task.network.CopyOfClientInviteByTelTask;
import com.ralsarex.mobile72.qh.task.network.DeleteAlbumPhotoTask;
import com.ralsarex.mobile72.qh.task.network.DeleteAlbumTask;
import com.ralsarex.mobile72.qh.task.network.DeleteDiscussCommentTask;
import com.ralsarex.mobile72.qh.task.network.DeleteDiscussTask;
import com.ralsarex.mobile72.qh.task.network.DeleteDiskfileTask;
import com.ralsarex.mobile72.qh.task.network.DeleteDynamicAttachmentTask;
import com.ralsarex.mobile72.qh.task.network.DeleteJSInBoxSmsTask;
import com.ralsarex.mobile72.qh.task.network.DeleteJSOutBoxSmsTask;
import com.ralsarex.mobile72.qh.task.network.DeleteSafeSmsTask;
import com.ralsarex.mobile72.qh.task.network.EditFamiliarityNumTask;
import com.ralsarex.mobile72.qh.task.network.ExchangeGiftListTask;
import com.ralsarex.mobile72.qh.task.network.ExchangeHistoryListTask;
import com.ralsarex.mobile72.qh.task.network.FavoriteSmsTask;
import com.ralsarex.mobile72.qh.task.network.FeedBackTask;
import com.ralsarex.mobile72.qh.task.network.FindDayScoreListTask;
import com.ralsarex.mobile72.qh.task.network.FindMonthScoreListTask;
import com.ralsarex.mobile72.qh.task.network.GetAdListTask;
import com.ralsarex.mobile72.qh.task.network.GetAlbumImagesTask;
import com.ralsarex.mobile72.qh.task.network.GetAlbumsTask;
import com.ralsarex.mobile72.qh.task.network.GetContactListTask;
import com.ralsarex.mobile72.qh.task.network.GetContactTask;
import com.ralsarex.mobile72.qh.task.network.GetCreateTemplateTask;
import com.ralsarex.mobile72.qh.task.network.GetDiscussCommentsTask;
import com.ralsarex.mobile72.qh.task.network.GetDiscussDetailTask;
import com.ralsarex.mobile72.qh.task.network.GetDiscussListTask;
import com.ralsarex.mobile72.qh.task.network.GetDiscussPraisesTask;
import com.ralsarex.mobile72.qh.task.network.GetDynamicCommentTask;
import com.ralsarex.mobile72.qh.task.network.GetDynamicListTask;
import com.ralsarex.mobile72.qh.task.network.GetEduProductTask;
import com.ralsarex.mobile72.qh.task.network.GetExchageTask;
import com.ralsarex.mobile72.qh.task.network.GetImageCommentsTask;
import com.ralsarex.mobile72.qh.task.network.GetLinkmanTask;
import com.ralsarex.mobile72.qh.task.network.GetNetworkDiskMineListTask;
import com.ralsarex.mobile72.qh.task.network.GetNetworkDiskSharedListTask;
import com.ralsarex.mobile72.qh.task.network.GetP2pDialGroupsTask;
import com.ralsarex.mobile72.qh.task.network.GetPlatformTask;
import com.ralsarex.mobile72.qh.task.network.GetProblemlistTask;
import com.ralsarex.mobile72.qh.task.network.GetQueryFamiliarityNumberTask;
import com.ralsarex.mobile72.qh.task.network.GetReceiveBoxAttTask;
import com.ralsarex.mobile72.qh.task.network.GetRecordTeacherTask;
import com.ralsarex.mobile72.qh.task.network.GetResourcesInfoTask;
import com.ralsarex.mobile72.qh.task.network.GetResourcesListTask;
import com.ralsarex.mobile72.qh.task.network.GetSMSCountTask;
import com.ralsarex.mobile72.qh.task.network.GetSchoolNewsDetailTask;
import com.ralsarex.mobile72.qh.task.network.GetSchoolNewsListTask;
import com.ralsarex.mobile72.qh.task.network.GetSchoolTimeTableTask;
import com.ralsarex.mobile72.qh.task.network.GetScoreTask;
import com.ralsarex.mobile72.qh.task.network.GetSendBoxAttTask;
import com.ralsarex.mobile72.qh.task.network.GetSendMsgAttTask;
import com.ralsarex.mobile72.qh.task.network.GetSendMsgAttVoiceTask;
import com.ralsarex.mobile72.qh.task.network.GetShareTask;
import com.ralsarex.mobile72.qh.task.network.GetSignInRecordTask;
import com.ralsarex.mobile72.qh.task.network.GetSmsTask;
import com.ralsarex.mobile72.qh.task.network.GetStudentRecordTask;
import com.ralsarex.mobile72.qh.task.network.GetSubjectTask;
import com.ralsarex.mobile72.qh.task.network.GetTeacherClassTask;
import com.ralsarex.mobile72.qh.task.network.GetTemplateListTask;
import com.ralsarex.mobile72.qh.task.network.GetVCodeTask;
import com.ralsarex.mobile72.qh.task.network.GetXXTContactTask;
import com.ralsarex.mobile72.qh.task.network.InviteGroupTask;
import com.ralsarex.mobile72.qh.task.network.InviteMemberListTask;
import com.ralsarex.mobile72.qh.task.network.LoginTask;
import com.ralsarex.mobile72.qh.task.network.PraiseDiscussTask;
import com.ralsarex.mobile72.qh.task.network.ReadMsgTask;
import com.ralsarex.mobile72.qh.task.network.RequestUtils;
import com.ralsarex.mobile72.qh.task.network.ResetPasswordTask;
import com.ralsarex.mobile72.qh.task.network.SendDynamicCommentTask;
import com.ralsarex.mobile72.qh.task.network.SendDynamicTask;
import com.ralsarex.mobile72.qh.task.network.SendSmsTask;
import com.ralsarex.mobile72.qh.task.network.SigninParentListTask;
import com.ralsarex.mobile72.qh.task.network.Teacherp2pDialRequestTask;
import com.ralsarex.mobile72.qh.task.network.UpdatePasswordTask;
import com.ralsarex.mobile72.qh.task.network.UploadAvatarTask;
import com.ralsarex.mobile72.qh.task.network.UploadDynamicAttachmentTask;
import com.ralsarex.mobile72.qh.task.network.UploadPhotoTask;
import com.ralsarex.mobile72.qh.task.network.WriteDiscussTask;
import com.ralsarex.mobile72.qh.task.shequ.ShuoShuoAddCommentTask;
import com.ralsarex.mobile72.qh.task.shequ.ShuoShuoAddTask;
import com.ralsarex.mobile72.qh.task.shequ.ShuoShuoCommentsTask;
import com.ralsarex.mobile72.qh.task.shequ.ShuoShuoGetListTask;
import com.ralsarex.mobile72.qh.utils.DESPlus72;
import com.ralsarex.mobile72.qh.utils.L;
import com.ralsarex.mobile72.qh.utils.SmsCountUtils;
import com.ralsarex.mobile72.qh.utils.Utilities;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every request method here is fire-and-forget and returns nothing, so callers learn outcomes only
 * through a registered DataUpdateListener. Implementing Consts.DATA_TYPE brings in whatever
 * constants that interface declares. The instance that builds tasks is the one whose waitingTasks
 * and listeners the tasks' callbacks use, because each anonymous task calls updateResult on its
 * enclosing TaskManager.
 */
public class TaskManager implements Consts.DATA_TYPE
{

    /**
     * Assigned in the constructor rather than lazily. getInstance therefore returns null until a
     * TaskManager has been constructed, and afterwards returns whichever instance was built last.
     */
    private static TaskManager sInstance = null;
    private static String TAG= TaskManager.class.getSimpleName();
    /**
     * Holds the parked second copies of requests, keyed by the class name of the first copy. Each
     * call site declares its own anonymous subclass, so the key is distinct per call site. A
     * repeated call from the same method replaces the earlier parked copy instead of adding a
     * second one, and calls from different methods never collide. An entry leaves when the first
     * copy succeeds or when continueRequest drains the map.
     */
    private Map<String, AsyncTask> waitingTasks = new HashMap<String, AsyncTask>();

    /**
     * Receives every result from every request. Being a HashSet, registering the same listener
     * twice still yields one callback per result. Every read and write below locks on the set
     * itself.
     */
    private Set<DataUpdateListener> mListeners;
    /**
     * Tracks the queued tasks, so stopTask, stopAll and the contains check in
     * getP2pDialGroupsRequest can see them. Created once per TaskManager and handed out through
     * getManager.
     */
    private RequestManager mManager;

    /**
     * The single callback for every request. what tells which request produced the data, and
     * success is false for failures that carry a RemoteErrorData. Several delete, share and
     * exchange handlers report a SchoolException as success true, with its description in a Result
     * summary, so listeners must inspect the payload and not just the flag.
     */
    public interface DataUpdateListener
    {
        void onUpdate(int what, BaseData data, boolean success);
    }

    /**
     * Publishes this instance through sInstance during construction. Listeners start empty and the
     * fresh RequestManager holds no tasks, so nothing is delivered until a listener registers.
     */
    public TaskManager()
    {
        mListeners = new HashSet<DataUpdateListener>();
        mManager = new RequestManager();
        sInstance = this;
    }

    public RequestManager getManager()
    {
        return mManager;
    }

    /**
     * Returns null until the constructor has run, so code that may run before the app creates the
     * manager has to check for null.
     */
    public static TaskManager getInstance()
    {
        return sInstance;
    }

    /**
     * Delegates to RequestManager.stopTask with the given class. Parked copies in waitingTasks are
     * left alone, so a later continueRequest can still send a request whose first copy was stopped
     * here.
     */
    public <T extends IManageableTask> void stopTask(Class<T> clss)
    {
        mManager.stopTask(clss);
    }

    /**
     * 
     * updateResult: 任务结束后的回调方法.
     * 
     * @param what
     *            任务ID, 在 DATA_TYPE中定义
     * @param date
     *            结果数据
     * @param successed
     *            是否成功
     */
    public void updateResult(AsyncTask curTask, int what, BaseData date, boolean successed)
    {
        // A Result whose code is -10000 is handled exactly like an expired token. The stored
        // account logs in again with iClass 0, the device model and SDK, the IMEI read through the
        // top SchoolActivity, and the current time from formatNow. The method then returns before
        // the listeners or waitingTasks are touched. The parked copy of this request therefore
        // survives, and the login's success path resends it.
        if (date instanceof com.ralsarex.mobile72.qh.data.Result
                && ((com.ralsarex.mobile72.qh.data.Result)date).getResult() == -10000)
        {
            Account account = SchoolApp.getInstance().getAccountManager().getAccount();
            login(account.getAccountName(), account.getAccountPassword(), 0, Utilities.model(),
                    Utilities.sdk(),
                    Utilities.getIMEI(SchoolActivity.getTopSchoolActivity()),
                    Utilities.formatNow(null));
            return;
        }
        // Failures reach this point wrapped in RemoteErrorData. Only a wrapped
        // TokenExpiresException triggers the silent re-login. Any other exception falls through
        // and reaches the listeners as an ordinary failure.
        if (date instanceof RemoteErrorData)
        {
            RemoteErrorData error = (RemoteErrorData)date;
            Exception e = error.getException();
            if (e instanceof TokenExpiresException)
            {
                Account account = SchoolApp.getInstance().getAccountManager().getAccount();
                login(account.getAccountName(), account.getAccountPassword(), 0, Utilities.model(),
                        Utilities.sdk(),
                        Utilities.getIMEI(SchoolActivity.getTopSchoolActivity()),
                        Utilities.formatNow(null));
                return;
            }
        }
        // Removal uses the class name of the task that answered. For a first copy this is the key
        // its twin was parked under, so success discards the twin. A resent copy has a different
        // anonymous class name, but continueRequest already removed its entry, so the call changes
        // nothing. Failures keep the twin parked, and a null curTask, as from getAVATAR_chage,
        // skips removal.
        if (successed && curTask != null)
            waitingTasks.remove(curTask.getClass().getName());
        L.d("taskManager", "waitingTask remain :" + waitingTasks.size());
        // Dispatch holds the mListeners lock, so register and unregister calls from other threads
        // wait until every listener has run. The lock is reentrant, so listeners must not register
        // or unregister from inside onUpdate: changing the HashSet during this for-each loop
        // throws ConcurrentModificationException.
        synchronized (mListeners)
        {
            for (DataUpdateListener listener : mListeners)
                listener.onUpdate(what, date, successed);
        }
    }

    /**
     * The login success path calls this after the CS token is stored and the account re-synced.
     * Each parked copy is removed from the map before it runs, and it runs with a null twin, so it
     * is never parked again. If the resend fails too, nothing stays queued for it. Example: after
     * two list requests fail on an expired token, the map holds two copies; this call sends both
     * and leaves the map empty.
     */
    @SuppressWarnings("rawtypes")
    public void continueRequest()
    {
        synchronized (waitingTasks)
        {
            // An explicit Iterator is used so entries can be removed while walking the key set.
            // Calling waitingTasks.remove inside a for-each over keySet would throw
            // ConcurrentModificationException on the next step.
            Iterator<String> iter = waitingTasks.keySet().iterator();
            while (iter.hasNext())
            {
                String key = iter.next();
                Object o = waitingTasks.get(key);
                iter.remove(); // a copy is sent once
                // Two branches are needed because the two task hierarchies have separate
                // executeTask overloads, and the cast's static type picks the overload. A value of
                // neither type is removed from the map and dropped without being run.
                if (o instanceof AbstractAsyncRequestTask)
                {
                    AbstractAsyncRequestTask task = (AbstractAsyncRequestTask)o;
                    L.d("taskmanager", "continue task:" + task.getClass().getName());
                    executeTask(true, task, null);
                } else if (o instanceof BaseClazzWorkRequestTask)
                {
                    BaseClazzWorkRequestTask task = (BaseClazzWorkRequestTask)o;
                    L.d("taskmanager", "continue task:" + task.getClass().getName());
                    executeTask(true, task, null);
                } else if (o instanceof TokenExpiresException)
                {

                }
            }
        }
    }

    /**
     * Adding a listener that is already present has no effect, because the set compares by equals.
     * Every registered listener receives every result id, so each listener has to filter on what
     * itself.
     */
    public void registerDataListener(DataUpdateListener listener)
    {
        synchronized (mListeners)
        {
            mListeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never added is harmless. The set holds strong references, so a
     * listener stays reachable, and keeps receiving results, until it is removed here.
     */
    public void unregisterDataListener(DataUpdateListener listener)
    {
        synchronized (mListeners)
        {
            mListeners.remove(listener);
        }
    }

    /**
     * Stops only what RequestManager tracks. waitingTasks keeps its parked copies, which a later
     * continueRequest would still send.
     */
    public void stopAll()
    {
        mManager.stopAll();
    }

    /**
     * Parks wtask under the class name of task unless task is a LoginTask, so continueRequest
     * never replays a login. The login method passes a null twin anyway. With queueing off, the
     * task runs through syncExecute and its own isSucceed is returned. With queueing on,
     * RequestManager takes the task, it starts asynchronously and true comes back at once,
     * whatever the outcome. Every call in this class passes true.
     */
    @SuppressWarnings(
    {
            "unchecked", "rawtypes"
    })
    private <T> boolean executeTask(boolean bEnableQueueTask, AbstractAsyncRequestTask<T> task,
            AbstractAsyncRequestTask<T> wtask)
    {
        boolean bExecuted = true;
        if (wtask != null && !(task instanceof LoginTask))
            waitingTasks.put(task.getClass().getName(), wtask);
        if (!bEnableQueueTask)
        {
            task.syncExecute();
            bExecuted = task.isSucceed();
        } else
        {
            // The task is handed to RequestManager before execute, so it is already tracked when
            // it starts. That order is what lets a contains check or stopTask see it straight
            // away.
            mManager.manageTask(task);
            task.execute();
        }
        return bExecuted;
    }
    /**
     * Same contract as the overload above, for the BaseClazzWorkRequestTask hierarchy. Here the
     * excluded type is the class-work LoginTask, so the second step of the login chain is never
     * parked either; getLoginIClass also passes a null twin.
     */
    @SuppressWarnings(
    {
            "unchecked", "rawtypes"
    })
    private <T> boolean executeTask(boolean bEnableQueueTask, BaseClazzWorkRequestTask<T> task,
            BaseClazzWorkRequestTask<T> wtask)
    {
        boolean bExecuted = true;
        if (wtask != null && !(task instanceof com.ralsarex.mobile72.qh.task.clazzwork.LoginTask))
            waitingTasks.put(task.getClass().getName(), wtask);
        if (!bEnableQueueTask)
        {
            task.syncExecute();
            bExecuted = task.isSucceed();
        } else
        {
            mManager.manageTask(task);
            task.execute();
        }
        return bExecuted;
    }
    /**
     * 
     * login: 会执行一次异步登录的操作, 但不返回任何结果.
     * 
     * @param username
     * @param password
     * @param iClass
     * @param phoneModels
     * @param phoneOs
     * @param imei
     * @param devTime
     */
    public void login(final String username, final String password, long iClass,
            String phoneModels, String phoneOs, String imei, String devTime)
    {
        // Builds a single LoginTask with no parked twin, so a failed login is never resent. Its
        // callbacks report under id 1 and, on success, run the whole token refresh chain.
        // updateResult starts this method itself with the stored account name and password
        // whenever a request comes back with an expired token.
        final LoginTask task = new LoginTask(RequestUtils.createLoginParams(username, password,
                iClass, phoneModels, phoneOs, imei, devTime))
        {
            @Override
            protected void onFailed(Exception e)
            {
                // A failed login reports id 1 as a failure. The requests parked in waitingTasks
                // stay parked until some later login succeeds and calls continueRequest.
                updateResult(this, 1, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(LoginResult result)
            {
                // The description is replaced before listeners see the result, so listeners of id
                // 1 always receive the same success text.
                result.setDesc("登录成功");
                Log.e(TAG, "login-----------onSucceed---------");
                // Listeners hear of the login before the CS access token is stored, before the
                // account is re-synced and before the parked requests are resent.
                updateResult(this, 1, result, true);

                // 更新CS网的access token
                SchoolApp.getInstance().getDataSource()
                        .updateCSAccessToken(username, result.getAccessToken());
                // 刷新account 数据 (now, so that the requests sent again carry the new token)
                SchoolApp.getInstance().getAccountManager().sync(false);
                continueRequest();
                // 更新IM的access token
                DESPlus72 mDesPlus72;
                try
                {
                    // The numeric user id from the login result is encrypted with DESPlus72 under
                    // this key literal and handed to the class-work login. If building the cipher
                    // or encrypting throws, only the stack trace is printed and the class-work and
                    // IM logins are skipped. The CS token update and the resends above have
                    // already happened.
                    mDesPlus72 = new DESPlus72("PLACEHOLDER_DES_KEY");
                    String userid = mDesPlus72.encrypt(String.valueOf(result.getId()));
                    getLoginIClass(userid);

                } catch (Exception e)
                { 
                    e.printStackTrace();
                }

            }
        };
        executeTask(true, task, null);
    }

    /**
     * @Description: 登录IClass更新 IM token
     * @param userid 加密后的用户id
     */
    public void getLoginIClass(String userid)
    {
        // Second link of the login chain. It logs into the class-work backend with the encrypted
        // user id and no parked twin, and reports under id 244. Success stores the returned token
        // as the IM access token for the current account, broadcasts the account change, re-syncs
        // the account and then logs into the chat service with that token.
        com.ralsarex.mobile72.qh.task.clazzwork.LoginTask task = new com.ralsarex.mobile72.qh.task.clazzwork.LoginTask(
                RequestUtils.createLoginClazzWorkParams(userid))
        {
            @Override
            protected void onFailed(Exception e)
            {
               // Failure only logs and reports id 244. The IM token and the chat login are not
               // touched, so only a later successful login, which runs the chain again, refreshes
               // them.
               Log.e(TAG, "getLoginIClass-onFailed="+ e.toString());
                updateResult(this, 244, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.clazzwork.LoginResult result)
            {
               Log.e(TAG, "getLoginIClass-result="+ result.toString());
                updateResult(this, 244, result, true);
                // The account is read again at this point, not captured when login started, so the
                // token is stored under whichever account is current when this answer arrives.
                Account account = SchoolApp.getInstance().getAccountManager().getAccount();
                SchoolApp
                        .getInstance()
                        .getDataSource()
                        .updateIMAccessToken(account.getAccountName(),
                                result.token);
                // The broadcast goes out after the IM token is written to the data source but
                // before sync(true) and loginIm run.
                notifyMainProcessAccountModify();
                L.e(this, "API/LoginTask AccountName:"+account.getAccountName());
                // 刷新account 数据
                SchoolApp.getInstance().getAccountManager().sync(true);
                // Passes the token straight from this result rather than reading it back from
                // storage, together with the account's user name and type.
                loginIm(result.token, account.getUserName(), account.getUserType());
            }
        };
        executeTask(true, task, null);

    }
    
    /**
     * @Description: 登录 IM
     */
    public void loginIm(final String token, final String userName,final int userType)
    {
        // The chat login runs inside a Runnable given to callWhenServiceConnected rather than
        // being called directly. A RemoteException from the service is only printed, and nothing
        // is reported to listeners in either case.
        SchoolApp.getInstance().callWhenServiceConnected(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    SchoolApp.getInstance().getChatService()
                            .login(token, userName,userType);
                } catch (RemoteException e)
                {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * Requests a student's sign-in records for one month and reports under id 78. Both copies are
     * built from the same two strings because an AsyncTask instance can run only once. task1 runs
     * now, and task2 is the fresh instance parked for a resend after a re-login.
     */
    public void getRecordByStudent(final String studentId, final String recordMonth)
    {

        SigninParentListTask task1 = new SigninParentListTask(RequestUtils.createGetRecordByStudentParams(studentId, recordMonth))
        {

            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 78, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(SigninParentResult result)
            {
                updateResult(this, 78, result, true);
            }

        };
        SigninParentListTask task2 = new SigninParentListTask(RequestUtils.createGetRecordByStudentParams(studentId, recordMonth))
        {

            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 78, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(SigninParentResult result)
            {
                updateResult(this, 78, result, true);
            }

        };
        executeTask(true, task1, task2);
    }

    /**
     * Fetches the records for one class on one date and reports under id 79. classId and
     * recordDate go to RequestUtils unchanged, so their format is set by the caller.
     */
    public void getRecordFromTeacher(final String classId, final String recordDate)
    {
        GetRecordTeacherTask task1 = new GetRecordTeacherTask(RequestUtils.createGetRecordFormTeacherParams(classId, recordDate))
        {

            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 79, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(RecordTeacherResult result)
            {
                updateResult(this, 79, result, true);
            }

        };
        GetRecordTeacherTask task2 = new GetRecordTeacherTask(RequestUtils.createGetRecordFormTeacherParams(classId, recordDate))
        {

            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 79, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(RecordTeacherResult result)
            {
                updateResult(this, 79, result, true);
            }

        };
        this.executeTask(true, task1, task2);
    }

    /**
     * Fetches one student's records for a date and reports under id 80. A second call before the
     * first answers replaces the parked twin, because both calls share this method's anonymous
     * class name as key.
     */
    public void getStudentRecord(final String studentId, final String recordDate)
    {
        GetStudentRecordTask task1 = new GetStudentRecordTask(RequestUtils.createGetStudentRecordParams(studentId, recordDate))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 80, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(ListStudentRecordResult result)
            {
                updateResult(this, 80, result, true);
            }

        };

        GetStudentRecordTask task2 = new GetStudentRecordTask(RequestUtils.createGetStudentRecordParams(studentId, recordDate))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 80, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(ListStudentRecordResult result)
            {
                updateResult(this, 80, result, true);
            }

        };
        this.executeTask(true, task1, task2);
    }

    /**
     * The ad list takes no request parameters, so both copies are built with null params. Reported
     * under id 81.
     */
    public void getAdPicture()
    {
        GetAdListTask task1 = new GetAdListTask(null)
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 81, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(ListAdResult data)
            {
                updateResult(this, 81, data, true);
            }
        };
        GetAdListTask task2 = new GetAdListTask(null)
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 81, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(ListAdResult data)
            {
                updateResult(this, 81, data, true);
            }
        };
        executeTask(true, task1, task2);

    }
    /**
     * 产品列表
     * @param params
     */
    public void getEduProduct(String params)
    {
        // Fetches the product list built from the caller's params string and reports under id 90.
        // The same string is passed through RequestUtils twice, once per copy.
        GetEduProductTask task1 = new GetEduProductTask(RequestUtils.createGetEduProductParams( params))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 90, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(EduProductResult data)
            {
                updateResult(this, 90, data, true);
            }
        };
        GetEduProductTask task2 = new GetEduProductTask(RequestUtils.createGetEduProductParams( params))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 90, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(EduProductResult data)
            {
                updateResult(this, 90, data, true);
            }
        };
        executeTask(true, task1, task2);

    }
   
    /**
     * Subject list request with null params, reported under id 82. Success discards the parked
     * twin; failure leaves it for continueRequest.
     */
    public void getSubjectTask()
    {
        GetSubjectTask task1 = new GetSubjectTask(null)
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 82, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(SubjectResult data)
            {
                updateResult(this, 82, data, true);
            }
        };
        GetSubjectTask task2 = new GetSubjectTask(null)
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 82, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(SubjectResult data)
            {
                updateResult(this, 82, data, true);
            }
        };
        executeTask(true, task1, task2);

    }

    /** 创建模板 */
    public void createTemplateTask(String content)
    {
        // 实例化任务
        GetCreateTemplateTask task1 = new GetCreateTemplateTask(RequestUtils.createGetCreateTemplateParams(content))
        {
            // Template creation reports the server Result under id 83. The parked twin carries the
            // same content, so a create that failed on an expired token is submitted once more
            // after the re-login.
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 83, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 83, data, true);
            }
        };
        GetCreateTemplateTask task2 = new GetCreateTemplateTask(RequestUtils.createGetCreateTemplateParams(content))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 83, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 83, data, true);
            }
        };
        executeTask(true, task1, task2);

    }

    /** 获取模板列表 */
    public void createTemplateListTask(final String Tid)
    {
        // Tid picks the result id. Exactly "0" reports under 84 and any other value under 85, on
        // success and on failure alike. Example: createTemplateListTask("0") answers as 84,
        // createTemplateListTask("12") as 85. Tid must not be null, because the callbacks call
        // equals on it.
        GetTemplateListTask task1 = new GetTemplateListTask(RequestUtils.createGetTemplateListParams(Tid))
        {
            @Override
            protected void onFailed(Exception e)
            {
                if (Tid.equals("0"))
                {
                    updateResult(this, 84, new RemoteErrorData(e), false);
                } else
                {
                    updateResult(this, 85, new RemoteErrorData(e), false);
                }

            }

            @Override
            protected void onSucceed(TemplateResult data)
            {
                if (Tid.equals("0"))
                {
                    updateResult(this, 84, data, true);
                } else
                {
                    updateResult(this, 85, data, true);
                }
            }
        };
        GetTemplateListTask task2 = new GetTemplateListTask(RequestUtils.createGetTemplateListParams(Tid))
        {
            @Override
            protected void onFailed(Exception e)
            {
                if (Tid.equals("0"))
                {
                    updateResult(this, 84, new RemoteErrorData(e), false);
                } else
                {
                    updateResult(this, 85, new RemoteErrorData(e), false);
                }

            }

            @Override
            protected void onSucceed(TemplateResult data)
            {
                if (Tid.equals("0"))
                {
                    updateResult(this, 84, data, true);
                } else
                {
                    updateResult(this, 85, data, true);
                }
            }
        };
        executeTask(true, task1, task2);

    }
    /** 发送消息 */
    public void sendMsgAttTask(String msgtype, String sendid,
            String sendmode, String recivid, String recivclassid, String msgid,
            String sendtime, String messagecontent, String username,
            String contentType, String fileuploads, String length, String classId)
    {
        //实例化任务
        GetSendMsgAttTask task1 = new GetSendMsgAttTask(RequestUtils.createGetSendMsgAttParams(msgtype, sendid,
                sendmode, recivid, recivclassid, msgid, sendtime, messagecontent,
                username, contentType, length,classId), fileuploads)
        {
            // This text send and sendMsgAttVoiceTask both report under id 86, so a listener cannot
            // tell them apart by id. fileuploads goes to the task constructor separately. length
            // and classId go into the form built by createGetSendMsgAttParams, in the order shown.
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 86, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 86, data, true);
            }
        };
        GetSendMsgAttTask task2 = new GetSendMsgAttTask(RequestUtils.createGetSendMsgAttParams(msgtype, sendid,
                sendmode, recivid, recivclassid, msgid, sendtime, messagecontent,
                username, contentType, length,classId), fileuploads)
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 86, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 86, data, true);
            }
        };
        // 添加到manager去管理
        executeTask(true, task1, task2);
    }

    // 语音
    public void sendMsgAttVoiceTask(String msgtype, String sendid,
            String sendmode, String recivid, String recivclassid, String msgid,
            String sendtime, String messagecontent, String username,
            String contentType, String fileuploads, String length,String classId)
    {
        //实例化任务
        GetSendMsgAttVoiceTask task1 = new GetSendMsgAttVoiceTask(RequestUtils.createGetSendMsgAttParams(msgtype, sendid,
                sendmode, recivid, recivclassid, msgid, sendtime, messagecontent,
                username, contentType, length,classId), fileuploads)
        {
            // Takes the same arguments and builds the same form as sendMsgAttTask, but runs
            // GetSendMsgAttVoiceTask with the file in fileuploads. A voice send that succeeds
            // removes its twin, so the message is sent again only after a failure followed by a
            // successful login.
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 86, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 86, data, true);
            }
        };
        
        GetSendMsgAttVoiceTask task2 = new GetSendMsgAttVoiceTask(RequestUtils.createGetSendMsgAttParams(msgtype, sendid,
                sendmode, recivid, recivclassid, msgid, sendtime, messagecontent,
                username, contentType, length,classId), fileuploads)
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 86, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 86, data, true);
            }
        };
        // 添加到manager去管理
        executeTask(true, task1, task2);
    }


    /** 发件箱详细 */
    public void sendBoxAttTask(final int query_type, final String month,
            final long msgid, final String classid, final int page_size,
            final String keystring)
    {
        // Fetches sent-box details and reports under id 87. query_type, month, msgid, classid,
        // page_size and keystring are passed to RequestUtils in that order, identically for both
        // copies.
        GetSendBoxAttTask task1 = new GetSendBoxAttTask(RequestUtils.createGetSendBoxAttParams(query_type, month,
                msgid, classid, page_size, keystring))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 87, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(SendBoxResult data)
            {
                updateResult(this, 87, data, true);
            }

        };

        GetSendBoxAttTask task2 = new GetSendBoxAttTask(RequestUtils.createGetSendBoxAttParams(query_type, month,
                msgid, classid, page_size, keystring))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 87, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(SendBoxResult data)
            {
                updateResult(this, 87, data, true);
            }

        };
        executeTask(true, task1, task2);
    }

    /** 收件箱详细 */
    public void receiveBoxAttTask(final int query_type, final String month,
            final long msgid, final int page_size, final String keystring, final String studentId,
            final String classId)
    {
        // Fetches received-box details and reports under id 88. Unlike the sent box, it adds
        // studentId and classId and has no classid filter before page_size.
        GetReceiveBoxAttTask task1 = new GetReceiveBoxAttTask(RequestUtils.createGetReceiveBoxAttParams(query_type, month,
                msgid, page_size, keystring,studentId,classId))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 88, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ReceiveBoxResult data)
            {
                updateResult(this, 88, data, true);
            }

        };

        GetReceiveBoxAttTask task2 = new GetReceiveBoxAttTask(RequestUtils.createGetReceiveBoxAttParams(query_type, month,
                msgid, page_size, keystring,studentId,classId))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 88, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ReceiveBoxResult data)
            {
                updateResult(this, 88, data, true);
            }

        };
        executeTask(true, task1, task2);
    }

    /** 意见反馈 */
    public void problemlistTask()
    {
        // Fetches the feedback problem list with null params and reports under id 89.
        GetProblemlistTask task1 = new GetProblemlistTask(null)
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 89, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(ProblemlistResult data)
            {
                updateResult(this, 89, data, true);
            }
        };
        GetProblemlistTask task2 = new GetProblemlistTask(null)
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 89, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(ProblemlistResult data)
            {
                updateResult(this, 89, data, true);
            }
        };
        executeTask(true, task1, task2);

    }

    /**
     * @Description: 通知主进程账号改变
     */
    private void notifyMainProcessAccountModify()
    {
        // Broadcasts an Intent whose action is this fixed receiver-class string, with no extras.
        // Receivers learn only that the account changed and must read the new state themselves.
        Intent intent = new Intent("com.ralsarex.mobile72.qh.im.receiver.AccountChangeReceiver");
        SchoolApp.getInstance().sendBroadcast(intent);
    }

    public void getTeacherClass()
    {
        // Fetches the teacher's classes and reports under id 2. The parameters are built by a
        // no-argument RequestUtils call, so they depend only on state RequestUtils reads itself.
        GetTeacherClassTask task1 = new GetTeacherClassTask(RequestUtils.createGetTeacherClassParams())
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 2, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListTeacherClass result)
            {
                updateResult(this, 2, result, true);
            }

        };
        GetTeacherClassTask task2 = new GetTeacherClassTask(RequestUtils.createGetTeacherClassParams())
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 2, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListTeacherClass result)
            {
                updateResult(this, 2, result, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void getHSInbox(final int smsType, String month)
    {
        // First page of the inbox for smsType and month: it passes 25, a message id of 0 and an
        // empty query key, and reports under id 4. getHSInboxMore puts the caller's msgId in the
        // message-id position, and queryHSInbox puts the key in the last position.
        GetSmsTask task1 = new GetSmsTask(GetSmsTask.SmsBoxType.INBOX,
                RequestUtils.createParams(smsType, month, 25, 0, ""))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 4, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 4, result, true);
            }

        };
        GetSmsTask task2 = new GetSmsTask(GetSmsTask.SmsBoxType.INBOX,
                RequestUtils.createParams(smsType, month, 25, 0, ""))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 4, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 4, result, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void getHSOutbox(int smsType, String month)
    {
        // Outbox counterpart of getHSInbox, using SmsBoxType.OUTBOX with the same 25, 0 and empty
        // key, reported under id 5.
        GetSmsTask task1 = new GetSmsTask(GetSmsTask.SmsBoxType.OUTBOX,
                RequestUtils.createParams(smsType, month, 25, 0, ""))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 5, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 5, result, true);
            }

        };

        GetSmsTask task2 = new GetSmsTask(GetSmsTask.SmsBoxType.OUTBOX,
                RequestUtils.createParams(smsType, month, 25, 0, ""))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 5, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 5, result, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void getJSInbox(final String month)
    {
        // Uses the JS inbox parameter builder, which takes month, a message id and a key but no
        // type or 25. This first page passes 0 and an empty key and reports under id 6.
        GetSmsTask task1 = new GetSmsTask(GetSmsTask.SmsBoxType.INBOX,
                RequestUtils.createJSInboxParams(month, 0, ""))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 6, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 6, result, true);
            }

        };
        GetSmsTask task2 = new GetSmsTask(GetSmsTask.SmsBoxType.INBOX,
                RequestUtils.createJSInboxParams(month, 0, ""))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 6, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 6, result, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void getJSOutbox(String month)
    {
        // JS outbox first page, with message id 0 and no key, reported under id 7.
        GetSmsTask task1 = new GetSmsTask(GetSmsTask.SmsBoxType.OUTBOX,
                RequestUtils.createJSOutboxParams(month, 0, ""))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 7, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 7, result, true);
            }

        };
        GetSmsTask task2 = new GetSmsTask(GetSmsTask.SmsBoxType.OUTBOX,
                RequestUtils.createJSOutboxParams(month, 0, ""))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 7, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 7, result, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void getPAInbox(String month)
    {
        // Inbox request built by createPingAnInboxParams, first page with id 0 and no key,
        // reported under id 15.
        GetSmsTask task1 = new GetSmsTask(GetSmsTask.SmsBoxType.INBOX,
                RequestUtils.createPingAnInboxParams(month, 0, ""))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 15, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 15, result, true);
            }

        };
        GetSmsTask task2 = new GetSmsTask(GetSmsTask.SmsBoxType.INBOX,
                RequestUtils.createPingAnInboxParams(month, 0, ""))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 15, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 15, result, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void getDynamics(long msgId)
    {
        // Fetches the dynamic list starting from msgId with 25 passed as the second argument,
        // reported under id 202. The two-argument overload below sends the same request under the
        // same id.
        GetDynamicListTask task1 = new GetDynamicListTask(RequestUtils.createGetDynamicListParams(msgId, 25))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 202, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListDynamicResult result)
            {
                updateResult(this, 202, result, true);
            }

        };
        GetDynamicListTask task2 = new GetDynamicListTask(RequestUtils.createGetDynamicListParams(msgId, 25))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 202, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListDynamicResult result)
            {
                updateResult(this, 202, result, true);
            }

        };
        executeTask(true, task1, task2);

    }

    public void getDynamics(long msgId, final String msg)
    {
        // Same request and id 202 as the one-argument overload, but stamps the caller's msg onto
        // the result so listeners can tell which call produced it. A null result skips the stamp
        // and is still reported as success. This overload's anonymous classes differ from the
        // other's, so each has its own parking slot.
        GetDynamicListTask task1 = new GetDynamicListTask(RequestUtils.createGetDynamicListParams(msgId, 25))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 202, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListDynamicResult result)
            {
                if (result != null)
                    result.setMsg(msg);
                updateResult(this, 202, result, true);
            }

        };
        GetDynamicListTask task2 = new GetDynamicListTask(RequestUtils.createGetDynamicListParams(msgId, 25))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 202, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListDynamicResult result)
            {
                if (result != null)
                    result.setMsg(msg);
                updateResult(this, 202, result, true);
            }

        };
        executeTask(true, task1, task2);

    }

    public void getMoreDynamics(long msgId)
    {
        // Sends exactly the request getDynamics sends. Only the result id, 208, differs, so the
        // msgId the caller supplies decides which slice of the list comes back.
        GetDynamicListTask task1 = new GetDynamicListTask(RequestUtils.createGetDynamicListParams(msgId, 25))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 208, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListDynamicResult result)
            {
                updateResult(this, 208, result, true);
            }

        };
        GetDynamicListTask task2 = new GetDynamicListTask(RequestUtils.createGetDynamicListParams(msgId, 25))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 208, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListDynamicResult result)
            {
                updateResult(this, 208, result, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void getDynamicComments(long msgId, long dynamicId)
    {

        // Fetches comments on one dynamic within message msgId, passing 25 as the last argument,
        // and reports under id 203.
        GetDynamicCommentTask task1 = new GetDynamicCommentTask(RequestUtils.createGetDynamicCommentListParams(msgId, dynamicId,
                25))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 203, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListDynamicCommentResult result)
            {
                updateResult(this, 203, result, true);
            }

        };
        GetDynamicCommentTask task2 = new GetDynamicCommentTask(RequestUtils.createGetDynamicCommentListParams(msgId, dynamicId,
                25))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 203, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListDynamicCommentResult result)
            {
                updateResult(this, 203, result, true);
            }

        };
        executeTask(true, task1, task2);

    }

    public void getMoreDynamicComments(long msgId, long dynamicId)
    {
        // Same request as getDynamicComments, reported under id 209 so listeners can tell it apart
        // from 203.
        GetDynamicCommentTask task1 = new GetDynamicCommentTask(RequestUtils.createGetDynamicCommentListParams(msgId, dynamicId,
                25))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 209, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListDynamicCommentResult result)
            {
                updateResult(this, 209, result, true);
            }

        };
        GetDynamicCommentTask task2 = new GetDynamicCommentTask(RequestUtils.createGetDynamicCommentListParams(msgId, dynamicId,
                25))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 209, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListDynamicCommentResult result)
            {
                updateResult(this, 209, result, true);
            }

        };
        executeTask(true, task1, task2);

    }

    public void sendDynamic(String content, String audioAttachmentId,
            String imageAttachmentId, String videoAttachmentId)
    {
        // Posts a dynamic with its text and three attachment ids, which may come from the upload
        // methods below, and reports the server Result under id 201.
        SendDynamicTask task1 = new SendDynamicTask(RequestUtils.createSendDynamicParams(content, audioAttachmentId,
                imageAttachmentId, videoAttachmentId))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 201, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result result)
            {
                updateResult(this, 201, result, true);
            }

        };
        SendDynamicTask task2 = new SendDynamicTask(RequestUtils.createSendDynamicParams(content, audioAttachmentId,
                imageAttachmentId, videoAttachmentId))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 201, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result result)
            {
                updateResult(this, 201, result, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void sendDynamicComment(String content, long dynamicId)
    {
        // Posts a comment on dynamicId and reports under id 205. On a token failure the parked
        // twin is sent again after login, so the comment can still arrive.
        SendDynamicCommentTask task1 = new SendDynamicCommentTask(RequestUtils.createSendDynamicCommentParams(content, dynamicId))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 205, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result result)
            {
                updateResult(this, 205, result, true);
            }

        };
        SendDynamicCommentTask task2 = new SendDynamicCommentTask(RequestUtils.createSendDynamicCommentParams(content, dynamicId))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 205, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result result)
            {
                updateResult(this, 205, result, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void sendDynamicImageAttachment(String path)
    {

        // Uploads the file at path as image/jpeg, with attachment type "0" and a null length, and
        // reports the UploadDynamicAttachmentResult under id 204.
        UploadDynamicAttachmentTask task1 = new UploadDynamicAttachmentTask(
                RequestUtils.createUploadDynamicAttachmentParams("0", null), path,
                "image/jpeg")
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 204, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(UploadDynamicAttachmentResult result)
            {
                updateResult(this, 204, result, true);
            }

        };
        UploadDynamicAttachmentTask task2 = new UploadDynamicAttachmentTask(
                RequestUtils.createUploadDynamicAttachmentParams("0", null), path,
                "image/jpeg")
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 204, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(UploadDynamicAttachmentResult result)
            {
                updateResult(this, 204, result, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void sendDynamicVoiceAttachment(String path, String length)
    {
        // Uploads the file at path as audio/ogg, with attachment type "1" and the caller's length
        // string, and reports under id 207. Image and voice uploads share nothing but the task
        // class, so they park separately.
        UploadDynamicAttachmentTask task1 = new UploadDynamicAttachmentTask(
                RequestUtils.createUploadDynamicAttachmentParams("1", length), path,
                "audio/ogg")
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 207, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(UploadDynamicAttachmentResult result)
            {
                updateResult(this, 207, result, true);
            }

        };
        UploadDynamicAttachmentTask task2 = new UploadDynamicAttachmentTask(
                RequestUtils.createUploadDynamicAttachmentParams("1", length), path,
                "audio/ogg")
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 207, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(UploadDynamicAttachmentResult result)
            {
                updateResult(this, 207, result, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void delDynamicAttachment(String attachmentId)
    {
        // Deletes one uploaded attachment by id and reports under id 210.
        DeleteDynamicAttachmentTask task1 = new DeleteDynamicAttachmentTask(RequestUtils.delDynamicAttachmentParams(attachmentId))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 210, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result result)
            {
                updateResult(this, 210, result, true);
            }

        };
        DeleteDynamicAttachmentTask task2 = new DeleteDynamicAttachmentTask(RequestUtils.delDynamicAttachmentParams(attachmentId))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 210, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result result)
            {
                updateResult(this, 210, result, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void getHSFavbox(String month)
    {
        // First page of the favourites box built by createHSFavboxParams, with id 0 and no key,
        // reported under id 8.
        GetSmsTask task1 = new GetSmsTask(GetSmsTask.SmsBoxType.FAVBOX,
                RequestUtils.createHSFavboxParams(month, 0, ""))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 8, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 8, result, true);
            }

        };
        GetSmsTask task2 = new GetSmsTask(GetSmsTask.SmsBoxType.FAVBOX,
                RequestUtils.createHSFavboxParams(month, 0, ""))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 8, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 8, result, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void getJSFavbox(String month)
    {
        // JS favourites first page, with id 0 and no key, reported under id 9.
        GetSmsTask task1 = new GetSmsTask(GetSmsTask.SmsBoxType.FAVBOX,
                RequestUtils.createJSFavboxParams(month, 0, ""))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 9, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 9, result, true);
            }

        };
        GetSmsTask task2 = new GetSmsTask(GetSmsTask.SmsBoxType.FAVBOX,
                RequestUtils.createJSFavboxParams(month, 0, ""))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 9, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 9, result, true);
            }

        };
        executeTask(true, task1, task2);
    }

    /****************************************************** SMS ******************************************/

    // 加载更多

    public void getHSInboxMore(final int smsType, String month, long msgId)
    {
        // Next page of the inbox. The caller's msgId replaces the 0 used by getHSInbox, and
        // results come under id 16 instead of 4.
        GetSmsTask task1 = new GetSmsTask(GetSmsTask.SmsBoxType.INBOX,
                RequestUtils.createParams(smsType, month, 25, msgId, ""))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 16, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 16, result, true);
            }

        };
        GetSmsTask task2 = new GetSmsTask(GetSmsTask.SmsBoxType.INBOX,
                RequestUtils.createParams(smsType, month, 25, msgId, ""))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 16, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 16, result, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void getHSOutboxMore(final int smsType, String month, long msgId)
    {
        // Next page of the outbox from msgId, reported under id 17 instead of 5.
        GetSmsTask task1 = new GetSmsTask(GetSmsTask.SmsBoxType.OUTBOX,
                RequestUtils.createParams(smsType, month, 25, msgId, ""))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 17, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 17, result, true);
            }

        };
        GetSmsTask task2 = new GetSmsTask(GetSmsTask.SmsBoxType.OUTBOX,
                RequestUtils.createParams(smsType, month, 25, msgId, ""))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 17, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 17, result, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void getJSInboxMore(String month, long msgId)
    {
        // Next page of the JS inbox from msgId, reported under id 18.
        GetSmsTask task1 = new GetSmsTask(GetSmsTask.SmsBoxType.INBOX,
                RequestUtils.createJSInboxParams(month, msgId, ""))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 18, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 18, result, true);
            }

        };
        GetSmsTask task2 = new GetSmsTask(GetSmsTask.SmsBoxType.INBOX,
                RequestUtils.createJSInboxParams(month, msgId, ""))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 18, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 18, result, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void getJSOutboxMore(String month, long msgId)
    {
        // Next page of the JS outbox from msgId, reported under id 19.
        GetSmsTask task1 = new GetSmsTask(GetSmsTask.SmsBoxType.OUTBOX,
                RequestUtils.createJSOutboxParams(month, msgId, ""))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 19, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 19, result, true);
            }

        };
        GetSmsTask task2 = new GetSmsTask(GetSmsTask.SmsBoxType.OUTBOX,
                RequestUtils.createJSOutboxParams(month, msgId, ""))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 19, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 19, result, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void getPAInboxMore(String month, long msgId)
    {
        // Next page of the createPingAnInboxParams inbox from msgId, reported under id 21; note
        // that the favourites variant below uses 20.
        GetSmsTask task1 = new GetSmsTask(GetSmsTask.SmsBoxType.INBOX,
                RequestUtils.createPingAnInboxParams(month, msgId, ""))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 21, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 21, result, true);
            }

        };
        GetSmsTask task2 = new GetSmsTask(GetSmsTask.SmsBoxType.INBOX,
                RequestUtils.createPingAnInboxParams(month, msgId, ""))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 21, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 21, result, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void getHSFavboxMore(String month, long msgId)
    {
        // Next page of the favourites box from msgId, reported under id 20.
        GetSmsTask task1 = new GetSmsTask(GetSmsTask.SmsBoxType.FAVBOX,
                RequestUtils.createHSFavboxParams(month, msgId, ""))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 20, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 20, result, true);
            }

        };
        GetSmsTask task2 = new GetSmsTask(GetSmsTask.SmsBoxType.FAVBOX,
                RequestUtils.createHSFavboxParams(month, msgId, ""))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 20, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 20, result, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void getJSFavboxMore(String month, long msgId)
    {
        // Next page of the JS favourites from msgId, reported under id 22.
        GetSmsTask task1 = new GetSmsTask(GetSmsTask.SmsBoxType.FAVBOX,
                RequestUtils.createJSFavboxParams(month, msgId, ""))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 22, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 22, result, true);
            }

        };
        GetSmsTask task2 = new GetSmsTask(GetSmsTask.SmsBoxType.FAVBOX,
                RequestUtils.createJSFavboxParams(month, msgId, ""))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 22, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 22, result, true);
            }

        };
        executeTask(true, task1, task2);
    }

    // 查询
    public void queryHSInbox(final int smsType, String month, String queryKey)
    {
        // Searches the inbox. queryKey fills the last position that getHSInbox leaves empty, the
        // message id stays 0 so the search starts from the top, and results come under id 23.
        GetSmsTask task1 = new GetSmsTask(GetSmsTask.SmsBoxType.INBOX,
                RequestUtils.createParams(smsType, month, 25, 0, queryKey))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 23, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 23, result, true);
            }

        };
        GetSmsTask task2 = new GetSmsTask(GetSmsTask.SmsBoxType.INBOX,
                RequestUtils.createParams(smsType, month, 25, 0, queryKey))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 23, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 23, result, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void queryHSOutbox(final int smsType, String month, String queryKey)
    {
        // Searches the outbox with queryKey from message id 0, reported under id 24.
        GetSmsTask task1 = new GetSmsTask(GetSmsTask.SmsBoxType.OUTBOX,
                RequestUtils.createParams(smsType, month, 25, 0, queryKey))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 24, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 24, result, true);
            }

        };
        GetSmsTask task2 = new GetSmsTask(GetSmsTask.SmsBoxType.OUTBOX,
                RequestUtils.createParams(smsType, month, 25, 0, queryKey))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 24, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 24, result, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void queryJSInbox(String month, String queryKey)
    {
        // Searches the JS inbox with queryKey from id 0, reported under id 25.
        GetSmsTask task1 = new GetSmsTask(GetSmsTask.SmsBoxType.INBOX,
                RequestUtils.createJSInboxParams(month, 0, queryKey))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 25, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 25, result, true);
            }

        };
        GetSmsTask task2 = new GetSmsTask(GetSmsTask.SmsBoxType.INBOX,
                RequestUtils.createJSInboxParams(month, 0, queryKey))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 25, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 25, result, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void queryJSOutbox(String month, String queryKey)
    {
        // Searches the JS outbox with queryKey from id 0, reported under id 26.
        GetSmsTask task1 = new GetSmsTask(GetSmsTask.SmsBoxType.OUTBOX,
                RequestUtils.createJSOutboxParams(month, 0, queryKey))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 26, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 26, result, true);
            }

        };
        GetSmsTask task2 = new GetSmsTask(GetSmsTask.SmsBoxType.OUTBOX,
                RequestUtils.createJSOutboxParams(month, 0, queryKey))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 26, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 26, result, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void queryPAInbox(String month, String queryKey)
    {
        // Searches the createPingAnInboxParams inbox, reported under id 29; this id sits after the
        // two favourites searches below (27 and 28).
        GetSmsTask task1 = new GetSmsTask(GetSmsTask.SmsBoxType.INBOX,
                RequestUtils.createPingAnInboxParams(month, 0, queryKey))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 29, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 29, result, true);
            }

        };
        GetSmsTask task2 = new GetSmsTask(GetSmsTask.SmsBoxType.INBOX,
                RequestUtils.createPingAnInboxParams(month, 0, queryKey))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 29, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 29, result, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void queryHSFavbox(String month, String queryKey)
    {
        // Searches the favourites box with queryKey from id 0, reported under id 27.
        GetSmsTask task1 = new GetSmsTask(GetSmsTask.SmsBoxType.FAVBOX,
                RequestUtils.createHSFavboxParams(month, 0, queryKey))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 27, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 27, result, true);
            }

        };
        GetSmsTask task2 = new GetSmsTask(GetSmsTask.SmsBoxType.FAVBOX,
                RequestUtils.createHSFavboxParams(month, 0, queryKey))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 27, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 27, result, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void queryJSFavbox(String month, String queryKey)
    {
        // Searches the JS favourites with queryKey from id 0, reported under id 28.
        GetSmsTask task1 = new GetSmsTask(GetSmsTask.SmsBoxType.FAVBOX,
                RequestUtils.createJSFavboxParams(month, 0, queryKey))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 28, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 28, result, true);
            }

        };
        GetSmsTask task2 = new GetSmsTask(GetSmsTask.SmsBoxType.FAVBOX,
                RequestUtils.createJSFavboxParams(month, 0, queryKey))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 28, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsResult result)
            {
                updateResult(this, 28, result, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void sendSms(int smsType, long senderId, int sendMode,
            String receiverIds, String receivedClassIds, long replyedSmsId,
            String sendTime, String content)
    {
        // Fills SendSmsBuilder through its chained setters, then calls build once for each copy,
        // so each task receives its own build result. Reports under id 10, the same id as the
        // list-based overload below.
        RequestUtils.SendSmsBuilder builder = new RequestUtils.SendSmsBuilder();
        builder.setSmsType(smsType).setSenderId(senderId)
                .setSendMode(sendMode).setReceiverIds(receiverIds)
                .setReceivedClassIds(receivedClassIds)
                .setReplyedSmsId(replyedSmsId).setSendTime(sendTime)
                .setContent(content);
        SendSmsTask task1 = new SendSmsTask(builder.build())
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 10, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result result)
            {
                updateResult(this, 10, result, true);
            }

        };

        SendSmsTask task2 = new SendSmsTask(builder.build())
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 10, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result result)
            {
                updateResult(this, 10, result, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void sendSms(LinkedList<HttpStringPart> params)
    {
        // Both copies are built from the params list the caller passed in, and results come under
        // id 10. Because this overload has its own anonymous classes, it parks separately from the
        // builder-based overload.
        SendSmsTask task1 = new SendSmsTask(params)
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 10, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result result)
            {
                updateResult(this, 10, result, true);
            }

        };

        SendSmsTask task2 = new SendSmsTask(params)
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 10, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result result)
            {
                updateResult(this, 10, result, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void getSmsContact(int type, int groupType, long groupId,
            Boolean isInvited)
    {
        // Fetches contacts for type, groupType and groupId and reports under id 11. isInvited is a
        // boxed Boolean handed straight to the task constructor, so the caller may pass null.
        GetContactTask task1 = new GetContactTask(RequestUtils.createGetSmsContactParams(type, groupType,
                groupId), isInvited)
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 11, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsContact result)
            {
                updateResult(this, 11, result, true);
            }

        };

        GetContactTask task2 = new GetContactTask(RequestUtils.createGetSmsContactParams(type, groupType,
                groupId), isInvited)
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 11, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSmsContact result)
            {
                updateResult(this, 11, result, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void getVCode(String username)
    {
        // Requests a verification code for username and reports under id 12. A resend after a
        // re-login requests a second code.
        GetVCodeTask task1 = new GetVCodeTask(RequestUtils.createVCodeParams(username))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 12, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 12, data, true);
            }
        };

        GetVCodeTask task2 = new GetVCodeTask(RequestUtils.createVCodeParams(username))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 12, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 12, data, true);
            }
        };
        executeTask(true, task1, task2);
    }

    public void resetPassword(String username, int userType, String vcode, String newPassword)
    {
        // Resets the password with the code from getVCode and reports under id 13. The old
        // password is not needed.
        ResetPasswordTask task1 = new ResetPasswordTask(RequestUtils.createResetPwdParams(username, userType,
                vcode, newPassword))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 13, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 13, data, true);

            }

        };

        ResetPasswordTask task2 = new ResetPasswordTask(RequestUtils.createResetPwdParams(username, userType,
                vcode, newPassword))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 13, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 13, data, true);

            }

        };
        executeTask(true, task1, task2);
    }

    public void updatePassword(String oldPwd, String newPwd)
    {
        // Changes the password from oldPwd to newPwd and reports under id 14. The stored account
        // password used by updateResult's re-login is not changed here.
        UpdatePasswordTask task1 = new UpdatePasswordTask(RequestUtils.createUpdatePwdParams(oldPwd, newPwd))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 14, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 14, data, true);

            }

        };
        UpdatePasswordTask task2 = new UpdatePasswordTask(RequestUtils.createUpdatePwdParams(oldPwd, newPwd))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 14, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 14, data, true);

            }

        };
        executeTask(true, task1, task2);
    }

    public void favoriteSms(Sms sms)
    {
        // Marks sms as a favourite and reports under id 30. The form is built from the Sms object
        // twice, once for each copy.
        FavoriteSmsTask task1 = new FavoriteSmsTask(RequestUtils.createFavoriteSmsParams(sms))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 30, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result result)
            {
                updateResult(this, 30, result, true);
            }

        };
        FavoriteSmsTask task2 = new FavoriteSmsTask(RequestUtils.createFavoriteSmsParams(sms))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 30, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result result)
            {
                updateResult(this, 30, result, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void cancelFavoriteSms(long smsId)
    {
        // Removes the favourite mark by message id and reports under id 31.
        CancelFavoriteSmsTask task1 = new CancelFavoriteSmsTask(RequestUtils.createUnFavoriteSmsParams(smsId))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 31, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result result)
            {
                updateResult(this, 31, result, true);
            }

        };
        CancelFavoriteSmsTask task2 = new CancelFavoriteSmsTask(RequestUtils.createUnFavoriteSmsParams(smsId))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 31, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result result)
            {
                updateResult(this, 31, result, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void getDiscusses(long classId)
    {
        // First page of a class's discussions: 0 in the position where getDiscussesMore passes
        // minId, and 25 as the third argument. Reported under id 32.
        GetDiscussListTask task1 = new GetDiscussListTask(RequestUtils.createGetDiscussListParams(classId, 0,
                25))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 32, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListDiscussResult data)
            {
                updateResult(this, 32, data, true);
            }

        };
        GetDiscussListTask task2 = new GetDiscussListTask(RequestUtils.createGetDiscussListParams(classId, 0,
                25))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 32, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListDiscussResult data)
            {
                updateResult(this, 32, data, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void getDiscussesMore(long classId, long minId)
    {
        // Continues the discussion list from minId, with the same 25, reported under id 33.
        GetDiscussListTask task1 = new GetDiscussListTask(RequestUtils.createGetDiscussListParams(classId, minId,
                25))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 33, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(ListDiscussResult data)
            {
                updateResult(this, 33, data, true);
            }

        };
        GetDiscussListTask task2 = new GetDiscussListTask(RequestUtils.createGetDiscussListParams(classId, minId,
                25))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 33, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(ListDiscussResult data)
            {
                updateResult(this, 33, data, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void praiseDiscusses(long discussId)
    {
        // Sends a praise for one discussion and reports under id 249.
        PraiseDiscussTask task1 = new PraiseDiscussTask(RequestUtils.createPraiseDiscussParams(discussId))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 249, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 249, data, true);
            }

        };
        PraiseDiscussTask task2 = new PraiseDiscussTask(RequestUtils.createPraiseDiscussParams(discussId))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 249, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 249, data, true);
            }

        };
        this.executeTask(true, task1, task2);
    }

    public void getAlbumes(long Id, int type)
    {
        // First page of albums for Id and type, with 0 where getAlbumesMore passes minId, reported
        // under id 34.
        GetAlbumsTask task1 = new GetAlbumsTask(RequestUtils.createGetAlbumsParams(Id, type, 0,
                25))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 34, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(ListAlbumResult data)
            {
                updateResult(this, 34, data, true);
            }
        };
        GetAlbumsTask task2 = new GetAlbumsTask(RequestUtils.createGetAlbumsParams(Id, type, 0,
                25))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 34, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(ListAlbumResult data)
            {
                updateResult(this, 34, data, true);
            }
        };
        executeTask(true, task1, task2);
    }

    public void getAlbumesMore(long Id, int type, int minId)
    {
        // Continues the album list from minId and reports under id 35. minId is an int here,
        // unlike the long minId of the other paging methods.
        GetAlbumsTask task1 = new GetAlbumsTask(RequestUtils.createGetAlbumsParams(Id, type, minId,
                25))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 35, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(ListAlbumResult data)
            {
                updateResult(this, 35, data, true);
            }
        };
        GetAlbumsTask task2 = new GetAlbumsTask(RequestUtils.createGetAlbumsParams(Id, type, minId,
                25))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 35, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(ListAlbumResult data)
            {
                updateResult(this, 35, data, true);
            }
        };
        executeTask(true, task1, task2);
    }

    public void getAlbumImages(long Id, int type, long albumId)
    {

        // First page of images in albumId, with 0 before 25, reported under id 36.
        GetAlbumImagesTask task1 = new GetAlbumImagesTask(RequestUtils.createGetAlbumImagesParams(Id, type,
                albumId, 0, 25))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 36, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(ListImageResult data)
            {
                updateResult(this, 36, data, true);
            }
        };
        GetAlbumImagesTask task2 = new GetAlbumImagesTask(RequestUtils.createGetAlbumImagesParams(Id, type,
                albumId, 0, 25))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 36, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(ListImageResult data)
            {
                updateResult(this, 36, data, true);
            }
        };
        executeTask(true, task1, task2);

    }

    public void getAlbumImagesMore(long Id, int type, long albumId, long minId)
    {

        // Continues the image list from minId, reported under id 37.
        GetAlbumImagesTask task1 = new GetAlbumImagesTask(RequestUtils.createGetAlbumImagesParams(Id, type,
                albumId, minId, 25))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 37, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(ListImageResult data)
            {
                updateResult(this, 37, data, true);
            }
        };
        GetAlbumImagesTask task2 = new GetAlbumImagesTask(RequestUtils.createGetAlbumImagesParams(Id, type,
                albumId, minId, 25))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 37, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(ListImageResult data)
            {
                updateResult(this, 37, data, true);
            }
        };
        executeTask(true, task1, task2);

    }

    public void getImageComments(long id, long albumId, int type)
    {
        // First page of comments on image id in albumId, with 0 and 25 before type, reported under
        // id 38.
        GetImageCommentsTask task1 = new GetImageCommentsTask(RequestUtils.createGetImageCommentsParams(id,
                albumId, 0, 25, type))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 38, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(ListCommentResult result)
            {
                updateResult(this, 38, result, true);
            }
        };
        GetImageCommentsTask task2 = new GetImageCommentsTask(RequestUtils.createGetImageCommentsParams(id,
                albumId, 0, 25, type))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 38, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(ListCommentResult result)
            {
                updateResult(this, 38, result, true);
            }
        };
        executeTask(true, task1, task2);

    }

    public void getImageCommentsMore(long id, long albumId, long minId, int type)
    {
        // Continues image comments from minId, reported under id 39.
        GetImageCommentsTask task1 = new GetImageCommentsTask(RequestUtils.createGetImageCommentsParams(id,
                albumId, minId, 25, type))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 39, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(ListCommentResult result)
            {
                updateResult(this, 39, result, true);
            }
        };
        GetImageCommentsTask task2 = new GetImageCommentsTask(RequestUtils.createGetImageCommentsParams(id,
                albumId, minId, 25, type))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 39, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(ListCommentResult result)
            {
                updateResult(this, 39, result, true);
            }
        };
        executeTask(true, task1, task2);

    }

    public void addImageComment(long imageId, String content, String username, int type, String userid)
    {
        // Posts a comment on imageId with the caller's display name and user id, reported under id
        // 40.
        AddImageCommentTask task1 = new AddImageCommentTask(RequestUtils.createAddImageCommentParams(imageId,
                content, username, type,userid)){
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 40, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 40, data, true);
            }
        };
        AddImageCommentTask task2 = new AddImageCommentTask(RequestUtils.createAddImageCommentParams(imageId,
                content, username, type,userid)){
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 40, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 40, data, true);
            }
        };

        executeTask(true, task1, task2);
    }

    public void getDiscussDetail(long id)
    {
        // Fetches one discussion and reports it as a Discuss under id 41.
        GetDiscussDetailTask task1 = new GetDiscussDetailTask(RequestUtils.createGetDiscussDetailParams(id))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 41, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(Discuss data)
            {
                updateResult(this, 41, data, true);
            }

        };
        GetDiscussDetailTask task2 = new GetDiscussDetailTask(RequestUtils.createGetDiscussDetailParams(id))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 41, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(Discuss data)
            {
                updateResult(this, 41, data, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void getDiscussComments(long id)
    {
        // First page of a discussion's comments, with 0 and 25, reported under id 42.
        GetDiscussCommentsTask task1 = new GetDiscussCommentsTask(RequestUtils.createGetDiscussComments(id, 0,
                25))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 42, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListCommentResult data)
            {
                updateResult(this, 42, data, true);
            }

        };
        GetDiscussCommentsTask task2 = new GetDiscussCommentsTask(RequestUtils.createGetDiscussComments(id, 0,
                25))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 42, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListCommentResult data)
            {
                updateResult(this, 42, data, true);
            }

        };

        executeTask(true, task1, task2);
    }

    public void getDiscussCommentsMore(long id, long minId)
    {
        // Continues the discussion comments from minId, reported under id 43.
        GetDiscussCommentsTask task1 = new GetDiscussCommentsTask(RequestUtils.createGetDiscussComments(id, minId,
                25))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 43, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListCommentResult data)
            {
                updateResult(this, 43, data, true);
            }

        };
        GetDiscussCommentsTask task2 = new GetDiscussCommentsTask(RequestUtils.createGetDiscussComments(id, minId,
                25))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 43, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListCommentResult data)
            {
                updateResult(this, 43, data, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void getDiscussPraises(long discussId)
    {
        // Fetches the praise list for discussId using the one-argument createGetDiscussComments
        // builder, and reports a ListPraiseResult under id 250.
        GetDiscussPraisesTask task1 = new GetDiscussPraisesTask(RequestUtils.createGetDiscussComments(discussId))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 250, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListPraiseResult data)
            {
                updateResult(this, 250, data, true);
            }

        };
        GetDiscussPraisesTask task2 = new GetDiscussPraisesTask(RequestUtils.createGetDiscussComments(discussId))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 250, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListPraiseResult data)
            {
                updateResult(this, 250, data, true);
            }

        };
        this.executeTask(true, task1, task2);
    }

    public void addDiscussComment(long discussId, String content, String username, long classId, int forwardFlag, String userid)
    {
        // Posts a comment on a discussion, with classId and the forwardFlag integer passed
        // through, and reports under id 44.
        AddDiscussCommentTask task1 = new AddDiscussCommentTask(RequestUtils.createAddDiscussComment(discussId, content,
                username, classId, forwardFlag,userid))
        {
            @Override
            protected void onFailed(Exception e)
            {

                updateResult(this, 44, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 44, data, true);
            }

        };

        AddDiscussCommentTask task2 = new AddDiscussCommentTask(RequestUtils.createAddDiscussComment(discussId, content,
                username, classId, forwardFlag,userid))
        {
            @Override
            protected void onFailed(Exception e)
            {

                updateResult(this, 44, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 44, data, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void writeDiscuss(String content, long classId, long forwardId, String username,String userid)
    {
        // Posts a text-only discussion to classId, with forwardId passed through, reported under
        // id 45.
        WriteDiscussTask task1 = new WriteDiscussTask(RequestUtils.createWriteDiscussParams(content, classId,
                forwardId, username,userid))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 45, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 45, data, true);

            }

        };
        WriteDiscussTask task2 = new WriteDiscussTask(RequestUtils.createWriteDiscussParams(content, classId,
                forwardId, username,userid))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 45, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 45, data, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void writeJPEGImageDiscuss(String content, long classId, String path, long forwardId, String username,String userid)
    {

        // Builds the same form as writeDiscuss and adds the file at path as image/jpeg through the
        // three-argument WriteDiscussTask constructor. Reports under id 248 rather than 45, and
        // only the callbacks of the first copy log their outcome here.
        WriteDiscussTask task1 = new WriteDiscussTask(RequestUtils.createWriteDiscussParams(content, classId,
                forwardId, username,userid), path, "image/jpeg")
        {
            @Override
            protected void onFailed(Exception e)
            {
                Log.e(TAG, "说说-上传图片---失败");
                updateResult(this, 248, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                Log.e(TAG, "说说-上传图片---成功");
                updateResult(this, 248, data, true);

            }

        };
        WriteDiscussTask task2 = new WriteDiscussTask(RequestUtils.createWriteDiscussParams(content, classId,
                forwardId, username,userid), path, "image/jpeg")
        {
            @Override
            protected void onFailed(Exception e)
            {
                Log.e(TAG, "说说-上传图片---失败");
                updateResult(this, 248, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                Log.e(TAG, "说说-上传图片---成功");
                updateResult(this, 248, data, true);
            }
        };
        executeTask(true, task1, task2);
    }

    public void getSchoolNewsList(long userId, long classId)
    {
        // First page of school news for userId and classId, with 0 and 25, reported under id 48.
        GetSchoolNewsListTask task1 = new GetSchoolNewsListTask(RequestUtils.createGetSchoolNewsParams(userId,
                classId, 0, 25))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 48, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSchoolNewResult data)
            {
                updateResult(this, 48, data, true);
            }
        };
        GetSchoolNewsListTask task2 = new GetSchoolNewsListTask(RequestUtils.createGetSchoolNewsParams(userId,
                classId, 0, 25))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 48, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSchoolNewResult data)
            {
                updateResult(this, 48, data, true);
            }
        };
        executeTask(true, task1, task2);
    }

    public void getSchoolNewsListMore(long userId, long classId, long minNewsId)
    {
        // Continues school news from minNewsId, reported under id 49.
        GetSchoolNewsListTask task1 = new GetSchoolNewsListTask(RequestUtils.createGetSchoolNewsParams(userId,
                classId, minNewsId, 25))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 49, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSchoolNewResult data)
            {
                updateResult(this, 49, data, true);
            }
        };
        GetSchoolNewsListTask task2 = new GetSchoolNewsListTask(RequestUtils.createGetSchoolNewsParams(userId,
                classId, minNewsId, 25))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 49, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSchoolNewResult data)
            {
                updateResult(this, 49, data, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void getSchoolNewsDetail(long userId, long newsId)
    {
        // Fetches one news item as SchoolNews for userId and newsId, reported under id 50.
        GetSchoolNewsDetailTask task1 = new GetSchoolNewsDetailTask(RequestUtils.createGetSchoolNewsDetailParams(
                userId, newsId))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 50, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(SchoolNews data)
            {
                updateResult(this, 50, data, true);
            }

        };
        GetSchoolNewsDetailTask task2 = new GetSchoolNewsDetailTask(RequestUtils.createGetSchoolNewsDetailParams(
                userId, newsId))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 50, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(SchoolNews data)
            {
                updateResult(this, 50, data, true);
            }

        };

        executeTask(true, task1, task2);
    }

    public void createAlbum(String albumName, long classId, String username)
    {

        // Creates an album named albumName in classId and reports under id 51. A resend after a
        // re-login could create it a second time if the first copy had in fact reached the server.
        AddAlbumTask task1 = new AddAlbumTask(RequestUtils.createAddAlbumParams(albumName, classId, username))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 51, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 51, data, true);
            }

        };
        AddAlbumTask task2 = new AddAlbumTask(RequestUtils.createAddAlbumParams(albumName, classId, username))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 51, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 51, data, true);
            }

        };
        executeTask(true, task1, task2);

    }

    public void getVideo()
    {
        // Fetches the video list. The task is built with no arguments, and results come under id
        // 52.
        GetVideoListTask task1 = new GetVideoListTask()
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 52, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListVideoResult data)
            {
                updateResult(this, 52, data, true);
            }

        };
        GetVideoListTask task2 = new GetVideoListTask()
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 52, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListVideoResult data)
            {
                updateResult(this, 52, data, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void getMineNetDiskList(long fileId)
    {
        // Lists the user's own disk folder. fileId is turned into a string for RequestUtils, so 0
        // becomes "0". Reported under id 5500.
        GetNetworkDiskMineListTask task1 = new GetNetworkDiskMineListTask(RequestUtils.createGetNetDiskListParams(String
                .valueOf(fileId)))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 5500, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(NetDiskListResult data)
            {
                updateResult(this, 5500, data, true);
            }

        };
        GetNetworkDiskMineListTask task2 = new GetNetworkDiskMineListTask(RequestUtils.createGetNetDiskListParams(String
                .valueOf(fileId)))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 5500, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(NetDiskListResult data)
            {
                updateResult(this, 5500, data, true);
            }

        };
        executeTask(true, task1, task2);

    }

    public void getSharedNetDiskList(long classId, long fileId)
    {
        // Lists a class's shared disk folder. It reports under the same id 5500 as the personal
        // list, so a listener cannot tell the two apart by id.
        GetNetworkDiskSharedListTask task1 = new GetNetworkDiskSharedListTask(RequestUtils.createSharedNetDiskListParams(
                classId, fileId))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 5500, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(NetDiskListResult data)
            {
                updateResult(this, 5500, data, true);
            }

        };
        GetNetworkDiskSharedListTask task2 = new GetNetworkDiskSharedListTask(RequestUtils.createSharedNetDiskListParams(
                classId, fileId))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 5500, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(NetDiskListResult data)
            {
                updateResult(this, 5500, data, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void deleteDiskfile(final long fileId)
    {
        // Deletes one disk file and reports under id 251.
        DeleteDiskfileTask task1 = new DeleteDiskfileTask(RequestUtils.delDiskfileParams(fileId))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 251, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(DiskFileDeleteResult result)
            {
                // The requested fileId is written onto the result before reporting, so listeners
                // of 251 know which file was removed. The callback calls a method on result, so it
                // relies on a non-null result.
                result.setFileId(fileId);
                updateResult(this, 251, result, true);
            }

        };
        DeleteDiskfileTask task2 = new DeleteDiskfileTask(RequestUtils.delDiskfileParams(fileId))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 251, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(DiskFileDeleteResult result)
            {
                result.setFileId(fileId);
                updateResult(this, 251, result, true);
            }

        };
        executeTask(true, task1, task2);
    }

    /**
     * 获取资源列表
     * @param typeId
     * @param subjectId
     * @param tag
     * @param keyword
     * @param grade
     * @param version
     * @param lastid
     */
    public void getResourcesList(int typeId,String subjectId,int tag,String keyword,
            String grade,String version,int lastid)
    {
        // Fetches a resource list, inserting 25 between keyword and grade in the parameters.
        // lastid is passed as given, so a caller can continue a list from its last item. Reported
        // under id 56.
        GetResourcesListTask task1 = new GetResourcesListTask(RequestUtils.createGetResourcesListParams(typeId,
                subjectId, tag, keyword, 25, grade, version, lastid))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 56, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(CommonRet<List<Resource>> result)
            {
                updateResult(this, 56, result, true);
            }

        };

        GetResourcesListTask task2 = new GetResourcesListTask(RequestUtils.createGetResourcesListParams(typeId,
                subjectId, tag, keyword, 25, grade, version, lastid))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 56, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(CommonRet<List<Resource>> result)
            {
                updateResult(this, 56, result, true);
            }

        };
        executeTask(true, task1, task2);
    }
    /**
     * 获取资源详情
     * @param resId
     */
    public void getResourcesInfo(int resId)
    {
        // Fetches details of one resource and reports a CommonRet of ResourceInfo under id 57.
        GetResourcesInfoTask task1 = new GetResourcesInfoTask(RequestUtils.createGetResourcesInfoParams(resId))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 57, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(CommonRet<ResourceInfo> result)
            {
                updateResult(this, 57, result, true);
            }

        };

        GetResourcesInfoTask task2 = new GetResourcesInfoTask(RequestUtils.createGetResourcesInfoParams(resId))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 57, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(CommonRet<ResourceInfo> result)
            {
                updateResult(this, 57, result, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void getSchoolTimeTable(long classId, String date)
    {
        // Fetches the timetable for classId on date and reports under id 53.
        GetSchoolTimeTableTask task1 = new GetSchoolTimeTableTask(RequestUtils.createGetSchoolTimeTableParams(
                classId, date))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 53, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(SchoolTableResult data)
            {
                updateResult(this, 53, data, true);
            }

        };
        GetSchoolTimeTableTask task2 = new GetSchoolTimeTableTask(RequestUtils.createGetSchoolTimeTableParams(
                classId, date))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 53, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(SchoolTableResult data)
            {
                updateResult(this, 53, data, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void checkVersionInfo(String clientinfo)
    {
        // Checks for a new version using the caller's clientinfo string and reports a VersionInfo
        // under id 54. A re-login resends the check if it failed on the token.
        CheckUpdateTask task1 = new CheckUpdateTask(RequestUtils.createCheckUpdateParams(clientinfo))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 54, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(VersionInfo data)
            {
                updateResult(this, 54, data, true);
            }

        };
        CheckUpdateTask task2 = new CheckUpdateTask(RequestUtils.createCheckUpdateParams(clientinfo))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 54, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(VersionInfo data)
            {
                updateResult(this, 54, data, true);
            }

        };

        executeTask(true, task1, task2);
    }

    public void getsmsCount(long studentId, int usertype, final SmsCountUtils util, final String accountname,
            final String month)
    {

        // Fetches the unread count for a student. usertype goes to the task constructor, outside
        // the form. On success it updates the count stored by util for accountname and month, may
        // show a notification, and reports under id 60.
        GetSMSCountTask task1 = new GetSMSCountTask(usertype, RequestUtils.createGetNoticeNumParams(studentId))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 60, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(SmsCount data)
            {
                // The previous count is read before setCountLasted overwrites it; swapping these
                // two lines would compare the new count with itself. A notification is shown only
                // when the new total is positive and getTotalIncreament against the old count is
                // positive, and its text embeds that increment, computed a second time for the
                // message.
                SmsCount old = util.getCountLasted(accountname, month);
                util.setCountLasted(false, accountname, month, data);
                if (data.getTotalCount() > 0 && SmsCountUtils.getTotalIncreament(data, old) > 0)
                {
                    String tm = "您有" + SmsCountUtils.getTotalIncreament(data, old) + "条新的消息！";
                    SchoolApp
                            .getInstance()
                            .showNotification(1785200, tm, tm, tm,
                                    R.drawable.app_logo);

                }
                // Listeners receive id 60 only after the stored count has been replaced and any
                // notification shown.
                updateResult(this, 60, data, true);

            }
        };
        GetSMSCountTask task2 = new GetSMSCountTask(usertype, RequestUtils.createGetNoticeNumParams(studentId))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 60, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(SmsCount data)
            {
                SmsCount old = util.getCountLasted(accountname, month);
                util.setCountLasted(false, accountname, month, data);
                if (data.getTotalCount() > 0 && SmsCountUtils.getTotalIncreament(data, old) > 0)
                {
                    String tm = "您有" + SmsCountUtils.getTotalIncreament(data, old) + "条新的消息！";
                    SchoolApp
                            .getInstance()
                            .showNotification(1785200, tm, tm, tm,
                                    R.drawable.app_logo);
                }
                updateResult(this, 60, data, true);

            }
        };

        this.executeTask(true, task1, task2);
    }

    public void getsmsCount(int usertype, final SmsCountUtils util, final String accountname,
            final String month)
    {

        // Same counting and notification logic as the overload above, but the request carries an
        // empty parameter list instead of a student id. Both overloads report id 60, yet they park
        // separately because their anonymous classes differ.
        GetSMSCountTask task1 = new GetSMSCountTask(usertype, new LinkedList<HttpStringPart>())
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 60, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(SmsCount data)
            {
                SmsCount old = util.getCountLasted(accountname, month);
                util.setCountLasted(false, accountname, month, data);
                if (data.getTotalCount() > 0 && SmsCountUtils.getTotalIncreament(data, old) > 0)
                {
                    String tm = "您有" + SmsCountUtils.getTotalIncreament(data, old) + "条新的消息！";
                    SchoolApp
                            .getInstance()
                            .showNotification(1785200, tm, tm, tm,
                                    R.drawable.app_logo);
                }
                updateResult(this, 60, data, true);

            }
        };
        GetSMSCountTask task2 = new GetSMSCountTask(usertype, new LinkedList<HttpStringPart>())
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 60, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(SmsCount data)
            {
                SmsCount old = util.getCountLasted(accountname, month);
                util.setCountLasted(false, accountname, month, data);
                if (data.getTotalCount() > 0 && SmsCountUtils.getTotalIncreament(data, old) > 0)
                {
                    String tm = "您有" + SmsCountUtils.getTotalIncreament(data, old) + "条新的消息！";
                    SchoolApp
                            .getInstance()
                            .showNotification(1785200, tm, tm, tm,
                                    R.drawable.app_logo);
                }
                updateResult(this, 60, data, true);

            }
        };

        this.executeTask(true, task1, task2);
    }

    public void uploadAvatarImage(String path)
    {
        // Uploads the image at path as the avatar and reports under id 58. getAVATAR_chage reports
        // under the same id without sending anything.
        UploadAvatarTask task1 = new UploadAvatarTask(path)
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 58, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 58, data, true);

            }
        };
        UploadAvatarTask task2 = new UploadAvatarTask(path)
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 58, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 58, data, true);

            }
        };
        executeTask(true, task1, task2);
    }

    public void uploadPhotoImage(String path, String albumId, String aid, String caption, String id, String username, int type)
    {
        // Uploads the image at path into an album. albumId, aid, caption, id, username and type go
        // into the form in that order, and results come under id 59.
        UploadPhotoTask task1 = new UploadPhotoTask(RequestUtils.createUploadPhotoParams(albumId, aid, caption,id,username, type),
                path)
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 59, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 59, data, true);

            }

        };
        UploadPhotoTask task2 = new UploadPhotoTask(RequestUtils.createUploadPhotoParams(albumId, aid, caption, id,username, type),
                path)
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 59, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 59, data, true);

            }

        };

        executeTask(true, task1, task2);
    }

    /* 说说模块 */
    public void getShuoShuoList(long ownerId)
    {
        // First page of posts for ownerId. This list counts pages from 1, unlike the minId lists
        // that start from 0, and passes 25 after the page. Reported under id 61.
        ShuoShuoGetListTask task1 = new ShuoShuoGetListTask(RequestUtils.createGetShuoShuoListParams(ownerId, 1,
                25))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 61, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ShuoShuo.ListShuoShuoResult data)
            {
                updateResult(this, 61, data, true);
            }
        };
        ShuoShuoGetListTask task2 = new ShuoShuoGetListTask(RequestUtils.createGetShuoShuoListParams(ownerId, 1,
                25))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 61, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ShuoShuo.ListShuoShuoResult data)
            {
                updateResult(this, 61, data, true);
            }
        };
        executeTask(true, task1, task2);
    }

    public void getShuoshuoListMore(long ownerId, int page)
    {
        // Fetches page number page of the same list, reported under id 62. The caller tracks which
        // page comes next.
        ShuoShuoGetListTask task1 = new ShuoShuoGetListTask(RequestUtils.createGetShuoShuoListParams(ownerId, page,
                25))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 62, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ShuoShuo.ListShuoShuoResult data)
            {
                updateResult(this, 62, data, true);
            }
        };
        ShuoShuoGetListTask task2 = new ShuoShuoGetListTask(RequestUtils.createGetShuoShuoListParams(ownerId, page,
                25))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 62, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ShuoShuo.ListShuoShuoResult data)
            {
                updateResult(this, 62, data, true);
            }
        };
        executeTask(true, task1, task2);
    }

    public void writeShuoShuo(String content)
    {
        // Posts new content for the current user and reports under id 67.
        ShuoShuoAddTask task1 = new ShuoShuoAddTask(RequestUtils.createAddShuoShuoParams(content))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 67, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 67, data, true);
            }
        };
        ShuoShuoAddTask task2 = new ShuoShuoAddTask(RequestUtils.createAddShuoShuoParams(content))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 67, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 67, data, true);
            }
        };
        executeTask(true, task1, task2);
    }

    public void getShuoShuoComments(long ssId)
    {
        // First page (page 1) of comments on post ssId, reported under id 64.
        ShuoShuoCommentsTask task1 = new ShuoShuoCommentsTask(RequestUtils.createGetShuoShuoComments(ssId, 1))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 64, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListCommentResult_sq data)
            {
                updateResult(this, 64, data, true);
            }
        };

        ShuoShuoCommentsTask task2 = new ShuoShuoCommentsTask(RequestUtils.createGetShuoShuoComments(ssId, 1))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 64, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListCommentResult_sq data)
            {
                updateResult(this, 64, data, true);
            }
        };
        executeTask(true, task1, task2);
    }

    public void getShuoShuoCommentsMore(long ssId, int page)
    {
        // Comments page number page on ssId, reported under id 65.
        ShuoShuoCommentsTask task1 = new ShuoShuoCommentsTask(RequestUtils.createGetShuoShuoComments(ssId, page))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 65, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListCommentResult_sq data)
            {
                updateResult(this, 65, data, true);
            }
        };
        ShuoShuoCommentsTask task2 = new ShuoShuoCommentsTask(RequestUtils.createGetShuoShuoComments(ssId, page))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 65, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListCommentResult_sq data)
            {
                updateResult(this, 65, data, true);
            }
        };
        executeTask(true, task1, task2);
    }

    public void addShuoShuoComment(long ownerId, long ssId, String content)
    {
        // Posts a comment on post ssId owned by ownerId and reports under id 66.
        ShuoShuoAddCommentTask task1 = new ShuoShuoAddCommentTask(RequestUtils.createAddShuoShuoAddComment(ownerId,
                ssId, content))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 66, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 66, data, true);
            }
        };
        ShuoShuoAddCommentTask task2 = new ShuoShuoAddCommentTask(RequestUtils.createAddShuoShuoAddComment(ownerId,
                ssId, content))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 66, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 66, data, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void readMsg(long msgId)
    {
        // Marks message msgId as read and reports under id 223.
        ReadMsgTask task1 = new ReadMsgTask(RequestUtils.createReadMsgParam(msgId))
        {

            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 223, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 223, data, true);
            }
        };
        ReadMsgTask task2 = new ReadMsgTask(RequestUtils.createReadMsgParam(msgId))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 223, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 223, data, true);
            }
        };
        executeTask(true, task1, task2);
    }

    /**
     * Sends no request. It reports a freshly built Result under id 58, the avatar upload id, with
     * success true and a null task, so listeners react as if an upload had finished and
     * waitingTasks is left unchanged.
     */
    public void getAVATAR_chage()
    {
        com.ralsarex.mobile72.qh.data.Result data = new com.ralsarex.mobile72.qh.data.Result();
        updateResult(null, 58, data, true);
    }

    public void Teacherp2pDialRequest(int type, String tel, long studentid)
    {
        // Requests a dial for tel with the given type and studentid, and reports under id 69.
        Teacherp2pDialRequestTask task1 = new Teacherp2pDialRequestTask(RequestUtils.createTeacherp2pDialParams(type,
                tel, studentid))
        {

            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 69, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result result)
            {
                updateResult(this, 69, result, true);
            }

        };
        Teacherp2pDialRequestTask task2 = new Teacherp2pDialRequestTask(RequestUtils.createTeacherp2pDialParams(type,
                tel, studentid))
        {

            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 69, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result result)
            {
                updateResult(this, 69, result, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void QueryFamiliarityNumberRequest()
    {
        // Fetches the familiarity numbers and reports under id 70. The same parameter builder also
        // serves getScore, findDayScore and getExchangeGifts.
        GetQueryFamiliarityNumberTask task1 = new GetQueryFamiliarityNumberTask(RequestUtils.createQueryFamiliarityNumberParams())
        {

            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 70, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListTeacherFamiliarityNumberResult result)
            {
                updateResult(this, 70, result, true);
            }

        };
        GetQueryFamiliarityNumberTask task2 = new GetQueryFamiliarityNumberTask(RequestUtils.createQueryFamiliarityNumberParams())
        {

            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 70, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListTeacherFamiliarityNumberResult result)
            {
                updateResult(this, 70, result, true);
            }

        };
        executeTask(true, task1, task2);
    }

    public void getP2pDialGroupsRequest(final int groupType, final long groupId)
    {
        // Unlike the other request methods, this one may send nothing. When RequestManager already
        // reports a GetP2pDialGroupsTask, the task built here is discarded, no twin is parked and
        // no result arrives for this call. Both copies stamp the requested groupType onto the
        // result before reporting under id 72.
        GetP2pDialGroupsTask task = new GetP2pDialGroupsTask(RequestUtils.createGetP2pDialGroupsParams(groupType, groupId))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 72, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(P2pDialGroupResultList result)
            {
                result.grouptype = groupType;
                updateResult(this, 72, result, true);
            }

        };
        // 同类任务未在执行时才发起请求
        if (!mManager.contains(GetP2pDialGroupsTask.class))
            executeTask(true, task, new GetP2pDialGroupsTask(RequestUtils.createGetP2pDialGroupsParams(groupType, groupId))
            {
                @Override
                protected void onFailed(Exception e)
                {
                    updateResult(this, 72, new RemoteErrorData(e), false);
                }

                @Override
                protected void onSucceed(P2pDialGroupResultList result)
                {
                    result.grouptype = groupType;
                    updateResult(this, 72, result, true);
                }
            });

    }

    public void EditFamiliarityNumRequest(final int type, String name, String tel, int position)
    {
        // Sends an edit of type for name, tel and position and reports under id 71. The type is
        // captured as final so the success callbacks can copy it onto the result.
        EditFamiliarityNumTask task1 = new EditFamiliarityNumTask(RequestUtils.createEditFamiliarityNumberParams(type,
                name, tel, position))
        {

            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 71, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result result)
            {
                // The plain Result is wrapped together with the requested edit type, so listeners
                // of 71 receive an EditFamiliarityNumResult rather than the bare Result.
                EditFamiliarityNumResult r = new EditFamiliarityNumResult();
                r.edittype = type;
                r.result = result;
                updateResult(this, 71, r, true);
            }

        };
        EditFamiliarityNumTask task2 = new EditFamiliarityNumTask(RequestUtils.createEditFamiliarityNumberParams(type,
                name, tel, position))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 71, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result result)
            {
                EditFamiliarityNumResult r = new EditFamiliarityNumResult();
                r.edittype = type;
                r.result = result;
                updateResult(this, 71, r, true);
            }

        };
        executeTask(true, task1, task2);
    }

    /** 同步联系人IClass后台 */
    public void getXXTContact(String userid, String name, String type,
            int grouptype, int groupid)
    {
        // Reports id 73 only on failure, because both success callbacks are empty. updateResult
        // never runs on success here, so the parked twin stays in waitingTasks until
        // continueRequest sends it or a later call to this method replaces it.
        GetXXTContactTask task = new GetXXTContactTask(RequestUtils.createGetClassWorkContact(userid, name, type,
                grouptype, groupid))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 73, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(String result)
            {
            }
        };
        executeTask(true, task, new GetXXTContactTask(RequestUtils.createGetClassWorkContact(userid, name, type,
                grouptype, groupid))
        {

            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 73, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(String data)
            {
            }
        });

    }

    /******************************** ####意见反馈 ########################## ***********************/
    public void feedback(String content)
    {
        // Submits feedback text and reports under id 74.
        FeedBackTask task1 = new FeedBackTask(RequestUtils.createFeedbackParams(content))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 74, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result result)
            {
                updateResult(this, 74, result, true);
            }
        };
        FeedBackTask task2 = new FeedBackTask(RequestUtils.createFeedbackParams(content))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 74, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result result)
            {
                updateResult(this, 74, result, true);
            }
        };
        executeTask(true, task1, task2);
    }

    /******************************** ####客户端邀请 ########################## ***********************/
    public void clientInvite(String invitedUsersId)
    {
        // Invites the users listed in invitedUsersId and reports under id 75.
        ClientInviteTask task1 = new ClientInviteTask(RequestUtils.createClientInviteParams(invitedUsersId))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 75, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result result)
            {
                updateResult(this, 75, result, true);
            }
        };
        ClientInviteTask task2 = new ClientInviteTask(RequestUtils.createClientInviteParams(invitedUsersId))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 75, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result result)
            {
                updateResult(this, 75, result, true);
            }
        };
        executeTask(true, task1, task2);

    }

    /******************************** ####客户端通过手机号码邀请 ########################## ***********************/
    public void clientInviteByTel(String invitedUserTel)
    {
        // Invites by phone number through CopyOfClientInviteByTelTask and reports under id 76.
        CopyOfClientInviteByTelTask task1 = new CopyOfClientInviteByTelTask(RequestUtils.createClientInviteByTelParams(invitedUserTel))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 76, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result result)
            {
                updateResult(this, 76, result, true);
            }
        };
        CopyOfClientInviteByTelTask task2 = new CopyOfClientInviteByTelTask(RequestUtils.createClientInviteByTelParams(invitedUserTel))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 76, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result result)
            {
                updateResult(this, 76, result, true);
            }
        };

        executeTask(true, task1, task2);
    }

    /******************************** ####获取签到 ########################## ***********************/
    public void getSignInRecords(final String monthString)
    {
        // Fetches sign-in records for monthString. The month goes both into the form and into the
        // task constructor. Each success copies getMonthString back onto the result, so listeners
        // of 77 know which month the list covers.
        GetSignInRecordTask task = new GetSignInRecordTask(RequestUtils.createSignInRecordsParams(monthString), 
                monthString)
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 77, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSignInResult result)
            {
                result.setMonthString(getMonthString());
                updateResult(this, 77, result, true);
            }
        };
        GetSignInRecordTask task2 = new GetSignInRecordTask(RequestUtils.createSignInRecordsParams(monthString), 
                monthString)
        {   
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 77, new RemoteErrorData(e), false);
            }
            
            @Override
            protected void onSucceed(ListSignInResult result)
            {
                result.setMonthString(getMonthString());
                updateResult(this, 77, result, true);
            }
        };
        executeTask(true, task, task2);
    }

    /******************************** ####获取积分余额 ########################## ***********************/
    public void getScore()
    {
        // Fetches the points balance and reports a Score under id 220, reusing the
        // familiarity-number parameter builder.
        GetScoreTask task1 = new GetScoreTask(RequestUtils.createQueryFamiliarityNumberParams())
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 220, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(Score data)
            {
                updateResult(this, 220, data, true);
            }

        };

        GetScoreTask task2 = new GetScoreTask(RequestUtils.createQueryFamiliarityNumberParams())
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 220, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(Score data)
            {
                updateResult(this, 220, data, true);
            }

        };
        executeTask(true, task1,task2);

    }
    /******************************** ####获取今日积分记录 ########################## ***********************/
    public void findDayScore()
    {
        // Fetches today's points records and reports under id 221, with the same shared parameter
        // builder.
        FindDayScoreListTask task1 = new FindDayScoreListTask(RequestUtils.createQueryFamiliarityNumberParams())
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 221, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(FindDayScoreListResult data)
            {
                updateResult(this, 221, data, true);
            }

        };

        FindDayScoreListTask task2 = new FindDayScoreListTask(RequestUtils.createQueryFamiliarityNumberParams())
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 221, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(FindDayScoreListResult data)
            {
                updateResult(this, 221, data, true);
            }

        };
        executeTask(true, task1, task2);

    }
    /******************************** ####获取历史积分记录 ########################## ***********************/
    public void findMonthScore(String year)
    {
        // Fetches the monthly points history for year and reports under id 222.
        FindMonthScoreListTask task1 = new FindMonthScoreListTask(RequestUtils.createMonthScoreRecordsParams(year))
        {

            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 222, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(FindMonthScoreListResult data)
            {
                updateResult(this, 222, data, true);
            }

        };

        FindMonthScoreListTask task2 = new FindMonthScoreListTask(RequestUtils.createMonthScoreRecordsParams(year))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 222, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(FindMonthScoreListResult data)
            {
                updateResult(this, 222, data, true);
            }

        };
        executeTask(true, task1, task2);

    }
    
    /******************************** #### 联系人 ########################## ***********************/
    public void getContactTask(String showtype){
        // Fetches contacts for the showtype view and reports under id 224. Only the first copy
        // logs its outcome.
        GetContactListTask task1 = new GetContactListTask(RequestUtils.createGetContactParams(showtype))
        {

            @Override
            protected void onFailed(Exception e)
            {
                Log.e(TAG,"===获取教师联系人 失败==");
                updateResult(this, 224, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListContactResult data)
            {
                Log.e(TAG,"===获取教师联系人  成功===");
                updateResult(this, 224, data, true);
            }

        };

        GetContactListTask task2 = new GetContactListTask(RequestUtils.createGetContactParams(showtype))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 224, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListContactResult data)
            {
                updateResult(this, 224, data, true);
            }

        };
        executeTask(true, task1, task2);

    }
    
/******************************** #### 软件共享 ########################## ***********************/    
    public void getShareTask(String shareusers){
        // Shares the app with shareusers and reports under id 225. This method's failure handling
        // differs from most others.
        GetShareTask task1 = new GetShareTask(RequestUtils.createGetShareParams(shareusers))
        {

            @Override
            protected void onFailed(Exception e)
            {
                Log.e(TAG,"===获取软件共享 失败==");
                // A SchoolException becomes a Result whose summary is the exception's description,
                // reported with success true. Listeners of 225 therefore see the server's message
                // as a success, and the parked twin is discarded as after a real success. Any
                // other exception is reported as an ordinary failure.
                if(e instanceof SchoolException){
                    SchoolException se = (SchoolException)e;
                    com.ralsarex.mobile72.qh.data.Result result = new com.ralsarex.mobile72.qh.data.Result();
                    result.setSummary(se.getDesc());
                    updateResult(this, 225, result, true);
                }else{
                    updateResult(this, 225, new RemoteErrorData(e), false);
                }
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                Log.e(TAG,"===获取软件共享  成功===");
                updateResult(this, 225, data, true);
            }

        };

        GetShareTask task2 = new GetShareTask(RequestUtils.createGetShareParams(shareusers))
        {

            @Override
            protected void onFailed(Exception e)
            {
                Log.e(TAG,"===获取软件共享 失败==");
                if(e instanceof SchoolException){
                    SchoolException se = (SchoolException)e;
                    com.ralsarex.mobile72.qh.data.Result result = new com.ralsarex.mobile72.qh.data.Result();
                    result.setSummary(se.getDesc());
                    updateResult(this, 225, result, true);
                }else{
                    updateResult(this, 225, new RemoteErrorData(e), false);
                }
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                Log.e(TAG,"===获取软件共享  成功===");
                updateResult(this, 225, data, true);
            }

        };
        executeTask(true, task1,task2);

    }
    
    /******************************** #### 平台消息 ########################## ***********************/   
    public void getPlatform(final long msgid, final int pagesize){
        // Fetches platform messages from msgid with the caller's pagesize and reports under id
        // 226.
        GetPlatformTask task1 = new GetPlatformTask(RequestUtils.createGetPlatformParams(msgid,pagesize))
        {

            @Override
            protected void onFailed(Exception e)
            {
               updateResult(this, 226, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListPlatformResult data)
            {
                updateResult(this, 226, data, true);
            }

        };

        GetPlatformTask task2 = new GetPlatformTask(RequestUtils.createGetPlatformParams(msgid,pagesize))
        {

            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 226, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListPlatformResult data)
            {
                updateResult(this, 226, data, true);
            }

        };
        executeTask(true, task1,task2);

    }
    
    /**
     * Sends exactly the request getPlatform sends, under id 227, so the msgid the caller passes
     * decides which slice returns.
     */
    public void getPlatformMore(final long msgid, final int pagesize){
        GetPlatformTask task1 = new GetPlatformTask(RequestUtils.createGetPlatformParams(msgid,pagesize))
        {   
            @Override
            protected void onFailed(Exception e)
            {
               updateResult(this, 227, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListPlatformResult data)
            {
                updateResult(this, 227, data, true);
            }
        };
        
        GetPlatformTask task2 = new GetPlatformTask(RequestUtils.createGetPlatformParams(msgid,pagesize))
        {
            
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 227, new RemoteErrorData(e), false);
            }
            
            @Override
            protected void onSucceed(ListPlatformResult data)
            {
                updateResult(this, 227, data, true);
            }
        };
        executeTask(true, task1,task2);
    }

    /***************************************** #### 班级未加入群体列表  start ###################**************************/
    public void getCheckGroupTask(String mdsign){
        // Fetches the groups matching mdsign and reports the CommonRet list of groups under id
        // 228.
        CheckGroupTask task1 = new CheckGroupTask(RequestUtils.createCheckGroupParams(mdsign))
        {

            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 228, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.clazzwork.CommonRet<List<ClazzWorkContactGroup>> data)
            {
                updateResult(this, 228, data, true);
            }

        };

        CheckGroupTask task2 = new CheckGroupTask(RequestUtils.createCheckGroupParams(mdsign))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 228, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.clazzwork.CommonRet<List<ClazzWorkContactGroup>> data)
            {
                updateResult(this, 228, data, true);
            }

        };
        executeTask(true, task1,task2);

    }
    /************ #### 班级未加入群体列表 end #####***************************/

    /************ #### 群体成员列表 start #####***************************/
    public void getGroupMemberListTask(String id,String type){
        // Fetches members of group id for type and reports under id 229.
        GroupMemberListTask task1 = new GroupMemberListTask(RequestUtils.createGroupMemberListParams(id,type))
        {

            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 229, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(GroupMemberList data)
            {
                updateResult(this, 229, data, true);
            }

        };

        GroupMemberListTask task2 = new GroupMemberListTask(RequestUtils.createGroupMemberListParams(id,type))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 229, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(GroupMemberList data)
            {
                updateResult(this, 229, data, true);
            }

        };
        executeTask(true, task1,task2);

    }
    /************ #### 群体成员列表 end#####***************************/
    
    /***************************************** #### 加入群体 start ###################**************************/
    public void getAuditGroupMemberTask(String group_id,String user_id,String seletstate){
        // Sends seletstate for user_id's membership of group_id and reports under id 230.
        AuditGroupMemberTask task1 = new AuditGroupMemberTask(RequestUtils.creatAuditGroupMemberParms(group_id,user_id,seletstate))
        {

            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 230, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 230, data, true);
            }

        };

        AuditGroupMemberTask task2 = new AuditGroupMemberTask(RequestUtils.creatAuditGroupMemberParms(group_id,user_id,seletstate))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 230, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 230, data, true);
            }

        };
        executeTask(true, task1,task2);

    }
    /************ #### 加入群体 end#####***************************/

    /***************************************** #### 邀请群成员列表 start ###################**************************/
    public void getInviteMemberListTask(String group_id){
        // Fetches the invitable member list for group_id. It reports the same GroupMemberList type
        // as getGroupMemberListTask, but under id 231.
        InviteMemberListTask task1 = new InviteMemberListTask(RequestUtils.createInviteMemberParams(group_id))
        {

            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 231, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(GroupMemberList data)
            {
                updateResult(this, 231, data, true);
            }

        };

        InviteMemberListTask task2 = new InviteMemberListTask(RequestUtils.createInviteMemberParams(group_id))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 231, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(GroupMemberList data)
            {
                updateResult(this, 231, data, true);
            }

        };
        executeTask(true, task1,task2);

    }
    /************ #### 邀请群成员列表 end#####***************************/
    
    /***************************************** #### 邀请群成员 start ###################**************************/
    public void getInviteGroupTask(String group_id,String user_id,String userName){
        // Invites user_id, named userName, into group_id and reports under id 232.
        InviteGroupTask task1 = new InviteGroupTask(RequestUtils.createInviteGroupParams(group_id,user_id,userName))
        {

            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 232, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 232, data, true);
            }

        };

        InviteGroupTask task2 = new InviteGroupTask(RequestUtils.createInviteGroupParams(group_id,user_id,userName))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 232, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 232, data, true);
            }

        };
        executeTask(true, task1,task2);

    }
    /************ #### 邀请群成员 end#####***************************/

    /***************************************** #### 解散群 start ###################**************************/
    public void getHjDismissGroupTask(String id){
        // Dissolves group id and reports under id 233.
        HjDismissGroupTask task1 = new HjDismissGroupTask(RequestUtils.creatDissolveGroupParams(id))
        {

            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 233, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 233, data, true);
            }

        };

        HjDismissGroupTask task2 = new HjDismissGroupTask(RequestUtils.creatDissolveGroupParams(id))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 233, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 233, data, true);
            }

        };
        executeTask(true, task1,task2);

    }
    /************ #### 解散群 end#####***************************/

    /***************************************** #### 退出群 start ###################**************************/
    public void getHjQuitGroupTask(String id,String user_id){
        // Removes user_id from group id and reports under id 234.
        HjQuitGroupTask task1 = new HjQuitGroupTask(RequestUtils.creatQuitGroupParams(id,user_id))
        {

            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 234, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 234, data, true);
            }

        };

        HjQuitGroupTask task2 = new HjQuitGroupTask(RequestUtils.creatQuitGroupParams(id,user_id))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 234, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 234, data, true);
            }

        };
        executeTask(true, task1,task2);

    }
    /************ #### 退出群 end#####***************************/
    
    /***************************************** #### 创建新群 start ###################**************************/
    public void getHjCreateGroupTask(String name,String desc){
        // Creates a group with name and desc and reports under id 235. A resend after a re-login
        // could create it twice if the first request had reached the server.
        HjCreateGroupTask task1 = new HjCreateGroupTask(RequestUtils.creatNewGroupParams(name,desc))
        {

            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 235, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 235, data, true);
            }

        };

        HjCreateGroupTask task2 = new HjCreateGroupTask(RequestUtils.creatNewGroupParams(name,desc))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 235, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 235, data, true);
            }

        };
        executeTask(true, task1,task2);

    }
    /************ #### 创建新群 end#####***************************/
    
    /*------------------获取的群体------------------------*/
    public void getGroupTask(String userid,String type,String groupid){
        // Fetches groups for userid, type and groupid and reports the CommonRet list under id 236.
        // Only the first copy logs its outcome.
        GetGroupTask task1 = new GetGroupTask(RequestUtils.createGetGroupParams(userid, type, groupid))
        {

            @Override
            protected void onFailed(Exception e)
            {
            	Log.e("onupdata===236", "请求失败");
                updateResult(this, 236, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.clazzwork.CommonRet<List<ClazzWorkContactGroup>> data)
            {
            	Log.e("onupdata===236", "请求成功");
                updateResult(this, 236, data, true);
            }
        };

        GetGroupTask task2 = new GetGroupTask(RequestUtils.createGetGroupParams(userid, type, groupid))
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 236, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.clazzwork.CommonRet<List<ClazzWorkContactGroup>> data)
            {
                updateResult(this, 236, data, true);
            }

        };
        executeTask(true, task1,task2);
    }
    /**
    * @Description: 删除说说
    * @param wbid 
    */
    public void getDeleteDiscussTask(String wbid){
        // Deletes post wbid and reports under id 237.
        DeleteDiscussTask task1 = new DeleteDiscussTask(RequestUtils.createDeleteDiscussParams(wbid))
        {

            @Override
            protected void onFailed(Exception e)
            {
            	Log.e("onupdata===237", "请求失败");
                updateResult(this, 237, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
            	Log.e("onupdata===237", "请求成功");
                updateResult(this, 237, data, true);
            }
        };
        DeleteDiscussTask task2 = new DeleteDiscussTask(RequestUtils.createDeleteDiscussParams(wbid))
        {

            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 237, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 237, data, true);
            }
        };
        this.executeTask(true, task1, task2);
    }
    /**
    * @Description: 刪除平台消息
    * @param msgid 
    */
    public void getDeleteSafeSmsTask(String msgid){
        // Deletes message msgid and reports under id 238.
        DeleteSafeSmsTask task1 = new DeleteSafeSmsTask(RequestUtils.createDeleteSafeSmsParams(msgid))
        {

            @Override
            protected void onFailed(Exception e)
            {
            	Log.e("onupdata===238", "请求失败");
                updateResult(this, 238, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
            	Log.e("onupdata===238", "请求成功");
                updateResult(this, 238, data, true);
            }
        };
        DeleteSafeSmsTask task2 = new DeleteSafeSmsTask(RequestUtils.createDeleteSafeSmsParams(msgid))
        {

            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 238, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 238, data, true);
            }
        };
        this.executeTask(true, task1, task2);
    }
    /**
    * @Description: 删除收件箱
    * @param id 
    */
    public void getDeleteJSINBOXSmsTask(String id){
    	// Deletes inbox message id and reports under id 240. A SchoolException becomes a success
    	// Result carrying its description, as in getShareTask.
    	Log.e(TAG, "删除收件箱 id ="+id);
        DeleteJSInBoxSmsTask task1 = new DeleteJSInBoxSmsTask(RequestUtils.createJSInOrOutSmsParams(id))
        {

            @Override
            protected void onFailed(Exception e)
            {
            	Log.e("onupdata===240", "请求失败");
            	if(e instanceof SchoolException){
            		SchoolException se = (SchoolException)e;
                    com.ralsarex.mobile72.qh.data.Result result = new com.ralsarex.mobile72.qh.data.Result();
                    result.setSummary(se.getDesc());
                    updateResult(this, 240, result, true);
            	}else{
            		updateResult(this, 240, new RemoteErrorData(e), false);
            	}
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
            	Log.e("onupdata===240", "请求成功");
                updateResult(this, 240, data, true);
            }
        };
        DeleteJSInBoxSmsTask task2 = new DeleteJSInBoxSmsTask(RequestUtils.createJSInOrOutSmsParams(id))
        {

            @Override
            protected void onFailed(Exception e)
            {
            	if(e instanceof SchoolException){
            		SchoolException se = (SchoolException)e;
                    com.ralsarex.mobile72.qh.data.Result result = new com.ralsarex.mobile72.qh.data.Result();
                    result.setSummary(se.getDesc());
                    updateResult(this, 240, result, true);
            	}else{
            		updateResult(this, 240, new RemoteErrorData(e), false);
            	}
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 240, data, true);
            }
        };
        this.executeTask(true, task1, task2);
    }
    /**
    * @Description: 删除发件箱
    * @param id 
    */
    public void getDeleteJSOutBOXSmsTask(String id){
        // Deletes outbox message id with the same parameter builder as the inbox delete, reported
        // under id 241. A SchoolException is again reported as success with its description.
        DeleteJSOutBoxSmsTask task1 = new DeleteJSOutBoxSmsTask(RequestUtils.createJSInOrOutSmsParams(id))
        {

            @Override
            protected void onFailed(Exception e)
            {
            	Log.e("onupdata===241", "请求失败");
            	if(e instanceof SchoolException){
            		SchoolException se = (SchoolException)e;
                    com.ralsarex.mobile72.qh.data.Result result = new com.ralsarex.mobile72.qh.data.Result();
                    result.setSummary(se.getDesc());
                    updateResult(this, 241, result, true);
            	}else{
            		updateResult(this, 241, new RemoteErrorData(e), false);
            	}
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
            	Log.e("onupdata===241", "请求成功");
                updateResult(this, 241, data, true);
            }
        };
        DeleteJSOutBoxSmsTask task2 = new DeleteJSOutBoxSmsTask(RequestUtils.createJSInOrOutSmsParams(id))
        {

            @Override
            protected void onFailed(Exception e)
            {
            	if(e instanceof SchoolException){
            		SchoolException se = (SchoolException)e;
                    com.ralsarex.mobile72.qh.data.Result result = new com.ralsarex.mobile72.qh.data.Result();
                    result.setSummary(se.getDesc());
                    updateResult(this, 241, result, true);
            	}else{
            		updateResult(this, 241, new RemoteErrorData(e), false);
            	}
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 241, data, true);
            }
        };
        this.executeTask(true, task1, task2);
    }
    /**
    * @Description: 删除评论
    * @param id 评论id 
    * @param wbid 说说id
    * @param classid
    */
    public void getDeleteDiscussCommentTask(String id,String wbid,String classid){
        // Deletes comment id on post wbid in classid and reports under id 239. Here, unlike the
        // album deletes below, every failure is reported as a failure.
        DeleteDiscussCommentTask task1 = new DeleteDiscussCommentTask(RequestUtils.createDeleteDiscussCommentParams(id,wbid,classid))
        {

            @Override
            protected void onFailed(Exception e)
            {
            	Log.e("onupdata===239", "请求失败");
                updateResult(this, 239, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
            	Log.e("onupdata===239", "请求成功");
                updateResult(this, 239, data, true);
            }
        };
        DeleteDiscussCommentTask task2 = new DeleteDiscussCommentTask(RequestUtils.createDeleteDiscussCommentParams(id,wbid,classid))
        {

            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 239, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 239, data, true);
            }
        };
        this.executeTask(true, task1, task2);
    }
    /**
    * @Description: 删除相册
    * @param id 相册id
    * @param classid 班级id
    * @param type
    */
    public void getDeleteAlbumTask(String id,String classid,String type){
        // Deletes album id in classid for type and reports under id 242, turning a SchoolException
        // into a success Result with its description.
        DeleteAlbumTask task1 = new DeleteAlbumTask(RequestUtils.createDeleteAlbumParams(id,classid,type))
        {

            @Override
            protected void onFailed(Exception e)
            {
            	Log.e("onupdata===242", "请求失败");
            	if(e instanceof SchoolException){
            		SchoolException se = (SchoolException)e;
                    com.ralsarex.mobile72.qh.data.Result result = new com.ralsarex.mobile72.qh.data.Result();
                    result.setSummary(se.getDesc());
                    updateResult(this, 242, result, true);
            	}else{
            		updateResult(this, 242, new RemoteErrorData(e), false);
            	}
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
            	Log.e("onupdata===242", "请求成功");
                updateResult(this, 242, data, true);
            }
        };
        DeleteAlbumTask task2 = new DeleteAlbumTask(RequestUtils.createDeleteAlbumParams(id,classid,type))
        {

            @Override
            protected void onFailed(Exception e)
            {
            	if(e instanceof SchoolException){
            		SchoolException se = (SchoolException)e;
                    com.ralsarex.mobile72.qh.data.Result result = new com.ralsarex.mobile72.qh.data.Result();
                    result.setSummary(se.getDesc());
                    updateResult(this, 242, result, true);
            	}else{
            		updateResult(this, 242, new RemoteErrorData(e), false);
            	}
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 242, data, true);
            }
        };
        this.executeTask(true, task1, task2);
    }
    /**
    * @Description: 删除相册下照片
    * @param id 图片id
    * @param albumid 相册id
    * @param classid 班级id
    * @param type
    */
    public void getDeleteAlbumPhotoTask(String id,String albumid,String classid,String type){
    	// Deletes photo id from albumid in classid and reports under id 243, with the same
    	// SchoolException handling as the album delete.
    	Log.e(TAG, id+" ,"+albumid+","+classid+","+type);
        DeleteAlbumPhotoTask task1 = new DeleteAlbumPhotoTask(RequestUtils.createDeleteAlbumPhotoParams(id,albumid,classid,type))
        {

            @Override
            protected void onFailed(Exception e)
            {
            	Log.e("onupdata===243", "请求失败");
            	if(e instanceof SchoolException){
            		SchoolException se = (SchoolException)e;
                    com.ralsarex.mobile72.qh.data.Result result = new com.ralsarex.mobile72.qh.data.Result();
                    result.setSummary(se.getDesc());
                    updateResult(this, 243, result, true);
            	}else{
            		updateResult(this, 243, new RemoteErrorData(e), false);
            	}
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
            	Log.e("onupdata===243", "请求成功");
                updateResult(this, 243, data, true);
            }
        };
        DeleteAlbumPhotoTask task2 = new DeleteAlbumPhotoTask(RequestUtils.createDeleteAlbumPhotoParams(id,albumid,classid,type))
        {

            @Override
            protected void onFailed(Exception e)
            {
            	if(e instanceof SchoolException){
            		SchoolException se = (SchoolException)e;
                    com.ralsarex.mobile72.qh.data.Result result = new com.ralsarex.mobile72.qh.data.Result();
                    result.setSummary(se.getDesc());
                    updateResult(this, 243, result, true);
            	}else{
            		updateResult(this, 243, new RemoteErrorData(e), false);
            	}
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data)
            {
                updateResult(this, 243, data, true);
            }
        };
        this.executeTask(true, task1, task2);
    }

    /**
     * Fetches the exchangeable gifts and reports under id 245, reusing the familiarity-number
     * parameter builder.
     */
    public void getExchangeGifts(){
        ExchangeGiftListTask task1 = new ExchangeGiftListTask(RequestUtils.createQueryFamiliarityNumberParams())
        {
            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 245, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(CanExchangeGiftListResult result)
            {
                updateResult(this, 245, result, true);
            }
        };
        
        ExchangeGiftListTask task2 = new ExchangeGiftListTask(RequestUtils.createQueryFamiliarityNumberParams())
        {

            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 245, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(CanExchangeGiftListResult data)
            {
                updateResult(this, 245, data, true);
            }
        };
        
        this.executeTask(true, task1, task2);
    }
    
    
    /**
    * @Description: 兑换礼品
    * @param id 礼品ID
    * @param changeNum 兑换数量
    */
    public void getExchangeTask(String id, String changeNum) {
        // Exchanges changeNum of gift id and reports under id 247. A resend after a re-login
        // repeats the exchange if the first attempt failed on the token.
        GetExchageTask task1 = new GetExchageTask(RequestUtils.exchangeGiftParams(id, changeNum))
        {

            @Override
            protected void onFailed(Exception e) {
                Log.e("onupdata===247", "请求失败");
                if (e instanceof SchoolException) {
                    SchoolException se = (SchoolException) e;
                    com.ralsarex.mobile72.qh.data.Result result = new com.ralsarex.mobile72.qh.data.Result();
                    result.setSummary(se.getDesc());
                    // On this path the first copy also sets the result code to 0 before reporting
                    // success.
                    result.setResult(0);
                    updateResult(this, 247, result, true);
                } else {
                    updateResult(this, 247, new RemoteErrorData(e), false);
                }
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data) {
                Log.e("onupdata===247", "请求成功");
                updateResult(this, 247, data, true);
            }
        };
        GetExchageTask task2 = new GetExchageTask(RequestUtils.exchangeGiftParams(id, changeNum))
        {

            @Override
            protected void onFailed(Exception e) {
                if (e instanceof SchoolException) {
                    SchoolException se = (SchoolException) e;
                    com.ralsarex.mobile72.qh.data.Result result = new com.ralsarex.mobile72.qh.data.Result();
                    result.setSummary(se.getDesc());
                    updateResult(this, 247, result, true);
                } else {
                    updateResult(this, 247, new RemoteErrorData(e), false);
                }
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.qh.data.Result data) {
                updateResult(this, 247, data, true);
            }
        };
        this.executeTask(true, task1, task2);
    }

    /**
    * @Description: 兑换记录
    */
    public void getExchangeHistoryListTask(String id){
        // Fetches the exchange history for id and reports under id 246.
        ExchangeHistoryListTask task1 = new ExchangeHistoryListTask(RequestUtils.exchangeHistoryParams(id))
        {

            @Override
            protected void onFailed(Exception e)
            {
            	Log.e("onupdata===246", "请求失败");
                updateResult(this, 246, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ExchangeHistoryListResult data)
            {
            	Log.e("onupdata===246", "请求成功");
                updateResult(this, 246, data, true);
            }
        };
        ExchangeHistoryListTask task2 = new ExchangeHistoryListTask(RequestUtils.exchangeHistoryParams(id))
        {

            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 246, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ExchangeHistoryListResult data)
            {
                updateResult(this, 246, data, true);
            }
        };
        this.executeTask(true, task1, task2);
    }
    
    /**
    * @Description: 获取班级联系人
    * @param classId
    */
    public void getLinkmanTask(String classId){
        // Fetches the contacts of classId and reports a LinkmanResult under id 252.
        GetLinkmanTask task1 = new GetLinkmanTask(RequestUtils.createLinkmanParams(classId))
        {

            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 252, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(LinkmanResult result)
            {
                updateResult(this, 252, result, true);
            }
        };
        GetLinkmanTask task2 = new GetLinkmanTask(RequestUtils.createLinkmanParams(classId))
        {

            @Override
            protected void onFailed(Exception e)
            {
                updateResult(this, 252, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(LinkmanResult result)
            {
                updateResult(this, 252, result, true);
            }
        };
        this.executeTask(true, task1, task2);
    }
}
