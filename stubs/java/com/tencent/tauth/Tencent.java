/*
 * Stand-in for the QQ (Tencent open platform) SDK: the app's handle on QQ.
 *
 * login, shareToQQ and shareToQzone open QQ's screen for a result (request codes in
 * com.tencent.connect.common.Constants; here the stand-in screen AssistActivity, since the QQ app
 * is a device that cannot run here). The host activity passes its onActivityResult on to
 * onActivityResultData, which answers the given IUiListener.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.common.AssistActivity;
import com.tencent.connect.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Opens QQ's sign-in screen; the answer comes through onActivityResultData. */
    public int login(Activity activity, String scope, IUiListener listener) {
        Intent intent = request(activity, AssistActivity.ACTION_LOGIN, null);
        intent.putExtra(AssistActivity.EXTRA_SCOPE, scope);
        activity.startActivityForResult(intent, Constants.REQUEST_LOGIN);
        return 0;
    }

    /** Opens QQ's share screen (a chat); the answer comes through onActivityResultData. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        activity.startActivityForResult(request(activity, AssistActivity.ACTION_SHARE_TO_QQ, params),
                Constants.REQUEST_QQ_SHARE);
    }

    /** Opens QQ's share screen for QZone; the answer comes through onActivityResultData. */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        activity.startActivityForResult(request(activity, AssistActivity.ACTION_SHARE_TO_QZONE, params),
                Constants.REQUEST_QZONE_SHARE);
    }

    private Intent request(Activity activity, String action, Bundle params) {
        Intent intent = new Intent(activity, AssistActivity.class);
        intent.putExtra(AssistActivity.EXTRA_ACTION, action);
        intent.putExtra(AssistActivity.EXTRA_APP_ID, appId);
        if (params != null) {
            intent.putExtra(AssistActivity.EXTRA_PARAMS, params);
        }
        return intent;
    }

    /**
     * Turns the result of a QQ screen into a call on the listener: RESULT_OK with ret 0 gives
     * onComplete(JSONObject), another ret or an unreadable answer gives onError, anything but
     * RESULT_OK gives onCancel. Returns false for request codes that are not QQ's.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != Constants.REQUEST_LOGIN && requestCode != Constants.REQUEST_QQ_SHARE
                && requestCode != Constants.REQUEST_QZONE_SHARE) {
            return false;
        }
        if (listener == null) {
            return true;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.onCancel();
            return true;
        }
        String response = data == null ? null : data.getStringExtra(AssistActivity.EXTRA_RESPONSE);
        if (response == null) {
            listener.onError(new UiError(-6, "QQ没有返回结果", null));
            return true;
        }
        try {
            JSONObject json = new JSONObject(response);
            int ret = json.optInt("ret", -1);
            if (ret == 0) {
                listener.onComplete(json);
            } else {
                listener.onError(new UiError(ret, json.optString("msg"), response));
            }
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "QQ返回结果无法解析", response));
        }
        return true;
    }
}
