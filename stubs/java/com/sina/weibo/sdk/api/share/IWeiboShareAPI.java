/*
 * Stand-in for the Sina Weibo SDK 3.x (com.sina.weibo.sdk): the app's handle on Weibo sharing.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public interface IWeiboShareAPI {

    /** Registers the app with Weibo; true when done. */
    boolean registerApp();

    /**
     * Opens Weibo's share screen. True means Weibo took the request; the answer arrives later at
     * the app's activity for action com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY, which passes
     * its Intent to handleWeiboResponse. The listener receives a sign-in Weibo asks for on the way.
     */
    boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token,
                        WeiboAuthListener listener);

    /**
     * Reads Weibo's answer out of an Intent and gives it to the handler. False (and no call) when
     * the Intent carries no answer from Weibo.
     */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
