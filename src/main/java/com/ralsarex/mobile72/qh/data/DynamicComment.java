/*
 * Holds one comment record, built either from a database Cursor row through fromCursor or from a
 * JSON object through fromJsonObject. The two paths read different keys: the cursor path reads
 * "send_time", "sender_avatar", "comment_content", "_id" and "user_id", while the JSON path reads
 * "update_time", "user_avatar" and "content". The JSON path starts from getFilledEntity's
 * placeholder object, so _id keeps the placeholder 1 and userId keeps 0, because that path reads
 * neither.
 */
package com.ralsarex.mobile72.qh.data;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicComment extends BaseData {

    private static final long serialVersionUID = -7070682223948846892L;
     //id
    private long _id;  
    // 动态id
    private long dynamicId;
    // 回复动态用户id
    private long senderId;
    // 回复id
    private long commentId;
    // 回复者名称
    private String senderName;
    //回复内容
    private String commentContent;
    // 回复时间
    private String updateTime;
    // 回复者头像
    private String userAvatar;
    // 动态发布者用户id
    private long userId;
    

    public long get_id() {
        return _id;
    }
    public void set_id(long _id) {
        this._id = _id;
    }
    
    public long getDynamicId() {
        return dynamicId;
    }
    public void setDynamicId(long id) {
        dynamicId = id;
    }
    
    public long getSenderId() {
        return senderId;
    }
    public void setSenderId(long id) {
        senderId = id;
    }
    
    public long getCommentId() {
        return commentId;
    }
    public void setCommentId(long id) {
        commentId = id;
    }
  
    public String getSenderName() {
        return senderName;
    }
    public void setSenderName(String name) {
        senderName = name;
    }
    
    public String getCommentContent() {
        return commentContent;
    }
    public void setCommentContent(String content) {
        commentContent = content;
    }
   
    public String getUpdateTime() {
        return updateTime;
    }
    public void setUpdateTime(String time) {
        updateTime = time;
    }
   
    public String getUserAvatar() {
        return userAvatar;
    }
    public void setUserAvatar(String avatar) {
        userAvatar = avatar;
    }
    
    public long getUserId() {
        return userId;
    }
    public void setUserId(long id) {
        userId = id;
    }
    
    
    /**
     * The cursor must already sit on a row that has every column named here. Each column is looked
     * up by name through getColumnIndex, which gives -1 when the name is missing. Column order in
     * the query therefore does not matter.
     */
    public static DynamicComment fromCursor(Cursor c)
    {
        DynamicComment cp = new DynamicComment();
        cp.setDynamicId(c.getLong(c.getColumnIndex("dynamic_id")));
        cp.set_id(c.getLong(c.getColumnIndex("_id")));
        cp.setSenderId(c.getLong(c.getColumnIndex("sender_id")));
        cp.setCommentId(c.getLong(c.getColumnIndex("comment_id")));
        cp.setSenderName(c.getString(c.getColumnIndex("sender_name")));  
        // The row's "send_time" value goes into updateTime, the same field that the JSON path
        // fills from "update_time".
        cp.setUpdateTime(c.getString(c.getColumnIndex("send_time")));
        cp.setUserAvatar(c.getString(c.getColumnIndex("sender_avatar")));        
        cp.setCommentContent(c.getString(c.getColumnIndex("comment_content")));
        cp.setUserId(c.getLong(c.getColumnIndex("user_id")));
        
        return cp;
    }
    
    /**
     * JSONObject.getLong and getString throw JSONException when a key is missing, so all seven
     * keys are required. With a JSON object that has every key, the result still has _id 1 from
     * getFilledEntity and userId 0, because neither key is read here.
     */
    public static DynamicComment fromJsonObject(JSONObject json) throws JSONException {
        DynamicComment cp = getFilledEntity();
        
        cp.dynamicId = json.getLong("dynamic_id");
        cp.senderId = json.getLong("sender_id");
        cp.commentId = json.getLong("comment_id");
        cp.senderName = json.getString("sender_name");
        cp.updateTime = json.getString("update_time");
        cp.userAvatar = json.getString("user_avatar");
        cp.commentContent = json.getString("content");
        
        return cp;
    }
    
    /**
     * Sets every id except userId to 1 and every string to empty. userId is left at its default of
     * 0. Callers then get non-null strings even for fields they never overwrite.
     */
    public static DynamicComment getFilledEntity() {
        DynamicComment cp = new DynamicComment();
        
        cp.setDynamicId(1);
        cp.set_id(1);
        cp.setSenderId(1);
        cp.setCommentId(1);
        cp.setSenderName("");
        cp.setUpdateTime("");
        cp.setUserAvatar("");
        cp.setCommentContent("");
        
        return cp;
    }
}
