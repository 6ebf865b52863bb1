/*
 * Lets callers read the chosen file's path, or null when nothing is chosen.
 */
package com.ralsarex.mobile72.qh.data.adapter;

public interface SelectableFileList {
    public String getSelectedFilePath();
}
