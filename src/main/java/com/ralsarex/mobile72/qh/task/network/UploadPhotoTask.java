/*
 * Uploads one photo file to send_photo together with the caller's string parts, adding it as a
 * JPEG part after the base parameter setup, and parses the reply with
 * Result.fromUploadImageJsonForXXTObject.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;

import java.io.File;
import java.util.LinkedList;

import org.json.JSONObject;

public class UploadPhotoTask extends BaseApiRequestTask<com.ralsarex.mobile72.qh.data.Result> {

	private String photoPath;
	private static final String UPLOAD_FILE_KEY = "fileupload";
	private static final String AVATOR_MIME = "image/jpeg";

	public UploadPhotoTask(LinkedList<HttpStringPart> postBody,
			String photoPath) {
		super(postBody);
		this.photoPath = photoPath;
	}

	@Override
	protected void initialHttpParams() throws Exception {
		super.initialHttpParams();
		// The MIME type is fixed to image/jpeg whatever the file is, and a null photoPath makes
		// the File constructor throw NullPointerException here.
		addPostBodyFile(UPLOAD_FILE_KEY, new File(photoPath), AVATOR_MIME);
	}

	@Override
	protected com.ralsarex.mobile72.qh.data.Result onHandleResponse(JSONObject json) throws Exception {
		return com.ralsarex.mobile72.qh.data.Result.fromUploadImageJsonForXXTObject(json);
	}

	@Override
	protected String getRequestInterface() {
		return "send_photo";
	}

}
