/*
 * Wraps an Exception so it can be passed around as a BaseData. The exception is fixed at
 * construction and may be null.
 */
package com.ralsarex.mobile72.qh.data;

public class ErrorData extends BaseData {

    private static final long serialVersionUID = 3926401401041911327L;
    
    private Exception mException;
    
    public ErrorData(Exception e) {
        mException = e;
    }
    
    public Exception getException() {
        return mException;
    }

}
