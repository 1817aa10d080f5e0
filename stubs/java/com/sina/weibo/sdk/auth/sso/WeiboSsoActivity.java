/*
 * Stand-in for the Sina Weibo SDK 3.x (com.sina.weibo.sdk): the Weibo app's sign-in screen. The
 * Weibo app is a device that cannot run here, so this screen answers at once the way Weibo does
 * when the user agrees: RESULT_OK with uid, access_token, expires_in and refresh_token extras.
 * The uid is the Weibo account on this device (random once per install, then stable); the token
 * is new for every sign-in. No UI; it finishes in onCreate.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.math.BigInteger;
import java.security.SecureRandom;

public class WeiboSsoActivity extends Activity {
    static final String EXTRA_APP_KEY = "_weibo_sso_appkey";
    static final String EXTRA_REDIRECT_URL = "_weibo_sso_redirect_url";
    static final String EXTRA_SCOPE = "_weibo_sso_scope";
    static final String EXTRA_ERROR = "error";

    private static final String PREFS = "weibo_sdk_standin";
    private static final String PREF_UID = "uid";
    /** 30 days, in seconds. */
    private static final String EXPIRES_IN = "2592000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        if (TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_APP_KEY))) {
            // Weibo refuses an app that names no app key.
            result.putExtra(EXTRA_ERROR, "appkey is empty");
        } else {
            SecureRandom random = new SecureRandom();
            result.putExtra(Oauth2AccessToken.KEY_UID, deviceUid(random));
            result.putExtra(Oauth2AccessToken.KEY_ACCESS_TOKEN, new BigInteger(160, random).toString(16));
            result.putExtra(Oauth2AccessToken.KEY_EXPIRES_IN, EXPIRES_IN);
            result.putExtra(Oauth2AccessToken.KEY_REFRESH_TOKEN, new BigInteger(160, random).toString(16));
        }
        setResult(RESULT_OK, result);
        finish();
    }

    private String deviceUid(SecureRandom random) {
        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        String uid = prefs.getString(PREF_UID, null);
        if (uid == null) {
            // Ten digits, the first not zero.
            uid = String.valueOf(1000000000L + (long) (random.nextDouble() * 9000000000L));
            prefs.edit().putString(PREF_UID, uid).apply();
        }
        return uid;
    }
}
