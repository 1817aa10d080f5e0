/*
 * Stand-in for the Sina Weibo SDK 3.x (com.sina.weibo.sdk): a web page as message content.
 */
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
}
