/*
 * Stand-in for the Sina Weibo SDK 3.x (com.sina.weibo.sdk): sign-in through the Weibo app.
 *
 * authorize() opens the Weibo app's sign-in screen for a result (request code 32973; here the
 * stand-in screen WeiboSsoActivity). The host activity passes its onActivityResult on to
 * authorizeCallBack, which answers through the WeiboAuthListener given to authorize().
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    /** Request code of the sign-in screen. */
    static final int REQUEST_CODE_SSO_AUTH = 32973;

    private final Activity activity;
    private final AuthInfo authInfo;
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        this.listener = listener;
        Intent intent = new Intent(activity, WeiboSsoActivity.class);
        intent.putExtra(WeiboSsoActivity.EXTRA_APP_KEY, authInfo.getAppKey());
        intent.putExtra(WeiboSsoActivity.EXTRA_REDIRECT_URL, authInfo.getRedirectUrl());
        intent.putExtra(WeiboSsoActivity.EXTRA_SCOPE, authInfo.getScope());
        activity.startActivityForResult(intent, REQUEST_CODE_SSO_AUTH);
    }

    /**
     * Answers the listener of the last authorize() call: RESULT_OK with the token extras gives
     * onComplete, an "error" extra or a missing answer gives onWeiboException, anything else
     * onCancel. Other request codes are ignored.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH || listener == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.onCancel();
            return;
        }
        Bundle extras = data == null ? null : data.getExtras();
        if (extras == null) {
            listener.onWeiboException(new WeiboException("微博授权没有返回结果"));
            return;
        }
        String error = extras.getString(WeiboSsoActivity.EXTRA_ERROR);
        if (error != null) {
            listener.onWeiboException(new WeiboException(error));
            return;
        }
        listener.onComplete(extras);
    }
}
