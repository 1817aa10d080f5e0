/*
 * Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): receives what handleIntent read out of
 * an Intent from WeChat.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    /** A request WeChat sends to the app. */
    void onReq(BaseReq req);

    /** WeChat's answer to a request the app sent. */
    void onResp(BaseResp resp);
}
