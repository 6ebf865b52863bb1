/*
 * Fetches the school news list from the "getschoolnewslist" interface and parses it into a
 * ListSchoolNewResult.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.ListSchoolNewResult;

import java.util.LinkedList;

import org.json.JSONObject;

public class GetSchoolNewsListTask extends BaseApiRequestTask<ListSchoolNewResult> {

    public GetSchoolNewsListTask(LinkedList<HttpStringPart> params) {
        super(params);
    }

    @Override
    protected ListSchoolNewResult onHandleResponse(JSONObject object) throws Exception {
        // Parsing, including any exception from malformed JSON, is left to the result class's
        // factory.
        return ListSchoolNewResult.fromJsonObject(object);
    }

    @Override
    protected String getRequestInterface() {
        return "getschoolnewslist";
    }
}
