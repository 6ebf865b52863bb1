/*
 * Builds a school timetable result from a JSON reply: each entry of its "msglist" array becomes a
 * Course, and the getters then return that list and its size.
 */
package com.ralsarex.mobile72.qh.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolTableResult extends BaseData {

    private static final long serialVersionUID = 5518204988470138481L;

    private List<Course> mCourses;

    private int mCount;

    public static SchoolTableResult fromJsonObject(JSONObject jobject)
            throws JSONException {
        SchoolTableResult result = new SchoolTableResult();
        JSONArray jsonArray = jobject.getJSONArray("msglist");
        int size = jsonArray.length();
        result.mCourses = new ArrayList<Course>(size);
        for (int i = 0; i < size; ++i) {
            result.mCourses.add(Course.fromJsonObject(jsonArray.getJSONObject(i)));
        }
        // Set from the array length, so right after parsing it equals the number of parsed
        // courses; a missing "msglist" key or a non-object entry throws JSONException before this
        // point.
        result.mCount = size;
        return result;
    }

    public int getCount() {
        return mCount;
    }

    public List<Course> getCourses() {
        return mCourses;
    }

}
