/*
 * Fetches the template list from the "getTemplate" interface and binds the JSON reply to
 * TemplateResult with Gson. The parameter setup override adds nothing beyond the base class.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.google.gson.Gson;
import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.data.TemplateResult;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 获取模板列表
 * 
 */
public class GetTemplateListTask extends BaseApiRequestTask<TemplateResult> {

    public GetTemplateListTask(LinkedList<HttpStringPart> params) {
        super(params);
    }

    @Override
    protected TemplateResult onHandleResponse(JSONObject object) throws Exception {
    	Gson gson=new Gson();
    	// Gson receives the re-serialized JSONObject, so only keys present in the reply reach
    	// TemplateResult's fields.
    	TemplateResult mTemplateResult=gson.fromJson(object.toString(), TemplateResult.class);
        return mTemplateResult;
    }

    @Override
    protected void initialHttpParams() throws Exception {
        super.initialHttpParams();
    }

    @Override
    protected String getRequestInterface() {
        return "getTemplate";
    }
}
