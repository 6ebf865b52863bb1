/*
 * Declares accessors for one stream entry and two MIME-type string constants, text and image.
 */
package com.ralsarex.mobile72.qh.data.shequ;

public interface StreamBean  {
	public static final String MIME_TEXT = "text";

	public static final String MIME_IMAGE = "image";

	public long getId();

	public int getCommentCount();

	public String getTimestamp();

	public String getContent();

	public String getMimeType();
	
	public String getTitle();
}
