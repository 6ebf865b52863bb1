/*
 * Parses the msglist array of a response into Sms messages and keeps the count. Each field is set
 * directly here instead of through a parser on Sms.
 */
package com.ralsarex.mobile72.qh.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListSmsResult extends BaseData
{

	private static final long serialVersionUID = -2308985913986126134L;

	private List<Sms> mSmsList;

	private int mCount;

	/**
	 * The array itself is required, but every field is read with an opt method. A missing field
	 * gives 0 for numbers or an empty string for text instead of an exception; e.g. an item
	 * without receiver yields an Sms whose receiver is empty.
	 */
	public static ListSmsResult fromJsonObject(JSONObject object)
			throws JSONException
	{
		JSONArray array = object.getJSONArray("msglist");
		int length = array.length();
		ListSmsResult lss = new ListSmsResult();
		lss.mSmsList = new ArrayList<Sms>(length);
		for (int i = 0; i < length; i++)
		{
			JSONObject item = array.getJSONObject(i);
			Sms sms = new Sms();
			sms.setId(item.optLong("msg_id"));
			sms.setContent(item.optString("content"));
			sms.setSenderId(item.optLong("senderid"));
			sms.setSender(item.optString("sendername"));
			sms.setType(item.optInt("msg_type"));
			sms.setStudentId(item.optLong("student_id"));
			sms.setTimestamp(item.optString("timestamp"));
			sms.setReceiver(item.optString("receiver"));
			lss.mSmsList.add(sms);
		}
		lss.mCount = length;
		return lss;
	}

	public List<Sms> getSmsList()
	{
		return mSmsList;
	}

	public void setSmsList(List<Sms> smsList)
	{
		mSmsList = smsList;
	}

	public int getCount()
	{
		return mCount;
	}

}
