package com.ralsarex.lib.exception;

/**
 * The access token sent with a request has expired; the app logs in again.
 */
public class TokenExpiresException extends Exception {

	public TokenExpiresException() {
		super("token expires");
	}
}
