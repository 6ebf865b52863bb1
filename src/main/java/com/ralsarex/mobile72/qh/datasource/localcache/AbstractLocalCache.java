/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.ralsarex.mobile72.qh.datasource.localcache;

public abstract class AbstractLocalCache{

}
