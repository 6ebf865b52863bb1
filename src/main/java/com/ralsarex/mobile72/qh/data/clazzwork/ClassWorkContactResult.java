/*
 * Builds a contact result from an org.json object. Scalar fields use opt getters, so a missing key
 * gives zero or an empty string, while the contact group list goes through a shared Gson instance
 * for typed parsing.
 */
package com.ralsarex.mobile72.qh.data.clazzwork;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralsarex.mobile72.qh.data.BaseData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassWorkContactResult extends BaseData {

    private static final long serialVersionUID = 4980503558799581800L;
    
    public long id;
    
    public long remoteId;
    
    public String name;
    
    public String type;
    
    public List<ClazzWorkContactGroup> contactlist;
    
    public String Token;

    public static Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
            .create();
            
    public static ClassWorkContactResult fromJsonObject(JSONObject json) throws JSONException {
        ClassWorkContactResult result = new  ClassWorkContactResult ();
        
        result.id = json.optInt("id");
        result.remoteId = json.optInt("remoteId");
        result.name = json.optString("name");
        result.type = json.optString("type");
        // The JSON key is lowercase token, although the field is named Token.
        result.Token = json.optString("token");
        
        // isNull is true both for an absent key and for JSON null, and in either case contactlist
        // stays null. Otherwise optString returns the array's JSON text, which Gson parses into
        // ClazzWorkContactGroup objects.
        if (! json.isNull("contactlist")) {
            result.contactlist = gson.fromJson(json.optString("contactlist"), new TypeToken<List<ClazzWorkContactGroup>>() {
            }.getType());
        }
        
        return result;
    }
    
    
    
}
