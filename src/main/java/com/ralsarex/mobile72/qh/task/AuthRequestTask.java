/*
 * Base for HTTP request tasks that, before the request is built, can add an auth token to the
 * parameters and then append an MD5 signature over them.
 */
package com.ralsarex.mobile72.qh.task;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.lib.task.AbstractAsyncRequestTask;
import com.ralsarex.lib.task.HttpImplRequestTask;
import com.ralsarex.mobile72.qh.utils.Utilities;

import java.util.LinkedList;

public abstract class AuthRequestTask<T> extends HttpImplRequestTask<T> {
	
	private boolean mNeedAuth;
	private boolean mNeedSig;
	
	protected abstract String getSigSecret();
	protected abstract void authorizeToken( LinkedList<HttpStringPart> params);

	public AuthRequestTask(String hostUrl, boolean auth, boolean sig,
			AbstractAsyncRequestTask.RequestMethod method, LinkedList<HttpStringPart> params) {
		
		super(hostUrl, method, params);
		mNeedAuth = auth;
		mNeedSig = sig;
	}

	@Override
	protected final void initialHttpParams() throws Exception {
		if (mNeedAuth) {
			authorizeToken( mParams );
		}
		
		if (mNeedSig) {
			// Concatenates key=value for each parameter in list order with no separators, then
			// appends the secret; e.g. a=1, b=2 with secret s hashes "a=1b=2s".
			StringBuilder sb = new StringBuilder();
			for (HttpStringPart part: mParams) {
				sb.append(part.getKey()+"="+part.getValue());
			}
			sb.append(getSigSecret());
			mParams.add(new HttpStringPart("sig", Utilities.md5(sb.toString())));
		}
	}

}
