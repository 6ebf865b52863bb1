package com.ralsarex.mobile72.qh.data;

import java.util.List;

/**
 * Gson reply of "send_box_att": sent notices with attachments.
 */
public class SendBoxResult extends BaseData {

	private static final long serialVersionUID = 1L;

	private List<SendMsg> msglist;

	public List<SendMsg> getMsglist() {
		return msglist;
	}
}
