/*
 * Posts a reply with one attached image to the "sendMsgAtt" interface. The image path is stored at
 * construction, and during parameter setup the file is added as a JPEG multipart field after the
 * base parameters.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;

import java.io.File;
import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 通讯录回复通知
 */
public class GetSendMsgAttTask extends BaseApiRequestTask<com.ralsarex.mobile72.qh.data.Result> {

    /** MIME TYPE : Image */
    private static final String MIME_JPG = "image/jpeg";
    private static final String UPLOAD_FILE_KEY = "fileuploads";

    /**
     * Absolute path of the image, used only when initialHttpParams runs and not at construction.
     */
    private String picPath;

    /**
     * 构建发送通知的请求任务
     * 
     * @param params 发送通知的请求参数
     * @param picPath 发送的通知的附属图片绝对路径
     */
    public GetSendMsgAttTask(LinkedList<HttpStringPart> params, String picPath) {
        super(params);
        this.picPath = picPath;
    }

    @Override
    protected com.ralsarex.mobile72.qh.data.Result onHandleResponse(JSONObject object) throws Exception {
        return com.ralsarex.mobile72.qh.data.Result.fromJsonObject(object);
    }

    @Override
    protected void initialHttpParams() throws Exception {
        // Base parameters are set up first, and a null picPath then fails in the File constructor
        // with NullPointerException.
        super.initialHttpParams();
        // 添加文件参数
        addPostBodyFile(UPLOAD_FILE_KEY, new File(picPath), MIME_JPG);
    }

    @Override
    protected String getRequestInterface() {
        return "sendMsgAtt";
    }
}
