/*
 * Requests scores from the "getscore" interface and parses the reply into a Score with its static
 * factory, with the caller supplying all request parameters.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.Score;

import java.util.LinkedList;

import org.json.JSONObject;

public class GetScoreTask extends BaseApiRequestTask<Score> {

    public GetScoreTask(LinkedList<HttpStringPart> params) {
        super(params);
    }

    @Override
    protected Score onHandleResponse(JSONObject object) throws Exception {
        return Score.fromJsonObject(object);
    }

    @Override
    protected String getRequestInterface() {
        return "getscore";
    }
}
