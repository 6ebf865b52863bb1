/*
 * Fetches outbox attachment data from the "send_box_att" interface and binds the JSON reply to
 * SendBoxResult with Gson.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.google.gson.Gson;
import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.SendBoxResult;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 通讯录发件箱-附件
 * 
 */
public class GetSendBoxAttTask extends BaseApiRequestTask<SendBoxResult> {

    public GetSendBoxAttTask(LinkedList<HttpStringPart> params) {
        super(params);
    }

    @Override
    protected SendBoxResult onHandleResponse(JSONObject object) throws Exception {
    	Gson gson=new Gson();
    	// Binding works by field name, so renaming a SendBoxResult field without matching the
    	// reply key leaves that field at its default.
    	SendBoxResult mSendBoxResult=gson.fromJson(object.toString(), SendBoxResult.class);
        return mSendBoxResult;
    }

    @Override
    protected void initialHttpParams() throws Exception {
        super.initialHttpParams();
    }

    @Override
    protected String getRequestInterface() {
        return "send_box_att";
    }
}
