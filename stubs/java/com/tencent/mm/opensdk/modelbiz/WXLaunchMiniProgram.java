/*
 * Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): opening a mini program in WeChat, and
 * the answer WeChat gives when the user comes back.
 */
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class WXLaunchMiniProgram {
    static final int TYPE = 19;

    private WXLaunchMiniProgram() {
    }

    public static class Req extends BaseReq {
        /** 正式版 */
        public static final int MINIPTOGRAM_TYPE_RELEASE = 0;

        /** The mini program's original id. */
        public String userName;
        /** The page to open; null opens the home page. */
        public String path;
        public int miniprogramType;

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
