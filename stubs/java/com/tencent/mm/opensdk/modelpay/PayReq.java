/*
 * Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): a payment request built from the trade
 * the server created. WeChat pay is billing: the stand-in never pays (see openapi.WXAPIFactory).
 */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    static final int TYPE = 5;

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;

    @Override
    public int getType() {
        return TYPE;
    }
}
