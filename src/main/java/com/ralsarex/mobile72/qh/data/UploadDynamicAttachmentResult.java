/*
 * Parses the uploadattachment reply, keeping attachment_id as text; the key is required, so a
 * reply without it throws JSONException rather than yielding an empty id.
 */
package com.ralsarex.mobile72.qh.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of "uploadattachment": the id of the stored attachment.
 */
public class UploadDynamicAttachmentResult extends BaseData {

	private static final long serialVersionUID = 1L;

	private String attachmentId;

	public static UploadDynamicAttachmentResult fromJsonObject(JSONObject json)
			throws JSONException {
		UploadDynamicAttachmentResult r = new UploadDynamicAttachmentResult();
		r.attachmentId = json.getString("attachment_id");
		return r;
	}

	public String getAttachmentId() {
		return attachmentId;
	}
}
