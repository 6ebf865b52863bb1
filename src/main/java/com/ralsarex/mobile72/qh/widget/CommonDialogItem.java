/*
 * Abstract list entry whose name is its text and whose click runs OnClick.
 */
package com.ralsarex.mobile72.qh.widget;

public abstract class CommonDialogItem {
	@Override
	public String toString() {
		return this.getName();
	}
	
	public abstract String getName();
	public abstract void OnClick();
}
