package com.ralsarex.mobile72.qh;

import com.ralsarex.mobile72.qh.data.Account;

/**
 * What screens and their fragments tell of the signed-in account.
 */
public interface ISchoolComponent {

	Account getAccount();

	String getAccountName();

	boolean isParent();

	boolean isTeacher();

	void onTokenExpires();
}
