package com.ralsarex.lib.exception;

/**
 * A request the server answered with an error; {@link #getDesc()} is the server's message.
 */
public class SchoolException extends Exception {

	private String desc;

	public SchoolException(String desc) {
		super(desc);
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}
}
