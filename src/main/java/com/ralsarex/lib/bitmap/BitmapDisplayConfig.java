package com.ralsarex.lib.bitmap;

/**
 * How a loaded bitmap is shown; handed to {@link com.ralsarex.lib.bitmap.callback.BitmapLoadCallBack}.
 */
public class BitmapDisplayConfig {
}
