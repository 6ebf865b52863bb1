package com.ralsarex.lib.exception;

/**
 * The server failed at HTTP level (a status other than 2xx).
 */
public class ServerException extends SchoolException {

	public ServerException(String desc) {
		super(desc);
	}
}
