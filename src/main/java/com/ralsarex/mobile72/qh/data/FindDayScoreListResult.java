/*
 * Builds a list of DayScore entries, either from the "list" array of a JSON response or by
 * wrapping a list the caller already has. mCount is kept equal to the list size. Parsing fills
 * each DayScore itself through its setters and does not call DayScore.fromJsonObject. A bad item
 * is logged, not thrown, so it still takes up a slot in the list.
 */
package com.ralsarex.mobile72.qh.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindDayScoreListResult extends BaseData{
    private static final long serialVersionUID = -2756847128004731831L;

    public static final String ARRAY_KEY = "list";

    public int mCount; // 总数
    public List<DayScore> mDayScoreList;
    
    public List<DayScore> getmDayScoreList() {
        return mDayScoreList;
    }

    /**
     * Recomputes mCount with the new list, so the two cannot drift apart through this setter. A
     * null list gives a count of 0.
     */
    public void setmDayScoreList(List<DayScore> mDayScoreList) {
        this.mDayScoreList = mDayScoreList;
        this.mCount = mDayScoreList == null ? 0 : mDayScoreList.size();
    }

    /**
     * Wraps the given list as is, without copying it. l must not be null, because its size is read
     * right away.
     */
    public static FindDayScoreListResult getListChildPositionResult(List<DayScore> l) {
        FindDayScoreListResult fmlFriendsList = new FindDayScoreListResult();
        fmlFriendsList.mDayScoreList = l;
        fmlFriendsList.mCount = l.size();
       
        return fmlFriendsList;
    }
    
    /**
     * Returns null, not an empty result, when "list" is missing or JSON null, so callers must
     * check for null. A non-object element makes getJSONObject throw, and that exception leaves
     * the method.
     */
    public static FindDayScoreListResult fromJsonObject(JSONObject json) throws JSONException {
       
        if (json.has(ARRAY_KEY) && !json.isNull(ARRAY_KEY))
        {
            JSONArray array = json.getJSONArray(ARRAY_KEY);
           FindDayScoreListResult fmlFriends = new FindDayScoreListResult();
            fmlFriends.mDayScoreList = new ArrayList<DayScore>();
            int len = array.length();
            for (int i = 0; i < len; i++)
            {
                JSONObject object = array.getJSONObject(i);
                JSONObject Jobj;
                DayScore fmlFriendsList = new DayScore();
                if (object != null)
                {
                    // A missing or mistyped key is printed and the rest of that item is skipped.
                    // Fields set before the failure keep their values. For example,
                    // {"score":5,"messageType":"x"} sets score 5, fails on messageType, and never
                    // reads messageTypeName.
                    try {
                        Jobj = object;
                        fmlFriendsList.setScore(Jobj.getInt("score"));
                        fmlFriendsList.setMessageType(Jobj.getInt("messageType"));
                        fmlFriendsList.setMessageTypeName(Jobj.getString("messageTypeName"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                   
                }
                // Added even when parsing failed, so the list length always equals the array
                // length.
                fmlFriends.mDayScoreList.add(fmlFriendsList);
            }
            fmlFriends.mCount = fmlFriends.mDayScoreList.size();    
            return fmlFriends;
        }

        return null;
    }

}
