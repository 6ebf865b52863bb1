/*
 * Extends the school API client with an advertisement list call. The call sends a task, parses the
 * reply into JSON, checks it, and returns one Advertisement per "msglist" entry.
 */
package com.ralsarex.mobile72.qh.data;

import android.content.Context;

import com.ralsarex.mobile72.qh.task.network.GetAdvertisementTask;
import com.xintong.android.school.ext.SchoolApiExt;
import com.xintong.android.school.ext.exception.SchoolException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolApiExt3 extends SchoolApiExt {

    private static final String INFO_LIST_KEY = "msglist";

	/**
	 * Any Exception from the parent constructor propagates to the caller.
	 */
	public SchoolApiExt3(Context context, SchoolApiExt.Config config) throws Exception {
		super(context, config);
	}


	/**
     * 获取广告
     * @param task  请求参数
     */
    public List<Advertisement> getAdvertisementList(
            GetAdvertisementTask task) throws SchoolException {
        String response = request2(task);
        JSONObject jsonObject = toJSONObject(response);
        checkResponse(jsonObject);

        // optJSONArray yields null for a missing or non-array "msglist". That gives length 0 and
        // an empty, non-null list, while three entries give three objects.
        JSONArray jsonArray = jsonObject.optJSONArray(INFO_LIST_KEY);
        int length = jsonArray == null ? 0 : jsonArray.length();
        List<Advertisement> articles = new ArrayList<Advertisement>();
        for (int i = 0; i < length; i++) {
            // 条目内容未解析，只生成空的广告对象
            JSONObject item = jsonArray.optJSONObject(i);
            Advertisement article = new Advertisement();
            articles.add(article);
        }
        return articles;
    }

}
