/*
 * Groups a list of FeedData entries with a total and a remaining value, all public and the totals
 * kept as strings.
 */
package com.ralsarex.mobile72.qh.data;

import java.util.List;

public class FeedDateList {

    private static final long serialVersionUID = 6364983395123464561L;
    public final static int FmlNumTypeBase = 10;
    public List<FeedData> DataList;
    public String Sum;
    public String value;//	剩余流量
    
   

}
