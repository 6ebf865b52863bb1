package com.ralsarex.lib.model;

/**
 * One form field of a request: a key and its value, sent in list order.
 */
public class HttpStringPart {

	private String key;
	private String value;

	public HttpStringPart(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
