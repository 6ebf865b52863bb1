/*
 * Shared zero-length String and Object arrays, for passing or returning empty arrays without
 * allocating new ones.
 */
package com.ralsarex.mobile72.qh.utils;

public interface EmptyInstance {

    String[] EMPTY_STRINGS = new String[0];

    Object[] EMPTY_ARRAY = new Object[0];

}
