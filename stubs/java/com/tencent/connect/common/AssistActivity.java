/*
 * Stand-in for the QQ (Tencent open platform) SDK: the screen QQ shows for a sign-in or a share.
 * The QQ app is a device that cannot run here, so this screen answers at once the way QQ does when
 * the user agrees, with RESULT_OK and a JSON answer in String extra "key_response":
 * - sign-in: ret 0 with openid (the QQ account on this device: random once per install, then
 *   stable), a new access_token and expires_in;
 * - share (QQ or QZone): ret 0.
 * A request without an app id gets ret 100044 (QQ refuses an unknown app). No UI; it finishes in
 * onCreate.
 */
package com.tencent.connect.common;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.SecureRandom;

public class AssistActivity extends Activity {
    public static final String EXTRA_ACTION = "_qq_action";
    public static final String EXTRA_APP_ID = "_qq_appid";
    public static final String EXTRA_SCOPE = "_qq_scope";
    public static final String EXTRA_PARAMS = "_qq_params";
    public static final String EXTRA_RESPONSE = "key_response";
    public static final String ACTION_LOGIN = "login";
    public static final String ACTION_SHARE_TO_QQ = "shareToQQ";
    public static final String ACTION_SHARE_TO_QZONE = "shareToQzone";

    private static final String PREFS = "qq_sdk_standin";
    private static final String PREF_OPENID = "openid";
    /** 90 days, in seconds. */
    private static final String EXPIRES_IN = "7776000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject answer = new JSONObject();
        try {
            if (TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_APP_ID))) {
                answer.put("ret", 100044);
                answer.put("msg", "appid is empty");
            } else {
                answer.put("ret", 0);
                answer.put("msg", "");
                if (ACTION_LOGIN.equals(getIntent().getStringExtra(EXTRA_ACTION))) {
                    SecureRandom random = new SecureRandom();
                    answer.put("openid", deviceOpenId(random));
                    answer.put("access_token", new BigInteger(128, random).toString(16).toUpperCase());
                    answer.put("expires_in", EXPIRES_IN);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Intent result = new Intent();
        result.putExtra(EXTRA_RESPONSE, answer.toString());
        setResult(RESULT_OK, result);
        finish();
    }

    private String deviceOpenId(SecureRandom random) {
        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        String openId = prefs.getString(PREF_OPENID, null);
        if (openId == null) {
            // 32 upper-case hex digits.
            openId = String.format("%032X", new BigInteger(128, random));
            prefs.edit().putString(PREF_OPENID, openId).apply();
        }
        return openId;
    }
}
