/*
 * Describes a local file by name, formatted size, modification time and path.
 */
package com.ralsarex.mobile72.qh.data;

public interface LocalResource {
    String getName();

    String getFileSize();

    String getModifyTime();

    /**
     * 本地文件路径
     */
    String getFilePath();
}
