/*
 * Requests group data from the "getstudentinfo" interface using caller-built parameters, and
 * converts the JSON reply into a P2pDialGroupResultList through that class's own factory.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.P2pDialGroupResultList;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 手机未登录自动获取群组列表
 * 
 */
public class GetP2pDialGroupsTask extends BaseApiRequestTask<P2pDialGroupResultList> {

    public GetP2pDialGroupsTask(LinkedList<HttpStringPart> params) {
        super(params);
    }

    @Override
    protected P2pDialGroupResultList onHandleResponse(JSONObject object) throws Exception {
        // Any exception from fromJsonObject escapes this method unchanged.
        return P2pDialGroupResultList.fromJsonObject(object);
    }

    @Override
    protected String getRequestInterface() {
        return "getstudentinfo";
    }

}
