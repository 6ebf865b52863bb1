/*
 * Asks the "query_familiarity_number" interface for acquaintance counts and builds a
 * ListTeacherFamiliarityNumberResult from the JSON reply, with all query values coming from the
 * caller's parameter list.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.ListTeacherFamiliarityNumberResult;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * <p>
 * 搜索熟人数量
 * </p>
 * 
 */
public class GetQueryFamiliarityNumberTask extends BaseApiRequestTask<ListTeacherFamiliarityNumberResult> {

    public GetQueryFamiliarityNumberTask(LinkedList<HttpStringPart> params) {
        super(params);
    }

    @Override
    protected ListTeacherFamiliarityNumberResult onHandleResponse(JSONObject object) throws Exception {
        // Parsing is delegated entirely to the result class's static factory.
        return ListTeacherFamiliarityNumberResult.fromJsonObject(object);
    }

    @Override
    protected String getRequestInterface() {
        return "query_familiarity_number";
    }
}
