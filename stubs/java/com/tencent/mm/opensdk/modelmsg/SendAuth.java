/*
 * Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): the sign-in request and its answer.
 * WeChat answers a sign-in with a one-time code that the app exchanges for a token on the server.
 */
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {
    static final int TYPE = 1;

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        /** Echoed back unchanged in Resp.state, so the caller can match the answer. */
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public static class Resp extends BaseResp {
        private static final String KEY_CODE = "_wxapi_sendauth_resp_code";
        private static final String KEY_STATE = "_wxapi_sendauth_resp_state";

        /** The one-time authorization code. */
        public String code;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString(KEY_CODE, code);
            bundle.putString(KEY_STATE, state);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            code = bundle.getString(KEY_CODE);
            state = bundle.getString(KEY_STATE);
        }
    }
}
