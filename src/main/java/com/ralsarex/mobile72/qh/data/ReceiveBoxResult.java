package com.ralsarex.mobile72.qh.data;

import java.util.List;

/**
 * Gson reply of "receive_box_att": received notices with attachments.
 */
public class ReceiveBoxResult extends BaseData {

	private static final long serialVersionUID = 1L;

	private List<ReceiveMsg> msglist;

	public List<ReceiveMsg> getMsglist() {
		return msglist;
	}
}
