/*
 * Generic response envelope: numeric code, value string, mdsign field and a payload of type T.
 */
package com.ralsarex.mobile72.qh.data.clazzwork;

import com.ralsarex.mobile72.qh.data.BaseData;

public class CommonRet<T>  extends BaseData {
	
	private static final long serialVersionUID = 1L;
	
	public int code;
    
    public String value;
    
    public String mdsign;
    
    public T list;
    
}
