/*
 * Stand-in for the Sina Weibo SDK 3.x (com.sina.weibo.sdk): a Weibo message of text, image and a
 * media object (e.g. a web page), each optional.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
