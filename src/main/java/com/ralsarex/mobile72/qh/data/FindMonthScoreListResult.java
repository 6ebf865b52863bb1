/*
 * Builds a list of MonthScore entries, either from the "list" array of a JSON response or by
 * wrapping a list the caller already has. mCount is kept equal to the list size. Each entry's
 * score, month and year are read one at a time. A failure on one item is printed and does not stop
 * the others, so the list has one entry for each array element.
 */
package com.ralsarex.mobile72.qh.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindMonthScoreListResult extends BaseData{
    private static final long serialVersionUID = 1661791149632085523L;

    public static final String ARRAY_KEY = "list";

    public int mCount; // 总数
    public List<MonthScore> mMonthScoreList;
    

    /**
     * Wraps the given list as is, without copying it. l must not be null, because its size is read
     * right away.
     */
    public static FindMonthScoreListResult getListChildPositionResult(List<MonthScore> l) {
        FindMonthScoreListResult fmlFriendsList = new FindMonthScoreListResult();
        fmlFriendsList.mMonthScoreList = l;
        fmlFriendsList.mCount = l.size();
       
        return fmlFriendsList;
    }
    
    /**
     * Returns null, not an empty result, when "list" is missing or JSON null. Callers must check
     * for null before reading mCount.
     */
    public static FindMonthScoreListResult fromJsonObject(JSONObject json) throws JSONException {
       
        if (json.has(ARRAY_KEY) && !json.isNull(ARRAY_KEY))
        {
            JSONArray array = json.getJSONArray(ARRAY_KEY);
           FindMonthScoreListResult fmlFriends = new FindMonthScoreListResult();
            fmlFriends.mMonthScoreList = new ArrayList<MonthScore>();
            int len = array.length();
            for (int i = 0; i < len; i++)
            {
                JSONObject object = array.getJSONObject(i);
                JSONObject Jobj;
                MonthScore fmlFriendsList = new MonthScore();
                if (object != null)
                {
                    // Reads score, then month, then year, and stops at the first key that is
                    // missing or not numeric. For example, {"score":5,"month":"x","year":2} sets
                    // score 5 and leaves month and year at whatever a new MonthScore holds.
                    try {
                        Jobj = object;
                        fmlFriendsList.setScore( Jobj.getInt("score"));
                        fmlFriendsList.setMonth( Jobj.getInt("month")) ;
                        fmlFriendsList.setYear(Jobj.getInt("year"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                   
                }
                // Added even when parsing failed, so mCount always equals the array length.
                fmlFriends.mMonthScoreList.add(fmlFriendsList);
            }
            fmlFriends.mCount = fmlFriends.mMonthScoreList.size();    
            return fmlFriends;
        }

        return null;
    }

}
