package com.calnovia.authorize;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Login against the project's authorisation server (the root in {@link AuthroizeConfig#getServerUrl()}):
 * SMS code, phone + code login, and login with a third-party platform's uid. Every request is a
 * form POST answered in JSON:
 * <pre>
 * POST /BdDirecting/authroize/sendSms      countryCode, phone
 *      -> {"server_status":200, "server_error":""}
 * POST /BdDirecting/authroize/phoneLogin   phone, code, countryCode
 *      -> {"server_status":200, "server_error":"", "uid":"...", "access_token":"..."}
 * POST /BdDirecting/authroize/uidLogin     authType ("qq"|"wx_gzh"|"xl"), uid, accessToken, appId, unionId
 *      -> {"server_status":200, "server_error":"", "uid":"...", "access_token":"..."}
 * </pre>
 * server_status may be a number or text; anything but 200 is a refusal, explained by server_error.
 * <p>
 * A successful login is kept in SharedPreferences "authroize" (keys "uid" and "access_token") and
 * in memory, before the callback runs. {@link #init(Context)} must be called once at start (it
 * loads a stored login). Callbacks run on the main thread.
 */
@SuppressWarnings("unused")
public class AuthroizeTool {

    public static final String PREFS_NAME = "authroize";
    public static final String KEY_UID = "uid";
    public static final String KEY_ACCESS_TOKEN = "access_token";

    public static final String PATH_SEND_SMS = "/BdDirecting/authroize/sendSms";
    public static final String PATH_PHONE_LOGIN = "/BdDirecting/authroize/phoneLogin";
    public static final String PATH_UID_LOGIN = "/BdDirecting/authroize/uidLogin";

    /**
     * Status handed to AuthroizeCallBack on success.
     */
    public static final String STATUS_SUCCESS = "200";
    /**
     * Status handed to AuthroizeCallBack when the server could not be reached or answered
     * something unreadable.
     */
    public static final String STATUS_NET_ERROR = "-1";

    private static final String TAG = "AuthroizeTool";
    private static final String MSG_NET_ERROR = "网络错误，请稍候重试";
    private static final String MSG_LOGIN_FAILED = "登录失败";
    private static final String MSG_SMS_FAILED = "获取验证码失败";

    private static final AuthroizeTool INSTANCE = new AuthroizeTool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    private Context context;
    private volatile String uid = "";
    private volatile String accessToken = "";

    private AuthroizeTool() {
    }

    public static AuthroizeTool getInstance() {
        return INSTANCE;
    }

    /**
     * Binds the tool to the application and loads the stored login, if any.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences preferences = getPreferences();
        uid = preferences.getString(KEY_UID, "");
        accessToken = preferences.getString(KEY_ACCESS_TOKEN, "");
    }

    /**
     * True when a uid and an access token are kept. Reads memory only.
     */
    public boolean checkUserLogin() {
        return !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(accessToken);
    }

    /**
     * The logged-in uid, "" when logged out.
     */
    @NonNull
    public String getUid() {
        return uid == null ? "" : uid;
    }

    /**
     * The access token of the login, "" when logged out.
     */
    @NonNull
    public String getAccessToken() {
        return accessToken == null ? "" : accessToken;
    }

    /**
     * Forgets the login, in memory and in SharedPreferences.
     */
    public void logout() {
        uid = "";
        accessToken = "";
        if (context != null) {
            getPreferences().edit().remove(KEY_UID).remove(KEY_ACCESS_TOKEN).commit();
        }
    }

    /**
     * Asks the server to send a login code to the phone.
     */
    public void sendSMS(String countryCode, String phone, final SendMSGCallBack callBack) {
        FormBody body = new FormBody.Builder()
                .add("countryCode", nonNull(countryCode))
                .add("phone", nonNull(phone))
                .build();
        post(PATH_SEND_SMS, body, new ResultHandler() {
            @Override
            public void onResult(String status, JSONObject json) {
                if (callBack == null) {
                    return;
                }
                if (STATUS_SUCCESS.equals(status)) {
                    callBack.onSendMsgSuccess();
                } else if (json == null) {
                    callBack.onSendMsgError(MSG_NET_ERROR);
                } else {
                    callBack.onSendMsgError(errorText(json, MSG_SMS_FAILED));
                }
            }
        });
    }

    /**
     * Logs in with the phone number and the SMS code.
     */
    public void authroizePhone(String phone, String code, String countryCode, AuthroizeCallBack callBack) {
        FormBody body = new FormBody.Builder()
                .add("phone", nonNull(phone))
                .add("code", nonNull(code))
                .add("countryCode", nonNull(countryCode))
                .build();
        post(PATH_PHONE_LOGIN, body, new LoginHandler(callBack));
    }

    /**
     * Logs in with a third-party platform's user id and token.
     *
     * @param authType "qq", "wx_gzh" (WeChat) or "xl" (Sina)
     */
    public void authroizeUid(String authType, String uid, String accessToken, String appId, String unionId,
                             AuthroizeCallBack callBack) {
        FormBody body = new FormBody.Builder()
                .add("authType", nonNull(authType))
                .add("uid", nonNull(uid))
                .add("accessToken", nonNull(accessToken))
                .add("appId", nonNull(appId))
                .add("unionId", nonNull(unionId))
                .build();
        post(PATH_UID_LOGIN, body, new LoginHandler(callBack));
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void saveLogin(String newUid, String newToken) {
        uid = newUid;
        accessToken = newToken;
        if (context != null) {
            getPreferences().edit().putString(KEY_UID, newUid).putString(KEY_ACCESS_TOKEN, newToken).commit();
        } else {
            ILog.e(TAG, "init(Context) was not called; the login is kept in memory only");
        }
    }

    /**
     * Posts the form and hands the answer's status and JSON to the handler on the main thread.
     * The JSON is null when the server could not be reached or answered no JSON object.
     */
    private void post(String path, FormBody body, final ResultHandler handler) {
        final String url = AuthroizeConfig.getServerUrl() + path;
        Request request;
        try {
            request = new Request.Builder().url(url).post(body).build();
        } catch (IllegalArgumentException e) {
            ILog.e(TAG, "bad server url " + url);
            deliver(handler, STATUS_NET_ERROR, null);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                ILog.e(TAG, url + " failed: " + e.getMessage());
                deliver(handler, STATUS_NET_ERROR, null);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                String text = null;
                try {
                    ResponseBody responseBody = response.body();
                    text = responseBody != null ? responseBody.string() : null;
                } catch (IOException e) {
                    ILog.e(TAG, url + " read failed: " + e.getMessage());
                } finally {
                    response.close();
                }
                ILog.i(TAG, url + " -> " + response.code() + " " + text);
                JSONObject json = null;
                if (text != null && text.trim().startsWith("{")) {
                    json = JsonTools.getJSONObject(text);
                }
                String status;
                if (json == null) {
                    status = STATUS_NET_ERROR;
                } else {
                    status = JsonTools.getString(json, "server_status");
                    if (TextUtils.isEmpty(status)) {
                        status = response.isSuccessful() ? STATUS_NET_ERROR : String.valueOf(response.code());
                    }
                }
                deliver(handler, status, json);
            }
        });
    }

    private void deliver(final ResultHandler handler, final String status, final JSONObject json) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onResult(status, json);
            }
        });
    }

    private static String errorText(JSONObject json, String fallback) {
        String error = JsonTools.getString(json, "server_error");
        return TextUtils.isEmpty(error) ? fallback : error;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    private interface ResultHandler {
        void onResult(String status, JSONObject json);
    }

    /**
     * Keeps a successful login, then answers. A "200" without uid or token counts as a failure.
     */
    private class LoginHandler implements ResultHandler {
        private final AuthroizeCallBack callBack;

        LoginHandler(AuthroizeCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onResult(String status, JSONObject json) {
            if (STATUS_SUCCESS.equals(status)) {
                String newUid = JsonTools.getString(json, "uid");
                String newToken = JsonTools.getString(json, "access_token");
                if (!TextUtils.isEmpty(newUid) && !TextUtils.isEmpty(newToken)) {
                    saveLogin(newUid, newToken);
                    if (callBack != null) {
                        callBack.onAuthroizeBack(STATUS_SUCCESS, errorText(json, ""), newToken, newUid);
                    }
                    return;
                }
                status = STATUS_NET_ERROR;
            }
            if (callBack != null) {
                String msg = json == null ? MSG_NET_ERROR : errorText(json, MSG_LOGIN_FAILED);
                callBack.onAuthroizeBack(status, msg, "", "");
            }
        }
    }

    public interface SendMSGCallBack {
        void onSendMsgSuccess();

        void onSendMsgError(String errMsg);
    }

    public interface AuthroizeCallBack {
        /**
         * @param status "200" on success, never null
         */
        void onAuthroizeBack(String status, String msg, String accessToken, String uid);
    }
}
