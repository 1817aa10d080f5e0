/*
 * Stand-in for the Sina Weibo SDK 3.x (com.sina.weibo.sdk): creates the IWeiboShareAPI handle.
 *
 * The Weibo app is a device that cannot run here, so the handle answers the way Weibo does after
 * the user posts: it starts the app's own activity for action
 * com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY (the app's SinaEntryActivity) with an Intent
 * holding the answer, errCode 0 (shared), and that activity hands the Intent to
 * handleWeiboResponse.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class WeiboShareSDK {

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new StandInWeiboShareAPI(context, appKey);
    }

    private static final class StandInWeiboShareAPI implements IWeiboShareAPI {
        private static final String TAG = "WeiboShareAPI";
        private static final String ACTION_SDK_REQ_ACTIVITY = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
        /** Intent extra holding the answer's errCode; its presence marks an answer from Weibo. */
        private static final String KEY_ERR_CODE = "_weiboresp_errcode";
        private static final String KEY_ERR_MSG = "_weiboresp_errmsg";
        private static final String KEY_TRANSACTION = "_weiboresp_transaction";

        private final String appKey;

        StandInWeiboShareAPI(Context context, String appKey) {
            this.appKey = appKey;
        }

        @Override
        public boolean registerApp() {
            return true;
        }

        @Override
        public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token,
                                   WeiboAuthListener listener) {
            if (activity == null || request == null) {
                return false;
            }
            Intent intent = new Intent(ACTION_SDK_REQ_ACTIVITY);
            intent.setPackage(activity.getPackageName());
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            ResolveInfo target = activity.getPackageManager().resolveActivity(intent, 0);
            if (target != null && target.activityInfo != null) {
                ActivityInfo info = target.activityInfo;
                intent.setComponent(new ComponentName(info.packageName, info.name));
            }
            intent.putExtra(KEY_ERR_CODE, 0);
            intent.putExtra(KEY_ERR_MSG, "");
            intent.putExtra(KEY_TRANSACTION, request.transaction);
            try {
                activity.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "no activity for " + ACTION_SDK_REQ_ACTIVITY + " (app key " + appKey + ")", e);
                return false;
            }
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || handler == null || !intent.hasExtra(KEY_ERR_CODE)) {
                return false;
            }
            SendMessageToWeiboResponse response = new SendMessageToWeiboResponse();
            response.errCode = intent.getIntExtra(KEY_ERR_CODE, 2);
            response.errMsg = intent.getStringExtra(KEY_ERR_MSG);
            response.transaction = intent.getStringExtra(KEY_TRANSACTION);
            handler.onResponse(response);
            return true;
        }
    }
}
