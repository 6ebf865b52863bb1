/*
 * Parses the help reply into Problem pairs, one per msglist element and in the same order. Problem
 * has no setters; its fields are filled only here, through the enclosing class's access to its
 * private members.
 */
package com.ralsarex.mobile72.qh.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of "help": the FAQ items in "msglist".
 */
public class ProblemlistResult extends BaseData {

	private static final long serialVersionUID = 1L;

	/** 常见问题：问题和答案 */
	public static class Problem {

		private String question;
		private String answer;

		public String getQuestion() {
			return question;
		}

		public String getAnswer() {
			return answer;
		}
	}

	private List<Problem> mProblemlist;

	public static ProblemlistResult fromJsonObject(JSONObject object) throws JSONException {
		JSONArray array = object.getJSONArray("msglist");
		ProblemlistResult result = new ProblemlistResult();
		result.mProblemlist = new ArrayList<Problem>(array.length());
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			Problem p = new Problem();
			// Both question and answer are required: an element missing either throws
			// JSONException, and the whole list is discarded.
			p.question = item.getString("question");
			p.answer = item.getString("answer");
			result.mProblemlist.add(p);
		}
		return result;
	}

	public List<Problem> getmProblemlist() {
		return mProblemlist;
	}
}
