/*
 * Holds a local file's display data. Size and modification time are formatted once in the
 * constructor, so the getters only return stored strings, and the thumbnail path is set
 * separately.
 */
package com.ralsarex.mobile72.qh.data;

import com.ralsarex.mobile72.qh.utils.DateUtils;
import com.ralsarex.mobile72.qh.utils.FileUtil;

public class LocalThumbResource implements LocalResource, ThumbnailResource{
    private String thumbPath;
    private String name;
    private String fileSize;
    private String modifyTime;
    private String filePath;

    /**
     * Each formatting step has its own try, so a failure in one leaves only that field null and
     * stops neither the other step nor the constructor. For example, modifyTime 60 is formatted as
     * 60000.
     */
    public LocalThumbResource(String name, long fileSize, long modifyTime, String filePath) {
        this.name = name;
        try {
            this.fileSize = FileUtil.showNetDiskFileSize(fileSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // modifyTime 以秒为单位，转换为毫秒
            this.modifyTime =  DateUtils.getTimeStingByMinute(1000L * modifyTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.filePath = filePath;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getFileSize() {
        return this.fileSize;
    }

    @Override
    public String getModifyTime() {
        return this.modifyTime;
    }

    @Override
    public String getFilePath() {
        return this.filePath;
    }

    /**
     * Returns null until setThumbPath is called, since the constructor never sets it.
     */
    @Override
    public String getThumbPath() {
        return this.thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }
}
