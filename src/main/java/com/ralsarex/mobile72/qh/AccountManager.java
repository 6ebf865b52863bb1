/*
 * Tracks the signed-in account by caching the DataSource's default account in mCurAccount, loading
 * it lazily or on request. Logout drops the cache and can also clear the stored default flag and
 * log out of the chat service. notifyAccountChanged reloads the default account and informs
 * registered listeners only when the account name differs. Listener-list changes and notification
 * synchronize on the list itself.
 */
package com.ralsarex.mobile72.qh;

import android.os.RemoteException;

import com.ralsarex.mobile72.qh.data.Account;
import com.ralsarex.mobile72.qh.datasource.DataSource;

import java.util.LinkedList;
import java.util.List;

public class AccountManager {

	public interface OnAccountLogoutListener {
		public void onAccountLogout();
	}
	
	public interface OnAccountChangedListener {
		public void onAccountChanged(Account oldAccount, Account newAccount);
	}
	
	private SchoolApp mSchoolApp;
	
	private DataSource mDataSource;
	
	private Account mCurAccount;
	
	private List<OnAccountChangedListener> mAccountChangedListeners;
	
	public AccountManager() {
		mSchoolApp = SchoolApp.getInstance();
		mDataSource = mSchoolApp.getDataSource();
		mAccountChangedListeners = new LinkedList<OnAccountChangedListener>();
	}
	
	/**
	 * Overwrites the cache with whatever the data source returns, including null, without checking
	 * the old value.
	 */
	private void init() {
		mCurAccount = mDataSource.getDefaultAccount();
	}
	
	// 返回登录的账户， 可能为null
	public Account getAccount() {
		// Only a null cache triggers a reload, so a cached account stays until a logout,
		// notifyAccountChanged or sync replaces it.
		if (mCurAccount == null) {
			mCurAccount = mDataSource.getDefaultAccount();
		}
		return mCurAccount;
	}
	public Account getAccountFromdb()
	{
		return mDataSource.getDefaultAccount();
	}
		
	public void logout(boolean clearDefaultAccount) {
		if (mCurAccount != null) {
			if (clearDefaultAccount) {
				mDataSource.setDefaultAccount(mCurAccount.getAccountName(), false);
			}
			mCurAccount = null;
		}
	}
	
	public void logout( boolean clearDefaultAccount,boolean isDisConnChat )
	{
		// The chat service is asked to log out only when requested and connected; a
		// RemoteException is printed and the local logout below still runs.
		if(isDisConnChat && SchoolApp.getInstance().serviceConnected() )
		{
			try
			{
				SchoolApp.getInstance().getChatService().logout();
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
		if (mCurAccount != null) {
			if (clearDefaultAccount) {
				mDataSource.setDefaultAccount(mCurAccount.getAccountName(), false);
			}
			mCurAccount = null;
		}
	}
	
	public void notifyAccountChanged() {
	    synchronized (mAccountChangedListeners) {
    	    Account oldAccount = mCurAccount;
    	    init();

    	    // Missing accounts compare as empty names: null to null gives "" and "", so no
    	    // listener fires, while null to an account named a fires with oldAccount null.
    	    String oldAccountName = "";
    	    String accountName = "";
    	    
    	    if (oldAccount != null) {
    	    	oldAccountName = oldAccount.getAccountName();
    	    }
    	    if (mCurAccount != null) { 
    	    	accountName = mCurAccount.getAccountName();
    	    }
    	    // Accounts are compared only by name, so a different Account object with the same name
    	    // notifies no one.
    	    if (!accountName.equals(oldAccountName)) {
    	    	for (OnAccountChangedListener listener : mAccountChangedListeners) {
    	    		listener.onAccountChanged(oldAccount, mCurAccount);
    	    	}
    	    }
	    }
	}
	
	public void registerAccountChangedListener(OnAccountChangedListener listener) {
	    synchronized (mAccountChangedListeners) {
	        mAccountChangedListeners.add(listener);
	    }
	}
	
	public void unregisterAccountChangedListener(OnAccountChangedListener listener) {
		synchronized (mAccountChangedListeners) {
			mAccountChangedListeners.remove(listener);
		}
	}
	
	public void sync(boolean async) {
		if (async) {
			// The async branch returns at once; mCurAccount is replaced later on the background
			// thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					init();
				}
			}).start();
		} else {
			init();
		}
	}
}
