/*
 * Mutable record of one gift request: who asked (user and school, by id and name), when the
 * request was made and audited, how many were asked for, which gift with its description and
 * picture, two point values and two state codes. The class has no parsing code, so values arrive
 * only through the setters. Nothing checks the numeric fields against one another or limits them
 * to any range.
 */
package com.ralsarex.mobile72.qh.data;

public class GiftDetail extends BaseData {

    private static final long serialVersionUID = 844250526508078170L;

    private long id;
    private long requestUserId;
    private long requestSchoolId;
    private String requestUserName;
    private String requestSchoolName;
    /**
     * Both times stay as the raw strings that were set and are null until set. Any ordering or
     * display must parse them first.
     */
    private String requestTime;
    private String auditTime;
    /**
     * Plain int with no range check. Zero or negative counts are stored as given.
     */
    private int requestNumber;
    private String giftName;
    private String giftDesc;
    private int scoreValue;
    private int usedScore;
    /**
     * auditState and clickState are raw int codes. No constants here give their values a meaning.
     */
    private int auditState;
    private String giftPicPath;
    private int clickState;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getRequestUserId() {
        return requestUserId;
    }

    public void setRequestUserId(long requestUserId) {
        this.requestUserId = requestUserId;
    }

    public long getRequestSchoolId() {
        return requestSchoolId;
    }

    public void setRequestSchoolId(long requestSchoolId) {
        this.requestSchoolId = requestSchoolId;
    }

    public String getRequestUserName() {
        return requestUserName;
    }

    public void setRequestUserName(String requestUserName) {
        this.requestUserName = requestUserName;
    }

    public String getRequestSchoolName() {
        return requestSchoolName;
    }

    public void setRequestSchoolName(String requestSchoolName) {
        this.requestSchoolName = requestSchoolName;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public int getRequestNumber() {
        return requestNumber;
    }

    public void setRequestNumber(int requestNumber) {
        this.requestNumber = requestNumber;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getScoreValue() {
        return scoreValue;
    }

    public void setScoreValue(int scoreValue) {
        this.scoreValue = scoreValue;
    }

    public int getUsedScore() {
        return usedScore;
    }

    public void setUsedScore(int usedScore) {
        this.usedScore = usedScore;
    }

    public int getAuditState() {
        return auditState;
    }

    public void setAuditState(int auditState) {
        this.auditState = auditState;
    }

    public String getGiftDesc() {
        return giftDesc;
    }

    public void setGiftDesc(String giftDesc) {
        this.giftDesc = giftDesc;
    }

    public String getGiftPicPath() {
        return giftPicPath;
    }

    public void setGiftPicPath(String giftPicPath) {
        this.giftPicPath = giftPicPath;
    }

    public int getClickState() {
        return clickState;
    }

    public void setClickState(int clickState) {
        this.clickState = clickState;
    }

    /**
     * Prints every field in declaration order inside "GiftDetail [...]". Unset strings print as
     * "null". A new field must be added here by hand, or log output will leave it out.
     */
    @Override
    public String toString() {
        return "GiftDetail [id=" + id + ", requestUserId=" + requestUserId + ", requestSchoolId=" + requestSchoolId + ", requestUserName=" + requestUserName
                + ", requestSchoolName=" + requestSchoolName + ", requestTime=" + requestTime + ", auditTime=" + auditTime + ", requestNumber=" + requestNumber
                + ", giftName=" + giftName + ", giftDesc=" + giftDesc + ", scoreValue=" + scoreValue + ", usedScore=" + usedScore + ", auditState=" + auditState
                + ", giftPicPath=" + giftPicPath + ", clickState=" + clickState + "]";
    }

}
