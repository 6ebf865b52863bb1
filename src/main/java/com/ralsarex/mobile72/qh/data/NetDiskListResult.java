/*
 * Wraps a list of net disk files and its size, built either from an existing list or from a
 * reply's "msglist" array. The own-disk parser gives each item the current account's user id,
 * while the shared parser builds items without one.
 */
package com.ralsarex.mobile72.qh.data;

import com.ralsarex.mobile72.qh.SchoolApp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网盘信息
 */
public class NetDiskListResult extends BaseData {

	private static final long serialVersionUID = 4563666076443030353L;

	/**
	 * The parsers below spell this key inline, so changing the constant alone does not change what
	 * they read.
	 */
	public static final String NETDISK_ARRAY_KEY = "msglist";// 网盘云盘列表

	public List<NetDiskFile> mNetDiskList;

	public int mCount;

	/**
	 * The list must be non-null because its size is read at once, and mCount then equals that
	 * size.
	 */
	public static NetDiskListResult getListChildPositionResult(
			List<NetDiskFile> list) {
		NetDiskListResult listResult = new NetDiskListResult();
		listResult.mNetDiskList = list;
		listResult.mCount = listResult.mNetDiskList.size();
		return listResult;
	}

	// getdiskfiles is the own-disk interface, so this is the same as fromPraivateJsonObject
	public static NetDiskListResult fromJsonObject(JSONObject jsonObject) throws JSONException {
		return fromPraivateJsonObject(jsonObject);
	}

	// 自己的网盘接口返回数据
	public static NetDiskListResult fromPraivateJsonObject(
			JSONObject jsonObject) throws JSONException {
		// A missing or JSON-null "msglist" returns null rather than an empty result, so callers
		// must check for null.
		NetDiskListResult listResult = null;
		if ((!jsonObject.has("msglist")) || (jsonObject.isNull("msglist"))) {
			return listResult;
		}

		JSONArray jsonArray = jsonObject.getJSONArray("msglist");

		listResult = new NetDiskListResult();
		listResult.mNetDiskList = new ArrayList<NetDiskFile>();
		int length = jsonArray.length();
		// Read once, outside the loop, and passed to every item's parser.
		long userId = SchoolApp.getInstance().getAccountManager().getAccount()
				.getUserId();
		for (int i = 0; i < length; i++) {
			JSONObject item = jsonArray.getJSONObject(i);
			NetDiskFile netDiskFile = NetDiskFile.fromOneSelfJsonObject(item,
					userId);
			listResult.mNetDiskList.add(netDiskFile);
		}
		listResult.mCount = listResult.mNetDiskList.size();

		return listResult;
	}

	// 分享接口返回数据
	public static NetDiskListResult fromSharedJsonObject(JSONObject jsonObject)
			throws JSONException {
		// Follows the same null rule as the own-disk parser. Items are built without a user id,
		// and a bad item throws and discards the whole result.
		NetDiskListResult listResult = null;
		if ((!jsonObject.has("msglist")) || (jsonObject.isNull("msglist"))) {
			return listResult;
		}

		JSONArray jsonArray = jsonObject.getJSONArray("msglist");

		listResult = new NetDiskListResult();
		listResult.mNetDiskList = new ArrayList<NetDiskFile>();
		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject item = jsonArray.getJSONObject(i);
			NetDiskFile netDiskFile = NetDiskFile.fromSharedJsonObject(item);
			listResult.mNetDiskList.add(netDiskFile);
		}
		listResult.mCount = listResult.mNetDiskList.size();

		return listResult;
	}

}
