package com.ralsarex.mobile72.qh.im.bean;

/** The first frame on a new socket: the iclass token and the sign of the known group list. */
public class LoginAction {

	final String token;
	final String mdsign;

	public LoginAction(String token, String mdsign) {
		this.token = token;
		this.mdsign = mdsign;
	}
}
