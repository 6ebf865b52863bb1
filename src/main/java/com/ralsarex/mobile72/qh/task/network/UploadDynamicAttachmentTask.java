/*
 * Uploads one attachment to uploadattachment along with the caller's string parts. The constructor
 * validates and stores a path and a MIME type, and initialHttpParams uses that type to decide how
 * the file is attached. The reply is parsed into an UploadDynamicAttachmentResult.
 */
package com.ralsarex.mobile72.qh.task.network;

import android.text.TextUtils;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.UploadDynamicAttachmentResult;
import com.ralsarex.mobile72.qh.utils.ImageUtils;

import java.io.File;
import java.util.LinkedList;

import org.json.JSONObject;

public class UploadDynamicAttachmentTask extends BaseApiRequestTask<UploadDynamicAttachmentResult> {

	private String filePath;
	private String mimeType;

	// 最大上传图片尺寸
	private static final int MAX_UPLOAD_IMAGE_SIZE = 400;
	private static final String FILE_KEY = "fileupload";
	public static final String MIME_JPG = "image/jpeg";
	public static final String MIME_SPX = "audio/ogg";
	public static final String TYPE_IMAGE = "0";
	public static final String TYPE_VOICE = "1";
	/**
	 * @param mimeType
	 *            类型({@value #MIME_SPX}或{@value #MIME_JPG})
	 */
	public UploadDynamicAttachmentTask(LinkedList<HttpStringPart> postBody, String filePath, String mimeType) {
		super(postBody);
		// A null or empty path or type throws IllegalArgumentException; by that point the base
		// constructor has already run.
		if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(mimeType)) {
			throw new IllegalArgumentException("文件参数不能为空!");
		}
		this.filePath = filePath;
		this.mimeType = mimeType;
	}

	@Override
	protected void initialHttpParams() throws Exception {
		super.initialHttpParams();
		// A JPEG first goes through ImageUtils.processUploadImage with the 400 limit and is sent
		// with the original file's name; an ogg voice file is attached unchanged; any other
		// non-empty type passes the constructor but attaches no file.
		if(MIME_JPG.equals(mimeType)) {
			addPostBodyFile(FILE_KEY, ImageUtils.processUploadImage(filePath,MAX_UPLOAD_IMAGE_SIZE), mimeType,new File(filePath).getName());
		} else if(MIME_SPX.equals(mimeType)) {
			addPostBodyFile(FILE_KEY, new File(filePath), mimeType);
		}
	}

	@Override
	protected UploadDynamicAttachmentResult onHandleResponse(JSONObject json) throws Exception {
		return UploadDynamicAttachmentResult.fromJsonObject(json);
	}

	@Override
	protected String getRequestInterface() {
		return "uploadattachment";
	}

}
