/*
 * Builds a POST request for the "getimagelist" URL, fills its parameters into a Bundle in
 * prepareParams, and declares that no token is needed.
 */
package com.ralsarex.mobile72.qh.task.network;

import android.os.Bundle;

import com.xintong.android.school.ext.request.PostRequest;

public class GetAdvertisementTask extends PostRequest {
    private int pages = 0;
    private int page_size = 1;
    private String site_id = "1000960";//这个是学校ID.
    private String keystring = "";

    public GetAdvertisementTask() {
        // The URL is fixed when the task is built, so every instance targets the same endpoint.
        setUrl("getimagelist");
    }

    @Override
    public void prepareParams(Bundle params) {
        params.putString("topic_id", "1174517");
        // 设置分页参数
        String page_size = "5";
        params.putString("page_size", page_size);
        // site_id is the only parameter taken from a field; the others are literals.
        params.putString("site_id", site_id);
        params.putString("pages","1");
    }

    @Override
    public boolean needToken() {
        return false;
    }

}
