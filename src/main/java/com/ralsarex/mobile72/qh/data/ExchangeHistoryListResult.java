package com.ralsarex.mobile72.qh.data;

import java.util.List;

/**
 * Gson reply of "getgiftdetail": the user's exchange history.
 */
public class ExchangeHistoryListResult extends BaseData {

	private static final long serialVersionUID = 1L;

	private List<GiftDetail> giftList;

	public List<GiftDetail> getGiftList() {
		return giftList;
	}
}
