/*
 * Sends the caller's parameters to the "getalbums" interface and parses the JSON reply into a
 * ListAlbumResult.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.ListAlbumResult;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 相册
 */
public class GetAlbumsTask extends BaseApiRequestTask<ListAlbumResult> {

    /**
     * The parameter list is passed on as it is; this class adds no fields.
     */
    public GetAlbumsTask(LinkedList<HttpStringPart> params) {
        super(params);
    }

    @Override
    protected ListAlbumResult onHandleResponse(JSONObject jsonObj) throws Exception {
        return ListAlbumResult.fromJsonObject(jsonObj);
    }

    @Override
    protected String getRequestInterface() {
        return "getalbums";
    }

}
