/*
 * Requests the "getalbumcomment" interface and parses the reply into a ListCommentResult using the
 * general factory.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.ListCommentResult;

import java.util.LinkedList;

import org.json.JSONObject;

public class GetImageCommentsTask extends BaseApiRequestTask<ListCommentResult> {

    public GetImageCommentsTask(LinkedList<HttpStringPart> params) {
        super(params);
    }

    @Override
    protected ListCommentResult onHandleResponse(JSONObject jsonObj) throws Exception {
        // Uses fromJsonObject here, while the discussion comment task uses
        // fromDiscussCommentJsonObject for the same type.
        return ListCommentResult.fromJsonObject(jsonObj);
    }

    @Override
    protected String getRequestInterface() {
        return "getalbumcomment";
    }

}
