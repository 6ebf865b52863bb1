/*
 * Holds a single URL taken from a JSON response.
 */
package com.ralsarex.mobile72.qh.data;

import org.json.JSONException;
import org.json.JSONObject;

public class EduProductResult extends BaseData {

    private static final long serialVersionUID = 8337638558601386168L;

    private String url;
    
    /**
     * The "url" key is required. JSONObject.getString throws JSONException when the key is absent,
     * and it turns a non-string value into its string form.
     */
    public static EduProductResult fromJsonObject(JSONObject json) throws JSONException {
        EduProductResult product = new EduProductResult();
        product.url = json.getString("url");
        return product;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
