/*
 * Serializable comment record pairing an id with its author User, text and time string.
 */
package com.ralsarex.mobile72.qh.data.shequ;

import java.io.Serializable;

public class Comment_sq implements Serializable {

	private static final long serialVersionUID = 8287131525782474307L;
	public long comment_id;
	public User user;
	public String text;
	public String time;
}
