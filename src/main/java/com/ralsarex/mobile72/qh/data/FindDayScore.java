/*
 * Parses one score summary from JSON: a message type name, a type code, a score and an optional
 * list of DayScore entries. The three scalar keys are mandatory, and a missing or mistyped one
 * throws JSONException out of fromJsonObject. The "list" entry is optional. When it is absent or
 * JSON null, mList stays null rather than becoming an empty list, so readers of getmList must
 * handle null.
 */
package com.ralsarex.mobile72.qh.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindDayScore extends BaseData{
    private static final long serialVersionUID = -5951788295963868800L;

    private List<DayScore>  mList;
    private String  messageTypeName;
    private int messageType;
    private int score;
    
    
    
    /**
     * Each list element is handed to DayScore.fromJsonObject, and any JSONException from it or
     * from getJSONObject aborts the whole parse. No partial result is returned.
     */
    public static FindDayScore fromJsonObject(JSONObject json) throws JSONException{
        FindDayScore findDayScore = new FindDayScore();
        
       
        findDayScore.messageTypeName = json.getString("messageTypeName");
        findDayScore.score = json.getInt("score");
        findDayScore.messageType = json.getInt("messageType");
        // org.json's isNull is true both for an absent key and for an explicit null, so this one
        // check covers both cases.
        if (!json.isNull("list"))
        {
           JSONArray array = json.getJSONArray("list");
            if(array != null){
                int len = array.length();
                // Presized to the array length. For example, an array of three objects gives a
                // three-element list in the same order.
                List<DayScore> l = new ArrayList<DayScore>(len);
                for(int i = 0;i<len;i++){
                    l.add(DayScore.fromJsonObject(array.getJSONObject(i)));
                }
                findDayScore.mList = l;
            }
        }
        return findDayScore;
    }


    public List<DayScore> getmList() {
        return mList;
    }


    public void setmList(List<DayScore> mList) {
        this.mList = mList;
    }


    public int getScore() {
        return score;
    }


    public void setScore(int score) {
        this.score = score;
    }


    public String getMessageTypeName() {
        return messageTypeName;
    }


    public void setMessageTypeName(String messageTypeName) {
        this.messageTypeName = messageTypeName;
    }


    public int getMessageType() {
        return messageType;
    }


    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }
    

    
    
}
