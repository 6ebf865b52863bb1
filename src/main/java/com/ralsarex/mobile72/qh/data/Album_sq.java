/*
 * Plain serializable holder for an album record whose public fields are read and written directly.
 */
package com.ralsarex.mobile72.qh.data;

import java.io.Serializable;

public class Album_sq implements Serializable {
	public long aid;
	public String name;
	public String create_time;
	public String description;
	public long uid;
	public String update_time;
	public int size;
	public String url;
	public int comment_count;
}
