/*
 * Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): creates the IWXAPI handle.
 *
 * The WeChat app is a device that cannot run here, so the handle answers the way WeChat does: it
 * starts the app's own entry activity (<package>.wxapi.WXEntryActivity, or
 * <package>.wxapi.WXPayEntryActivity for a payment) with an Intent that holds the answer, and the
 * entry activity passes that Intent to handleIntent, which turns it back into a BaseResp:
 * - SendAuth.Req (sign-in): ERR_OK with a fresh random one-time code and the request's state;
 * - SendMessageToWX.Req (share) and WXLaunchMiniProgram.Req (mini program): ERR_OK;
 * - PayReq (billing): never paid, always ERR_USER_CANCEL.
 */
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.math.BigInteger;
import java.security.SecureRandom;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInWXAPI(context, appId);
    }

    private static final class StandInWXAPI implements IWXAPI {
        private static final String TAG = "WXAPI";
        /** Intent extra holding the command number of the answer; its presence marks an answer. */
        private static final String KEY_RESP_TYPE = "_wxresp_type";

        private final Context context;
        private String appId;
        private final SecureRandom random = new SecureRandom();

        StandInWXAPI(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null) {
                return false;
            }
            BaseResp resp;
            String entry = ".wxapi.WXEntryActivity";
            if (req instanceof SendAuth.Req) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.errCode = BaseResp.ErrCode.ERR_OK;
                auth.code = new BigInteger(128, random).toString(16);
                auth.state = ((SendAuth.Req) req).state;
                resp = auth;
            } else if (req instanceof SendMessageToWX.Req) {
                resp = new SendMessageToWX.Resp();
                resp.errCode = BaseResp.ErrCode.ERR_OK;
            } else if (req instanceof WXLaunchMiniProgram.Req) {
                resp = new WXLaunchMiniProgram.Resp();
                resp.errCode = BaseResp.ErrCode.ERR_OK;
            } else if (req instanceof PayReq) {
                // Billing: the stand-in never pays.
                PayResp pay = new PayResp();
                pay.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                pay.prepayId = ((PayReq) req).prepayId;
                resp = pay;
                entry = ".wxapi.WXPayEntryActivity";
            } else {
                Log.w(TAG, "request type not handled: " + req.getType());
                return false;
            }
            resp.transaction = req.transaction;
            resp.openId = req.openId;

            Bundle extras = new Bundle();
            resp.toBundle(extras);
            extras.putInt(KEY_RESP_TYPE, resp.getType());
            String packageName = context.getPackageName();
            Intent intent = new Intent();
            intent.setClassName(packageName, packageName + entry);
            intent.putExtras(extras);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "no entry activity " + packageName + entry + " for app " + appId, e);
                return false;
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(KEY_RESP_TYPE)) {
                return false;
            }
            Bundle extras = intent.getExtras();
            BaseResp resp;
            switch (extras.getInt(KEY_RESP_TYPE)) {
                case 1:
                    resp = new SendAuth.Resp();
                    break;
                case 2:
                    resp = new SendMessageToWX.Resp();
                    break;
                case 5:
                    resp = new PayResp();
                    break;
                case 19:
                    resp = new WXLaunchMiniProgram.Resp();
                    break;
                default:
                    return false;
            }
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        }
    }
}
