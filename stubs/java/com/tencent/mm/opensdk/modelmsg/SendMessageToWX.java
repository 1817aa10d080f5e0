/*
 * Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): sending a message to a chat, to Moments
 * or to the favorites, and the answer to it.
 */
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendMessageToWX {
    static final int TYPE = 2;

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        /** 发送到聊天界面 */
        public static final int WXSceneSession = 0;
        /** 发送到朋友圈 */
        public static final int WXSceneTimeline = 1;
        /** 添加到微信收藏 */
        public static final int WXSceneFavorite = 2;

        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public static class Resp extends BaseResp {
        @Override
        public int getType() {
            return TYPE;
        }
    }
}
