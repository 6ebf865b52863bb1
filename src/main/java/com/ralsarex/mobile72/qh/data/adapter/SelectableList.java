/*
 * Lets callers tell a list which row is currently chosen.
 */
package com.ralsarex.mobile72.qh.data.adapter;

public interface SelectableList {
    public void setCurrentSelectedPositiong(int position);
}
