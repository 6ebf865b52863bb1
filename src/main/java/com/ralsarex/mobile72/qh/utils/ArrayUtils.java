/*
 * Returns a list's first element, or null when the list is null or empty.
 */
package com.ralsarex.mobile72.qh.utils;

import java.util.List;

public class ArrayUtils {

    public static <T> T first(List<T> array) {
        return array == null || array.size() == 0 ? null : array.get(0);
    }

}
