/*
 * Serializable school record with local and remote ids, name, location text, path and type.
 */
package com.ralsarex.mobile72.qh.data.shequ;

import java.io.Serializable;

public class School implements Serializable {
    public long id;
    public long remote_id;
    public String name;
    public String city_name;
    public String province_add;
    public String school_path;
    public int type;
}
