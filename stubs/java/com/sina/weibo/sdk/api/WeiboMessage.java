/*
 * Stand-in for the Sina Weibo SDK 3.x (com.sina.weibo.sdk): a Weibo message with one content object.
 */
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public BaseMediaObject mediaObject;
}
