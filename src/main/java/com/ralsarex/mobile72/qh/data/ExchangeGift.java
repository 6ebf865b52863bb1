/*
 * Mutable record of one exchangeable gift: id, name, description, point cost, four separate
 * counters, a time window, a picture path and a click state. The class has no parsing code of its
 * own, so every value arrives through the setters. Nothing checks that orderednumber, cannumber,
 * requestnumber and totalnumber agree with one another, that scorevalue is non-negative, or that
 * starttime comes before endtime.
 */
package com.ralsarex.mobile72.qh.data;

public class ExchangeGift extends BaseData{

    private static final long serialVersionUID = -8210721088400212888L;

    private int giftid;//礼物ID
    private String giftname;//礼物名称
    private String giftdesc;//礼物描述
    /**
     * Plain int with no range check. A negative or zero cost is stored as given.
     */
    private int scorevalue;//礼物所需积分
    private int orderednumber;//已兑换数量
    private int requestnumber;//能兑换数量
    private int totalnumber;//总数量
    private int cannumber;//能被兑换数量
    /**
     * Both times stay as the raw strings that were set and are null until set. Any comparison or
     * formatting must parse them first.
     */
    private String starttime;//开始时间
    private String endtime;//结束时间
    private String giftpicpath;//图片路径
    /**
     * Raw int code. No constants here give its values a meaning, so callers must agree on them
     * elsewhere.
     */
    private int clickstate;//礼物可点状态

    public int getGiftid() {
        return giftid;
    }
    public void setGiftid(int giftid) {
        this.giftid = giftid;
    }
    public String getGiftname() {
        return giftname;
    }
    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }
    public String getGiftdesc() {
        return giftdesc;
    }
    public void setGiftdesc(String giftdesc) {
        this.giftdesc = giftdesc;
    }
    public int getScorevalue() {
        return scorevalue;
    }
    public void setScorevalue(int scorevalue) {
        this.scorevalue = scorevalue;
    }
    public int getOrderednumber() {
        return orderednumber;
    }
    public void setOrderednumber(int orderednumber) {
        this.orderednumber = orderednumber;
    }
    public int getRequestnumber() {
        return requestnumber;
    }
    public void setRequestnumber(int requestnumber) {
        this.requestnumber = requestnumber;
    }
    public int getTotalnumber() {
        return totalnumber;
    }
    public void setTotalnumber(int totalnumber) {
        this.totalnumber = totalnumber;
    }
    public int getCannumber() {
        return cannumber;
    }
    public void setCannumber(int cannumber) {
        this.cannumber = cannumber;
    }
    public String getStarttime() {
        return starttime;
    }
    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }
    public String getEndtime() {
        return endtime;
    }
    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }
    public String getGiftpicpath() {
        return giftpicpath;
    }
    public void setGiftpicpath(String giftpicpath) {
        this.giftpicpath = giftpicpath;
    }
    public int getClickstate() {
        return clickstate;
    }
    public void setClickstate(int clickstate) {
        this.clickstate = clickstate;
    }
    /**
     * Prints every field in declaration order inside "ExchangeGift [...]". Unset strings print as
     * "null". A new field has to be added here by hand, or log output will silently leave it out.
     */
    @Override
    public String toString() {
        return "ExchangeGift [giftid=" + giftid + ", giftname=" + giftname + ", giftdesc=" + giftdesc + ", scorevalue=" + scorevalue + ", orderednumber="
                + orderednumber + ", requestnumber=" + requestnumber + ", totalnumber=" + totalnumber + ", cannumber=" + cannumber + ", starttime=" + starttime
                + ", endtime=" + endtime + ", giftpicpath=" + giftpicpath + ", clickstate=" + clickstate + "]";
    }
    
    
    
    
}
