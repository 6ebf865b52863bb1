/*
 * Parses the msglist array of a response into Discuss entries and records how many were read. Each
 * entry is paired with a second Discuss, read from the same JSON element, that holds its forwarded
 * content.
 */
package com.ralsarex.mobile72.qh.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListDiscussResult extends BaseData{

    private static final long serialVersionUID = 386873696382290804L;

    private static final String TAG = "ListDiscussResult";

    private List<Discuss> mDiscussList;

    private int mCount;

    /**
     * Throws JSONException if msglist is missing or an element is not an object. mCount is the
     * array length, e.g. 5 elements give 5 discussions.
     */
    public static ListDiscussResult fromJsonObject(JSONObject object)
            throws JSONException {

        Log.e(TAG, "说说json =" + object.toString());

        JSONArray array = object.getJSONArray("msglist");
        int length = array.length();
        ListDiscussResult alr = new ListDiscussResult();
        alr.mDiscussList = new ArrayList<Discuss>(length);
        for (int i = 0; i < length; i++) {
            JSONObject object1 = array.getJSONObject(i);
            Discuss addView = Discuss.fromJsonObject(object1);
            // Both parsers read the same element: the first builds the discussion itself and the
            // second builds its forwarded part. The forwarded part is attached to the first before
            // the entry is added.
            Discuss addView2 = Discuss.fromForForwardJsonObject(object1);
            addView.setForwardedDiscuss(addView2);
            alr.mDiscussList.add(addView);
        }
        alr.mCount = length;
        return alr;
    }

    public int getCount() {
        return mCount;
    }

    public List<Discuss> getDiscusses() {
        return mDiscussList;
    }
}
