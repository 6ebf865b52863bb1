/*
 * Plain holder that pairs an account name with a JSON string. ContactsCacheDao builds one from a
 * contacts_table row, and its fields change only through the constructor or the setters.
 */
package com.ralsarex.mobile72.qh.datasource.db;

public class ContactsCache {

    /**
     * Holds the account_name column value, which is the key ContactsCacheDao queries by.
     */
    private String accountname;
    private String json;
    public ContactsCache() {
        super();
    }
    public ContactsCache(String accountname, String json) {
        super();
        this.accountname = accountname;
        this.json = json;
    }
    public String getAccountname() {
        return accountname;
    }
    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }
    public String getJson() {
        return json;
    }
    public void setJson(String json) {
        this.json = json;
    }
    @Override
    public String toString() {
        return "ContactsCache [accountname=" + accountname + ", json=" + json + "]";
    }
    
    
}
