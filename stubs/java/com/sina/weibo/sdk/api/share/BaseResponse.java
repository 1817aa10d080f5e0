/*
 * Stand-in for the Sina Weibo SDK 3.x (com.sina.weibo.sdk): Weibo's answer to a request.
 */
package com.sina.weibo.sdk.api.share;

public abstract class BaseResponse {
    /** 0 shared, 1 cancelled, 2 failed. */
    public int errCode;
    public String errMsg;
    public String transaction;
}
