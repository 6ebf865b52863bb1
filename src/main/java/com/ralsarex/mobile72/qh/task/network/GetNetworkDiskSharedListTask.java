/*
 * Fetches the shared network-disk file list from the "getSharedFiles" interface and parses the
 * reply into a NetDiskListResult.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.NetDiskListResult;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 获取共享文件网盘列表
 * 
 */
public class GetNetworkDiskSharedListTask extends BaseApiRequestTask<NetDiskListResult> {

    public GetNetworkDiskSharedListTask(LinkedList<HttpStringPart> params) {
        super(params);
    }

    protected NetDiskListResult onHandleResponse(JSONObject object) throws Exception {
        // The shared-specific factory reads the reply, and any parsing error escapes this method
        // because it declares Exception.
        return NetDiskListResult.fromSharedJsonObject(object);
    }

    @Override
    protected String getRequestInterface() {
        return "getSharedFiles";
    }
}
