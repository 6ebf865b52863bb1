package com.ralsarex.mobile72.qh.data.clazzwork;

import com.ralsarex.mobile72.qh.data.utils.CursorHelper;

import java.io.Serializable;

/**
 * 群组成员 (also a Gson element: field names are the IClass JSON keys). role: 1000 owner,
 * 3000 member, -1 waiting, -2 applicant.
 */
public class ClazzWorkContact implements Serializable {

	private static final long serialVersionUID = 1L;

	public long id;
	public long remoteId;
	public String name;
	public int type;
	public int role;
	public String userid;
	public int setup_tag;
	public boolean online;

	/** false while a search filter hides this member */
	private boolean show = true;

	/**
	 * Reads the current clazzwork_contact row.
	 */
	public static ClazzWorkContact fromCursorHelper(CursorHelper helper) {
		ClazzWorkContact c = new ClazzWorkContact();
		c.id = helper.getLong("id");
		c.remoteId = helper.getLong("remote_id");
		c.name = helper.getString("name");
		c.type = helper.getInt("type");
		return c;
	}

	public String getname() {
		return name;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}
}
