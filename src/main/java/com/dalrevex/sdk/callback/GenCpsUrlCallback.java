/*
 * Reports whether making a CPS link succeeded, or its error code and message.
 */
package com.dalrevex.sdk.callback;

public interface GenCpsUrlCallback {
    void onSuccess();

    void onFailed(String errorCode, String errorMsg);
}
