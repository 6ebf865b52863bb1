/*
 * Serializable base for the data classes; its toString just returns Object's default.
 */
package com.ralsarex.mobile72.qh.data;

import java.io.Serializable;

public class BaseData implements Serializable {

	private static final long serialVersionUID = -3315314175507739235L;
	
	public String toString(){
		return super.toString();
	}
}
