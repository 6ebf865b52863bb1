/*
 * Uploads one local image to send_avatar. The constructor keeps only the path, and
 * initialHttpParams appends the file as a JPEG part after the base setup has run.
 */
package com.ralsarex.mobile72.qh.task.network;

import java.io.File;

import org.json.JSONObject;

public class UploadAvatarTask extends BaseApiRequestTask<com.ralsarex.mobile72.qh.data.Result> {

	private String avatorPath;
	private static final String UPLOAD_FILE_KEY = "fileupload";
	private static final String AVATOR_MIME = "image/jpeg";

	public UploadAvatarTask(String avatorPath) {
		super(null);
		this.avatorPath = avatorPath;
	}

	@Override
	protected void initialHttpParams() throws Exception {
		super.initialHttpParams();
		// The path is not checked, so a null path makes the File constructor throw
		// NullPointerException while the request parameters are built.
		addPostBodyFile(UPLOAD_FILE_KEY, new File(avatorPath), AVATOR_MIME);
	}

	@Override
	protected com.ralsarex.mobile72.qh.data.Result onHandleResponse(JSONObject json) throws Exception {
		return com.ralsarex.mobile72.qh.data.Result.fromJsonObject(json);
	}

	@Override
	protected String getRequestInterface() {
		return "send_avatar";
	}

}
