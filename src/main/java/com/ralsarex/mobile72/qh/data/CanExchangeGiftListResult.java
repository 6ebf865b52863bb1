package com.ralsarex.mobile72.qh.data;

import java.util.List;

/**
 * Gson reply of "queryCanChange": the gifts that can be exchanged.
 */
public class CanExchangeGiftListResult extends BaseData {

	private static final long serialVersionUID = 1L;

	private List<ExchangeGift> giftlist;

	public List<ExchangeGift> getGiftlist() {
		return giftlist;
	}
}
