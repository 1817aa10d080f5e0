/*
 * Stand-in for the Sina Weibo SDK 3.x (com.sina.weibo.sdk): Weibo's answer to a share request.
 */
package com.sina.weibo.sdk.api.share;

public class SendMessageToWeiboResponse extends BaseResponse {
}
