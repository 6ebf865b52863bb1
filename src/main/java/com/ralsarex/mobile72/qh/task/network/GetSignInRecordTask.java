/*
 * Fetches sign-in records from the "getsigninrecord" interface and parses them into
 * ListSignInResult. The month passed in is stored and handed back by getMonthString.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.ListSignInResult;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 签到记录
 * 
 */
public class GetSignInRecordTask extends BaseApiRequestTask<ListSignInResult> {

    private String monthString;

    public GetSignInRecordTask(LinkedList<HttpStringPart> params, String month) {
        super(params);
        monthString = month;
    }

    @Override
    protected ListSignInResult onHandleResponse(JSONObject object) throws Exception {
        return ListSignInResult.fromJsonObject(object);
    }

    @Override
    protected String getRequestInterface() {
        return "getsigninrecord";
    }

    /**
     * Returns the month exactly as given to the constructor, null included.
     */
    public String getMonthString() {
        return monthString;
    }
}
