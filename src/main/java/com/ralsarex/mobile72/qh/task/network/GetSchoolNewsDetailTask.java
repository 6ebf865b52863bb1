/*
 * Fetches a single school news item from the "getschoolnewsinfo" interface and builds a SchoolNews
 * from the reply with its detail factory.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.SchoolNews;

import java.util.LinkedList;

import org.json.JSONObject;

public class GetSchoolNewsDetailTask extends BaseApiRequestTask<SchoolNews> {

    public GetSchoolNewsDetailTask(LinkedList<HttpStringPart> params) {
        super(params);
    }

    @Override
    protected SchoolNews onHandleResponse(JSONObject object) throws Exception {
        // The detail factory is used, not a list parser, because the result is a single
        // SchoolNews.
        return SchoolNews.fromDetailJsonObject(object);
    }

    @Override
    protected String getRequestInterface() {
        return "getschoolnewsinfo";
    }
}
