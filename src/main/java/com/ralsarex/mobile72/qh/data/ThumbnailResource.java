package com.ralsarex.mobile72.qh.data;

/**
 * Resource that can supply a thumbnail.
 *
 */
public interface ThumbnailResource {

    /**
     * Obtain a thumbnail for the resource.
     *
     * @return File path of thumbnail.
     */
    abstract public String getThumbPath();
}
