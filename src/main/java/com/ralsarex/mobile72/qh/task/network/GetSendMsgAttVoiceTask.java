/*
 * Posts a reply with one voice clip to the same "sendMsgAtt" interface as the image variant. After
 * the base parameter setup, it adds the stored path's file under the "fileuploads" field with an
 * audio/ogg type.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;

import java.io.File;
import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 通讯录回复语音
 * 
 */
public class GetSendMsgAttVoiceTask extends BaseApiRequestTask<com.ralsarex.mobile72.qh.data.Result> {

    /** MIME TYPE : ogg语音格式 */
    public static final String MIME_SPX = "audio/ogg";
    private static final String UPLOAD_FILE_KEY = "fileuploads";

    /**
     * Absolute path of the voice file, kept until initialHttpParams attaches it.
     */
    private String voicePath;

    /**
     * 构建发送通知的请求任务
     * 
     * @param params 发送通知的请求参数
     * @param voicePath 发送的通知的附属语音绝对路径
     */
    public GetSendMsgAttVoiceTask(LinkedList<HttpStringPart> params, String voicePath) {
        super(params);
        this.voicePath = voicePath;
    }

    @Override
    protected com.ralsarex.mobile72.qh.data.Result onHandleResponse(JSONObject object) throws Exception {
        return com.ralsarex.mobile72.qh.data.Result.fromJsonObject(object);
    }

    @Override
    protected void initialHttpParams() throws Exception {
        // A null voicePath throws NullPointerException from the File constructor once the base
        // setup has run.
        super.initialHttpParams();
        // 添加文件参数
        addPostBodyFile(UPLOAD_FILE_KEY, new File(voicePath), MIME_SPX);
    }

    @Override
    protected String getRequestInterface() {
        return "sendMsgAtt";
    }
}
