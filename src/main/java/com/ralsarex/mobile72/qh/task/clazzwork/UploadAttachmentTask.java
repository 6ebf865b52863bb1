/*
 * Uploads an attachment to attachment/upload by POST using the caller's parameter list, and binds
 * the JSON reply to an Attachment through the inherited Gson instance.
 */
package com.ralsarex.mobile72.qh.task.clazzwork;

import com.google.gson.reflect.TypeToken;
import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.lib.task.AbstractAsyncRequestTask;
import com.ralsarex.lib.util.LogUtils;
import com.ralsarex.mobile72.qh.data.clazzwork.Attachment;

import java.util.LinkedList;

public class UploadAttachmentTask extends BaseClazzWorkRequestTask<Attachment> {

    /**
     * The part name and media type labels are public constants for code that builds the parameter
     * list.
     */
    public static final String UPLOAD_FILE_KEY = "file";

    public static final String AUDIO_TYPE = "audio";
    public static final String PIC_TYPE = "picture";
    public static final String VIDEO_TYPE = "video";

    public UploadAttachmentTask(LinkedList<HttpStringPart> params) {
        super(params, AbstractAsyncRequestTask.RequestMethod.POST);
    }

    @Override
    protected String getRequestInterface() {
        return "attachment/upload";
    }

    @Override
    protected Attachment handleResponse(String str) throws Exception {
        LogUtils.w("handleResponse:" + str);
        // A reply of JSON null makes Gson return a null Attachment rather than throw.
        return  gson.fromJson(str,new TypeToken<Attachment>() {}.getType());
    }
}
