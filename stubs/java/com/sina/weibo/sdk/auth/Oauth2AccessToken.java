/*
 * Stand-in for the Sina Weibo SDK 3.x (com.sina.weibo.sdk): the token a Weibo sign-in gives.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    public static final String KEY_UID = "uid";
    public static final String KEY_ACCESS_TOKEN = "access_token";
    /** Lifetime in seconds, as a string. */
    public static final String KEY_EXPIRES_IN = "expires_in";
    public static final String KEY_REFRESH_TOKEN = "refresh_token";
    public static final String KEY_PHONE_NUM = "phone_num";

    private String uid = "";
    private String token = "";
    private String refreshToken = "";
    private String phoneNum = "";
    /** Expiry time in milliseconds since the epoch; 0 when unknown. */
    private long expiresTime;

    public Oauth2AccessToken() {
    }

    /** Reads a sign-in answer; a null Bundle gives an empty (invalid) token. */
    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        if (bundle != null) {
            token.setUid(bundle.getString(KEY_UID));
            token.setToken(bundle.getString(KEY_ACCESS_TOKEN));
            token.setRefreshToken(bundle.getString(KEY_REFRESH_TOKEN));
            token.phoneNum = nonNull(bundle.getString(KEY_PHONE_NUM));
            String expiresIn = bundle.getString(KEY_EXPIRES_IN);
            if (!TextUtils.isEmpty(expiresIn) && TextUtils.isDigitsOnly(expiresIn)) {
                token.setExpiresTime(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L);
            }
        }
        return token;
    }

    /** True when there is a token that has not expired. */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && (expiresTime == 0 || System.currentTimeMillis() < expiresTime);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = nonNull(uid);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = nonNull(token);
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = nonNull(refreshToken);
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
