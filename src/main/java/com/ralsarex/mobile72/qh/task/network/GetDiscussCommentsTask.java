/*
 * Requests the "getdiscusscommentlist" interface and parses the reply with the discussion-specific
 * ListCommentResult factory.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.ListCommentResult;

import java.util.LinkedList;

import org.json.JSONObject;

public class GetDiscussCommentsTask extends BaseApiRequestTask<ListCommentResult> {

    public GetDiscussCommentsTask(LinkedList<HttpStringPart> params) {
        super(params);
    }

    @Override
    protected ListCommentResult onHandleResponse(JSONObject jsonObj) throws Exception {
        // Uses fromDiscussCommentJsonObject instead of fromJsonObject, which the image comment
        // task uses for the same result type.
        return ListCommentResult.fromDiscussCommentJsonObject(jsonObj);
    }

    @Override
    protected String getRequestInterface() {
        return "getdiscusscommentlist";
    }

}
