/*
 * Serializable class record with local and remote ids, template, name, type, owning School,
 * display order and space count.
 */
package com.ralsarex.mobile72.qh.data.shequ;

import java.io.Serializable;

public class Clazz implements Serializable {
    public long id;
    public long remote_id;
    public int template_id;
    public String name;
    public int type;
    public School school;
    public int display_order;
    public int available_space;
}
