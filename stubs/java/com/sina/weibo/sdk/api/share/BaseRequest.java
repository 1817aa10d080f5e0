/*
 * Stand-in for the Sina Weibo SDK 3.x (com.sina.weibo.sdk): the common part of a request to Weibo.
 */
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    /** The caller's own id for the request; Weibo copies it into the response. */
    public String transaction;
}
