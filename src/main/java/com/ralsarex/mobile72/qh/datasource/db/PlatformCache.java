/*
 * Plain holder for an account name, a JSON string and a time string. PlatformCacheDao builds
 * instances with the two-argument constructor, so time stays null on those objects unless setTime
 * is called later.
 */
package com.ralsarex.mobile72.qh.datasource.db;

public class PlatformCache {

    private String accountname;
    private String json;
    /**
     * Free-form text; nothing in this class parses or checks its format.
     */
    private String time;
    
    public PlatformCache() {
        super();
    }
    public PlatformCache(String accountname, String json) {
        super();
        this.accountname = accountname;
        this.json = json;
    }
    
    public PlatformCache(String accountname, String json, String time) {
        super();
        this.accountname = accountname;
        this.json = json;
        this.time = time;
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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
	
	@Override
	public String toString() {
		return "PlatformCache [accountname=" + accountname + ", json=" + json
				+ ", time=" + time + "]";
	}

}
