package com.ralsarex.mobile72.qh;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Settings shared by the app and its servers.
 */
public interface Consts {

	/** The servers' host: the system property "qh.host", or the address the app was built for. */
	String HOST = System.getProperty("qh.host", "203.0.113.10");

	/** DES key of SchoolApp.encrypt (the "extend" parameter and the passwords). */
	String ENCRYPT_KEY = "mobile72";

	/** Secret appended before the MD5 "sig" of the iclass requests. */
	String SQ_APP_SECRET = "mobile72-sq";

	/** The "origin" parameter of every terminal request. */
	String REQUEST_ORIGIN = "P01A01V1.0.0";

	Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	interface APIS {
	}

	interface DATA_TYPE {
	}

	interface RATE_SMSCOUNT_NOTICE {
	}
}
