/*
 * Builds an Sms from one database row and adds a read flag stored beside it.
 */
package com.ralsarex.mobile72.qh.data;

import com.ralsarex.mobile72.qh.data.utils.CursorHelper;

/**
 * 本地保存的短信，带已读标记
 */
public class LocalSmsMeta extends Sms{

    private int readFlag;

    /**
     * Reads each field by column name from the helper's current row. readFlag comes from
     * "sms_flag_read", and the rest fill the inherited Sms fields, with the timestamp kept as a
     * string.
     */
    public static LocalSmsMeta fromCursorHelper(CursorHelper cursorHelper) {
        LocalSmsMeta meta = new LocalSmsMeta();
        meta.readFlag = cursorHelper.getInt("sms_flag_read");

        meta.setId(cursorHelper.getLong("sms_id"));
        meta.setContent(cursorHelper.getString("sms_content"));
        meta.setReceiver(cursorHelper.getString("sms_receiver_name"));
        meta.setSender(cursorHelper.getString("sms_sender_name"));
        meta.setSenderId(cursorHelper.getLong("sms_sender_id"));
        meta.setStudentId(cursorHelper.getLong("sms_student_id"));
        meta.setTimestamp(cursorHelper.getString("sms_timestamp"));
        meta.setType(cursorHelper.getInt("sms_type"));
        return meta;
    }

    public LocalSmsMeta(){
	}

    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }
}
