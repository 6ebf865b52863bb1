/*
 * Requests the "getdiskfiles" interface with the caller's parameters and builds a
 * NetDiskListResult from the reply.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.NetDiskListResult;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 网络硬盘（我的文件）列表
 */
public class GetNetworkDiskMineListTask extends BaseApiRequestTask<NetDiskListResult>{

    public GetNetworkDiskMineListTask(LinkedList<HttpStringPart> params) {
        super(params);
    }

    @Override
    protected NetDiskListResult onHandleResponse(JSONObject jsonObj) throws Exception {
        // Uses the fromPraivateJsonObject factory rather than a plain fromJsonObject; any
        // exception it throws propagates.
        return NetDiskListResult.fromPraivateJsonObject(jsonObj);
    }

    @Override
    protected String getRequestInterface() {
        return "getdiskfiles";
    }

}
