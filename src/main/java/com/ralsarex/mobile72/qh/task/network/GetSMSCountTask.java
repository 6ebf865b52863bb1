/*
 * Requests notice counts from the "getnoticenum" interface. The user type given at construction is
 * kept and passed to SmsCount along with the reply, so parsing depends on both the reply and that
 * value.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.SmsCount;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 获取类别统计
 * 用于获取家长通知,老师通知，系统通知的数目
 */
public class GetSMSCountTask extends BaseApiRequestTask<SmsCount>{
    
    private int usertype;
    public GetSMSCountTask(int usertype , LinkedList<HttpStringPart> params) {
        super(params);
        this.usertype = usertype;
    }

    @Override
    protected SmsCount onHandleResponse(JSONObject object) throws Exception {
        return SmsCount.fromJsonObject(usertype, object);
    }

    @Override
    protected String getRequestInterface() {
        return "getnoticenum";
    }
}
