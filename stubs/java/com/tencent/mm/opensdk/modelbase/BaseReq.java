/*
 * Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): the common part of every request the
 * app hands to WeChat. Only the members the app's code uses.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    /** The caller's own id for the request; WeChat copies it into the response. */
    public String transaction;
    public String openId;

    /** The command number (1 sign-in, 2 send message, 4 show message, 5 pay, 19 launch mini program). */
    public abstract int getType();
}
