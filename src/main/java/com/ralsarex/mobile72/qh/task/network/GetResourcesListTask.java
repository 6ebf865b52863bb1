/*
 * Fetches a resource list from the "getreslist" interface and returns it as a CommonRet holding a
 * List of Resource.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.shequ.CommonRet;
import com.ralsarex.mobile72.qh.data.shequ.Resource;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class GetResourcesListTask extends BaseApiRequestTask<CommonRet<List<Resource>>> {

    public GetResourcesListTask(LinkedList<HttpStringPart> params) {
        super(params);
    }

    @Override
    protected CommonRet<List<Resource>> onHandleResponse(JSONObject object) throws Exception {
        // The generic fromJsonObject is assigned to a list-typed variable, so its type argument is
        // inferred from this declaration.
        CommonRet<List<Resource>> list = CommonRet.fromJsonObject(object);
        return list;
    }

    @Override
    protected String getRequestInterface() {
        return "getreslist";
    }
}
