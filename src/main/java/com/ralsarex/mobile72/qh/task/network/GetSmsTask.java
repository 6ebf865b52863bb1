/*
 * Fetches one SMS box, chosen at construction by SmsBoxType, and parses the reply into
 * ListSmsResult. The box type decides only which interface name is requested, and parsing is the
 * same for every box.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.ListSmsResult;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 获取短信
 * 
 */
public class GetSmsTask extends BaseApiRequestTask<ListSmsResult> {

    private SmsBoxType mSmsType;

    public GetSmsTask(SmsBoxType smsType, LinkedList<HttpStringPart> params) {
        super(params);
        this.mSmsType = smsType;
    }

    @Override
    protected ListSmsResult onHandleResponse(JSONObject object) throws Exception {
        return ListSmsResult.fromJsonObject(object);
    }

    @Override
    protected String getRequestInterface() {
        String interfaceString = null;
        // Each enum constant maps to one name, for example OUTBOX yields "send_box". A null
        // mSmsType throws NullPointerException here.
        switch (mSmsType) {
            case INBOX:
                interfaceString = "receive_box";
                break;
            case OUTBOX:
                interfaceString = "send_box";
                break;
            case FAVBOX:
                interfaceString = "fav_box";
                break;
        }
        return interfaceString;
    }

    public enum SmsBoxType {
        INBOX, OUTBOX, FAVBOX;
    }

}
