/*
 * Turns a server reply into a list of uninvited parents plus the reply's result code and
 * description. The static parser walks the "userlist" array, builds each entry with
 * UninvitedParent.fromJsonObject, then stores the list, the "result" integer and the "desc" string
 * through the setters.
 */
package com.ralsarex.mobile72.qh.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListUninvitedResult extends BaseData {
    private static final long serialVersionUID = 6775978702291094409L;

    private List<UninvitedParent> mUninvitedParents;

    private int result;
    private String description;

    /**
     * All three keys are required, and a missing one throws JSONException. The list is parsed
     * first, so a bad entry aborts before result and desc are read. An empty array yields an empty
     * list, never null.
     */
    public static ListUninvitedResult fromJsonObject(JSONObject jsonObject) throws JSONException {
        JSONArray userlist = jsonObject.getJSONArray("userlist");
        int length = userlist.length();
        ListUninvitedResult listUninvitedResult = new ListUninvitedResult();
        ArrayList<UninvitedParent> parents = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            JSONObject item = userlist.getJSONObject(i);
            UninvitedParent parent = UninvitedParent.fromJsonObject(item);
            parents.add(parent);
        }
        listUninvitedResult.setUninvitedParents(parents);
        listUninvitedResult.setResult(jsonObject.getInt("result"));
        listUninvitedResult.setDescription(jsonObject.getString("desc"));
        return listUninvitedResult;
    }

    public List<UninvitedParent> getUninvitedParents() {
        return mUninvitedParents;
    }

    public void setUninvitedParents(List<UninvitedParent> uninvitedParents) {
        mUninvitedParents = uninvitedParents;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
