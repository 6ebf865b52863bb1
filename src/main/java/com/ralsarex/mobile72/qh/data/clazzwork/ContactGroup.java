/*
 * Plain contact group record: id, role, member count, name, description and a string type.
 */
package com.ralsarex.mobile72.qh.data.clazzwork;

public class ContactGroup {
    private static final long serialVersionUID = 3443777885121772387L;

    public long id;
        
    public int role;
    
    public int count;
    
    public String name;
    
    public String desc;
    
    public String type;
    
}
