/*
 * Requests the "getalbumsdetail" interface with the caller's parameters and turns the reply into a
 * ListImageResult.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.ListImageResult;

import java.util.LinkedList;

import org.json.JSONObject;

public class GetAlbumImagesTask extends BaseApiRequestTask<ListImageResult> {
    private static final String TAG="GetAlbumImagesTask";
    public GetAlbumImagesTask(LinkedList<HttpStringPart> params) {
        super(params);
    }

    @Override
    protected ListImageResult onHandleResponse(JSONObject jsonObj) throws Exception {
        // Parsing is delegated to ListImageResult.fromJsonObject, and any exception it throws
        // propagates.
        return ListImageResult.fromJsonObject(jsonObj);
    }

    @Override
    protected String getRequestInterface() {
        return "getalbumsdetail";
    }

}
