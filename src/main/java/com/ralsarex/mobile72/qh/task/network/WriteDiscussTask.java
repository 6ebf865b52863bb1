/*
 * Posts the caller's parts to adddiscuss, with one optional file, and parses the reply into a
 * Result. The constructor that was used decides whether a file is sent, and initialHttpParams adds
 * it after the base setup.
 */
package com.ralsarex.mobile72.qh.task.network;

import android.text.TextUtils;

import com.ralsarex.lib.model.HttpStringPart;

import java.io.File;
import java.util.LinkedList;

import org.json.JSONObject;

public class WriteDiscussTask extends BaseApiRequestTask<com.ralsarex.mobile72.qh.data.Result> {

	public static final String IMAGE_JPG_MIME = "image/jpeg";
	private static final String UPLOAD_FILE_KEY = "fileupload";
	private String filePath;
	private String mimeType;

	/**
	 * @param mimeType
	 * 			文件类型，如{@value #IMAGE_JPG_MIME}
	 */
	public WriteDiscussTask(LinkedList<HttpStringPart> postBody,
			String filePath, String mimeType) {
		super(postBody);
		// This constructor rejects a null or empty path or type; the type is stored as given and
		// is not checked against IMAGE_JPG_MIME.
		if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(mimeType)) {
			throw new IllegalArgumentException("文件参数不能为空!");
		}
		this.filePath = filePath;
		this.mimeType = mimeType;
	}
	public WriteDiscussTask(LinkedList<HttpStringPart> postBody) {
		super(postBody);
	}
	@Override
	protected void initialHttpParams() throws Exception {
		super.initialHttpParams();
		// Only the one-argument constructor leaves filePath null, and then no file part is added,
		// which makes a text-only post.
		if(filePath != null) {
			addPostBodyFile(UPLOAD_FILE_KEY, new File(filePath), mimeType);
		}
	}

	@Override
	protected com.ralsarex.mobile72.qh.data.Result onHandleResponse(JSONObject json) throws Exception {
		return com.ralsarex.mobile72.qh.data.Result.fromJsonObject(json);
	}

	@Override
	protected String getRequestInterface() {
		return "adddiscuss";
	}

}
