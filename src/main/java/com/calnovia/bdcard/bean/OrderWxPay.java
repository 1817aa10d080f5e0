/*
 * Carries the WeChat pay request fields of an order and turns them into the JSONObject that
 * WxUtils.pay reads. toJson copies the seven fields under fixed key strings, so renaming a Java
 * field alone leaves the JSON unchanged, while changing a key string changes what the reader
 * finds.
 */
package com.calnovia.bdcard.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat trade of an order: the fields of a WeChat pay request, under the names WxUtils.pay
 * reads (note "timestamp" and "packagz").
 */
public class OrderWxPay extends CDResponse {
    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timestamp;
    private String packagz;
    private String sign;

    /**
     * The pay request as the JSON object WxUtils.pay takes; null fields are left out.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // org.json's put declares JSONException, which it throws for a null key or a non-finite
        // number; with fixed keys and only String values it is not expected here, and if it were
        // raised the trace is printed and the partly filled object is still returned.
        try {
            json.put("appId", appId);
            json.put("partnerId", partnerId);
            json.put("prepayId", prepayId);
            json.put("nonceStr", nonceStr);
            json.put("timestamp", timestamp);
            json.put("packagz", packagz);
            json.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPackagz() {
        return packagz;
    }

    public void setPackagz(String packagz) {
        this.packagz = packagz;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
