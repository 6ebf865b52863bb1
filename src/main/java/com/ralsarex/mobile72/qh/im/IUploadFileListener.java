package com.ralsarex.mobile72.qh.im;

import android.os.IInterface;

/**
 * Listener for chat file uploads, passed to IChatService.registerUploadListener (hand-written form of
 * an AIDL interface). The service calls nothing on it yet.
 */
public interface IUploadFileListener extends IInterface {
}
