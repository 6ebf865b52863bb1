/*
 * Parses a "groupList" array into a list of P2pDialGroup objects and records how many were read.
 */
package com.ralsarex.mobile72.qh.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class P2pDialGroupResultList extends BaseData {

    private static final long serialVersionUID = -663325913986151101L;
    private int mCount;
    private List<P2pDialGroup> mList;
    /**
     * Public and not set by the parser here, so it keeps its default of 0 unless a caller assigns
     * it.
     */
    public int grouptype;

    public static P2pDialGroupResultList fromJsonObject(JSONObject jsonObject) throws JSONException {
        P2pDialGroupResultList listResult = new P2pDialGroupResultList();
        // "groupList" is required and throws JSONException when missing, and any group that fails
        // to parse aborts the whole list. An array of 4 groups yields mCount 4.
        JSONArray jsonArray = jsonObject.getJSONArray("groupList");

        if (jsonArray != null) {
            int size = jsonArray.length();
            List<P2pDialGroup> list = new ArrayList<P2pDialGroup>(size);
            for (int i = 0; i < size; i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                P2pDialGroup user = P2pDialGroup.fromJsonObject(item);
                list.add(user);
            }
            listResult.mList = list;
            listResult.mCount = list.size();
        }
        return listResult;
    }

    public List<P2pDialGroup> getList() {
        return mList;
    }

    public void setList(List<P2pDialGroup> list) {
        this.mList = list;
    }

    public int getCount() {
        return mCount;
    }

}
