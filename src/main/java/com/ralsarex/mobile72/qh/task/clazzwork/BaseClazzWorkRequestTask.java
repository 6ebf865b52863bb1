/*
 * Shared base for the class work requests. It fixes the server address to Consts.HOST on port 9040
 * under /iclass, picks the auth and signature flags passed up to AuthRequestTask, and supplies the
 * account token and the signing secret. Subclasses only name their path and parse the reply.
 */
package com.ralsarex.mobile72.qh.task.clazzwork;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.lib.task.AbstractAsyncRequestTask;
import com.ralsarex.mobile72.qh.Consts;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.data.Account;
import com.ralsarex.mobile72.qh.task.AuthRequestTask;

import java.util.LinkedList;

public abstract class BaseClazzWorkRequestTask<T> extends AuthRequestTask<T> implements Consts {

    /**
     * Chains through the hostUrl constructors, so a task built this way uses the default host with
     * needAuth true and needSig false.
     */
    public BaseClazzWorkRequestTask(LinkedList<HttpStringPart> params,
            AbstractAsyncRequestTask.RequestMethod method) {
        this("http://" + Consts.HOST + ":9040/iclass", method, params);
    }

    public BaseClazzWorkRequestTask(boolean needAuth,
            AbstractAsyncRequestTask.RequestMethod method, LinkedList<HttpStringPart> params) {
        this("http://" + Consts.HOST + ":9040/iclass", needAuth, method, params);
    }

    /**
     * Only constructor here that lets a subclass set needSig. LoginTask uses it with needAuth
     * false and needSig true.
     */
    public BaseClazzWorkRequestTask(boolean needAuth,
            AbstractAsyncRequestTask.RequestMethod method, LinkedList<HttpStringPart> params, boolean needSig) {
        super("http://" + Consts.HOST + ":9040/iclass", needAuth, needSig, method, params);
        mParams = params;
    }

    public BaseClazzWorkRequestTask(String hostUrl,
            AbstractAsyncRequestTask.RequestMethod method, LinkedList<HttpStringPart> params) {
        this(hostUrl, true, method, params);
    }

    public BaseClazzWorkRequestTask(String hostUrl, boolean needAuth,
            AbstractAsyncRequestTask.RequestMethod method, LinkedList<HttpStringPart> params) {
        super(hostUrl, needAuth,false, method, params);
        mParams = params;
    }

    @Override
    protected void authorizeToken(LinkedList<HttpStringPart> mParams) {
        SchoolApp mSchoolApp = SchoolApp.getInstance();
        // Starts empty, so a "token" part is still added when no account is present.
        String strtoken = "";
        Account account = mSchoolApp.getAccountManager().getAccount();
        if (account != null) {
            strtoken = account.getimAccessToken();
        }
        mParams.add(new HttpStringPart("token", strtoken));
    }

    @Override
    protected String getSigSecret() {
        return SchoolApp.getInstance().getSQAppSerect();
    }
    
}
