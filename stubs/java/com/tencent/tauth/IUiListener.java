/*
 * Stand-in for the QQ (Tencent open platform) SDK: receives the outcome of a sign-in or a share.
 */
package com.tencent.tauth;

public interface IUiListener {

    /** Done: the response is a JSONObject (for a sign-in it holds openid and access_token). */
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
