/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.ralsarex.mobile72.qh.data;

public class ProgressData {

}
