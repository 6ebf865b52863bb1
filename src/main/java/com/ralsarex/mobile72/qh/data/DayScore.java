/*
 * Holds a score entry with the numeric code and the name of the reason it changed, parsed from
 * JSON.
 */
package com.ralsarex.mobile72.qh.data;

import org.json.JSONObject;

/**
 * 学生一天积分
 *
 */
public class DayScore extends BaseData{

	private static final long serialVersionUID = 84665988555506559L;
	
	private int score;//分数
	private int messageType;//积分变化原因编号
	private String messageTypeName;//积分变化原因名称
	
	/**
	 * Uses opt getters so absent keys never throw: a missing score or messageType becomes 0 and a
	 * missing messageTypeName becomes an empty string.
	 */
	public static DayScore fromJsonObject(JSONObject jsonObject){
		DayScore result = new DayScore();
		result.setScore(jsonObject.optInt("score"));
		result.setMessageTypeName(jsonObject.optString("messageTypeName"));
		result.setMessageType(jsonObject.optInt("messageType"));
		return result;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public String getMessageTypeName() {
		return messageTypeName;
	}

	public void setMessageTypeName(String messageTypeName) {
		this.messageTypeName = messageTypeName;
	}
	
	
}
