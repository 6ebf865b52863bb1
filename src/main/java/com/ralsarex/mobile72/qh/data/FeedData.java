/*
 * Three public string fields for one traffic entry: Wi-Fi amount, date and mobile amount. Each
 * starts as an empty string rather than null.
 */
package com.ralsarex.mobile72.qh.data;

public class FeedData {

    private static final long serialVersionUID = -5139694244945280830L;

    
        public String Wifidata = "";// wifi流量"wifidata"
        public String Date = "";// 时间"date"
        public String Mobiledata = "";// 手机流量"mobiledata"


}
