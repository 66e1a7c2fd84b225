/*
 * Reports an authorize check: authorised, ask the user, or failure with code.
 */
package com.dalrevex.sdk.callback;

public interface CheckAuthorizeCallBack {
    void checkAuthorizeSuccess();

    void showAuthorizeDialog();

    void checkAuthorizeFail(int code, Exception e);
}
