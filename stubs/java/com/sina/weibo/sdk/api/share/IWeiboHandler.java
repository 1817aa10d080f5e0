/*
 * Stand-in for the Sina Weibo SDK 3.x (com.sina.weibo.sdk): callbacks for what Weibo sends back.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    /** Receives Weibo's answer to a request the app sent. */
    interface Response {
        void onResponse(BaseResponse baseResp);
    }
}
