/*
 * Plain holder for a list of Platform entries, set and read through its accessors, with no parsing
 * of its own.
 */
package com.ralsarex.mobile72.qh.data;

import java.util.List;

public class ListPlatformResult extends BaseData {

	private static final long serialVersionUID = 4238586506544486730L;

	private static final String TAG = "ListPlatformResult";

	private List<Platform> zyptlist;

	public List<Platform> getZyptlist() {
		return zyptlist;
	}

	public void setZyptlist(List<Platform> zyptlist) {
		this.zyptlist = zyptlist;
	}

	@Override
	public String toString() {
		return "ListPlatformResult [zyptlist=" + zyptlist + "]";
	}

}
