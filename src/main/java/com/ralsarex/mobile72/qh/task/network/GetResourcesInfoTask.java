/*
 * Fetches one resource's details from the "getresinfo" interface and wraps the parsed ResourceInfo
 * in a CommonRet using its detail factory.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.shequ.CommonRet;
import com.ralsarex.mobile72.qh.data.shequ.ResourceInfo;

import java.util.LinkedList;

import org.json.JSONObject;

public class GetResourcesInfoTask extends BaseApiRequestTask<CommonRet<ResourceInfo>> {
    public GetResourcesInfoTask(LinkedList<HttpStringPart> params) {
        super(params);
    }

    @Override
    protected CommonRet<ResourceInfo> onHandleResponse(JSONObject object) throws Exception {
        // The detail variant of CommonRet's parsing is used, which matches the single-item result
        // type.
        return CommonRet.fromDetailJsonObject(object);
    }

    @Override
    protected String getRequestInterface() {
        return "getresinfo";
    }
}
