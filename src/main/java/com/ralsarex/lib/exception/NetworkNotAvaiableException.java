package com.ralsarex.lib.exception;

/**
 * Thrown before a request is sent when the device has no active network.
 */
public class NetworkNotAvaiableException extends Exception {

	public NetworkNotAvaiableException() {
		super("network not available");
	}
}
