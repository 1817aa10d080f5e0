/*
 * Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): the common part of every answer WeChat
 * gives. The answer travels to the app's entry activity as Intent extras: toBundle writes them,
 * fromBundle reads them back (see openapi.WXAPIFactory).
 */
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

    /** Result codes WeChat answers with. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    private static final String KEY_ERR_CODE = "_wxresp_errcode";
    private static final String KEY_ERR_STR = "_wxresp_errstr";
    private static final String KEY_TRANSACTION = "_wxresp_transaction";
    private static final String KEY_OPEN_ID = "_wxresp_openid";

    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    /** The command number of the request this answers (see BaseReq.getType()). */
    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_ERR_CODE, errCode);
        bundle.putString(KEY_ERR_STR, errStr);
        bundle.putString(KEY_TRANSACTION, transaction);
        bundle.putString(KEY_OPEN_ID, openId);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(KEY_ERR_CODE);
        errStr = bundle.getString(KEY_ERR_STR);
        transaction = bundle.getString(KEY_TRANSACTION);
        openId = bundle.getString(KEY_OPEN_ID);
    }
}
