/*
 * Tallies items by bucket: a Folder pairs a bucket id and name with a counter. The counter starts
 * at 1 for the first item found, or at a given count, and each autoIncrement call adds one. size
 * returns the current counter.
 */
package com.ralsarex.mobile72.qh.data;

public class Folder {

    private long bucketId;
    private String bucketName;
    private int counter;

    public Folder(long bucketId, String bucketName) {
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        counter = 1;
    }

    public Folder(long bucketId, String bucketName,int counter) {
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        this.counter = counter;
    }

    public void autoIncrement() {
        counter++;
    }

    public long getBucketId() {
        return bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public int size() {
        return counter;
    }
}
