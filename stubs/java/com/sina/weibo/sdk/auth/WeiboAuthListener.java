/*
 * Stand-in for the Sina Weibo SDK 3.x (com.sina.weibo.sdk): receives the outcome of a sign-in.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

    /** Signed in: the Bundle holds uid, access_token, expires_in and refresh_token. */
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
