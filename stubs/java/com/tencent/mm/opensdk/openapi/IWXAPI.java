/*
 * Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): the app's handle on WeChat. Only the
 * members the app's code uses.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    /** Registers the app id with WeChat; true when done. */
    boolean registerApp(String appId);

    /**
     * Hands a request to WeChat. True means WeChat took it; the answer arrives later at the app's
     * entry activity, which passes its Intent to handleIntent.
     */
    boolean sendReq(BaseReq req);

    /**
     * Reads WeChat's answer out of an Intent that reached the entry activity and gives it to the
     * handler. False (and no call) when the Intent carries no answer from WeChat.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
