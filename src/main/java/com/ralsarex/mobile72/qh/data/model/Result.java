/*
 * Serializable holder for a numeric result code plus three text fields.
 */
package com.ralsarex.mobile72.qh.data.model;

import java.io.Serializable;

public class Result implements Serializable {
    public int result;
    
    public String desc;
	
	public String description;
	
	public String msg;
}
