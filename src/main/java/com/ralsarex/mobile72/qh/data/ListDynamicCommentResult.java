/*
 * Turns the dynamicCommentList array of a response into a list of DynamicComment entries and keeps
 * the array length as the count.
 */
package com.ralsarex.mobile72.qh.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListDynamicCommentResult extends BaseData{

    private static final long serialVersionUID = 386873696382290804L;



    private List<DynamicComment> mDynamics;

    private int mCount;

    /**
     * Reads the dynamicCommentList key rather than msglist. getJSONArray throws JSONException when
     * that key is missing, so there is no empty fallback. Example: an array of 2 objects gives 2
     * entries and mCount 2.
     */
    public static ListDynamicCommentResult fromJsonObject(JSONObject object)
            throws JSONException {

        JSONArray array = object.getJSONArray("dynamicCommentList");
        int length = array.length();
        ListDynamicCommentResult alr = new ListDynamicCommentResult();
        alr.mDynamics = new ArrayList<DynamicComment>(length);
        for (int i = 0; i < length; i++) {
            JSONObject object1 = array.getJSONObject(i);
            DynamicComment addView = DynamicComment.fromJsonObject(object1);

            alr.mDynamics.add(addView);
        }
        alr.mCount = length;
        return alr;
    }

    public int getCount() {
        return mCount;
    }

    public List<DynamicComment> getDynamicComments() {
        return mDynamics;
    }
}
