/*
 * Carries a remote error either as a type code or as an exception.
 */
package com.ralsarex.mobile72.qh.data;

public class RemoteErrorData extends ErrorData {

	public static final int ERROR_NETWORK = 1;

	private static final long serialVersionUID = 8210549516392211676L;
	
	private int mErrorType = 0;

	/**
	 * Passes null to the parent, so only the type code describes this error.
	 */
	public RemoteErrorData(int errorType) {
		super(null);
		this.mErrorType = errorType;
	}

	public RemoteErrorData(Exception e) {
		super(e);
	}

	public int getErrorType() {
		return mErrorType;
	}

	public void setErrorType(int errorType) {
		this.mErrorType = errorType;
	}

}
