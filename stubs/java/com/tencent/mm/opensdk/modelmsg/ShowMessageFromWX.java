/*
 * Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): the request WeChat sends when the user
 * opens one of the app's messages inside WeChat. The app only recognises it by its type; the
 * stand-in never sends it.
 */
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class ShowMessageFromWX {

    private ShowMessageFromWX() {
    }

    public static class Req extends BaseReq {
        public WXMediaMessage message;

        @Override
        public int getType() {
            return 4;
        }
    }
}
