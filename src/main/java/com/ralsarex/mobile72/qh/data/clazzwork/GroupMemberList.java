/*
 * Response wrapper holding a status code, a value string and the list of ClazzWorkContact members
 * it returns.
 */
package com.ralsarex.mobile72.qh.data.clazzwork;

import com.ralsarex.mobile72.qh.data.BaseData;

import java.util.List;

public class GroupMemberList extends BaseData {
	private static final long serialVersionUID = 6364983395123469451L;

	public static final int FmlNumTypeBase = 10;

	public int code;

	public String value;

	public List<ClazzWorkContact> list;

}
