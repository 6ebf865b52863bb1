/*
 * Requests the "getGroupList" interface and parses the JSON reply with
 * LinkmanResult.fromJsonObject.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.LinkmanResult;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 通讯录服务器交互接口
 */
public class GetLinkmanTask extends BaseApiRequestTask<LinkmanResult> {
    private static final String TAG="GetLinkmanTask";
    public GetLinkmanTask(LinkedList<HttpStringPart> params) {
        // Calls the two-argument base constructor with true, unlike the one-argument form the
        // other tasks here use.
        super(true, params);
    }

    @Override
    protected LinkmanResult onHandleResponse(JSONObject jsonObj) throws Exception {
        return LinkmanResult.fromJsonObject(jsonObj);
    }

    @Override
    protected String getRequestInterface() {
        return "getGroupList";
    }

}
