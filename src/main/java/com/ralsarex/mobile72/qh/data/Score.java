/*
 * Parses the getscore reply into the spendable score and the running total; both keys are
 * required, so a reply missing either throws JSONException instead of reporting zero.
 */
package com.ralsarex.mobile72.qh.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of "getscore": available points and total points.
 */
public class Score extends BaseData {

	private static final long serialVersionUID = 1L;

	private int score;
	private int total_score;

	public static Score fromJsonObject(JSONObject json) throws JSONException {
		Score s = new Score();
		s.score = json.getInt("score");
		s.total_score = json.getInt("total_score");
		return s;
	}

	public int getScore() {
		return score;
	}

	public int getTotal_score() {
		return total_score;
	}
}
