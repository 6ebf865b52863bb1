/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package com.ralsarex.mobile72.qh.skin;

public interface SkinListener {
}
