/*
 * Serializable user record with profile, role, class and contact fields. Its helpers turn it into
 * text: role labels from the type code, one-line detail strings, a pretty-printed list dump and a
 * display-name fallback.
 */
package com.ralsarex.mobile72.qh.data.shequ;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class User implements Serializable {

	public long id;

	public String name;

	public String nickname;

	public String profile_url;

	public int type;

	public long remote_id;

	public int iscommon = 0;

	public String timestamp;

	public List<Clazz> clazz;

	public String classname;

	public boolean checked;

	public long accountId;
	
	public long groupId;

	public static final int FmlNumTypeBase = 10;

	public String sex;

	public String school;

	public String province_add;

	public String getDetailInfo2() {
		// Students (type 2) show sex, school and class; other types show only the role label. Null
		// fields print as "null" through string concatenation.
		if (type == 2) {
			return sex + " " + school + " " + classname;
		} else {
			return getType(type);
		}
	}

	public String getDetailInfo() {
		return sex + " " + getType(type) + " " + school;
	}

	public String tel;

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("{\n");
		builder.append("  id:" + id);
		builder.append(",\n  name:" + name);
		builder.append(",\n  type:" + type);
		builder.append(",\n  remoteId:" + remote_id);
		builder.append(",\n  provinceAdd:" + province_add);
		builder.append(",\n  nickname:" + nickname);
		builder.append(",\n  profileUrl:" + profile_url);
		builder.append(",\n}");
		return builder.toString();
	}

	/**
	 * A comma goes before each item once the buffer holds more than the opening bracket, so two
	 * users give [ then {..},{..} then ]. A null list returns an empty string, and an empty list
	 * returns only the brackets.
	 */
	public static String parserList(List<User> users) {
		if (users != null) {
			StringBuffer sb = new StringBuffer("[\n");
			for (User item : users) {
				if (sb.length() > "[\n".length())
					sb.append(",");
				sb.append(item.toString());
			}
			sb.append("\n]");
			return sb.toString();
		}
		return "";
	}

	/**
	 * Codes 1, 2 and 3 map to fixed Chinese role labels; any other code yields an empty string.
	 */
	public static String getType(int type) {
		String s = "";
		if (type == 1) {
			s = "教师";
		} else if (type == 2) {
			s = "学生";
		} else if (type == 3) {
			s = "家长";
		}
		return s;
	}

	public static String getName(User user) {
		// The literal text "null" counts as missing, so the name falls back to the nickname and
		// then to an empty string; user itself must not be null.
		if (!TextUtils.isEmpty(user.name) && !"null".equals(user.name)) {
			return user.name;
		} else if (!TextUtils.isEmpty(user.nickname)
				&& !"null".equals(user.nickname)) {
			return user.nickname;
		}
		return "";
	}
}
