/*
 * Plain data holder describing one attachment by numeric id, type string and URL.
 */
package com.ralsarex.mobile72.qh.data.clazzwork;

import com.ralsarex.mobile72.qh.data.BaseData;

public class Attachment extends BaseData {

    private static final long serialVersionUID = -3837464789944518421L;
    public long id;
    public String type;
    public String url;
}
