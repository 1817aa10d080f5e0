/*
 * Drives one order payment through Alipay or WeChat Pay and reports its progress to an
 * OnPayListener. payAli and payWx first ask the backend to create a trade for the order's trade
 * number. The reply goes to the Alipay PayTask on a worker thread, or to the app-wide WxUtils,
 * whose result comes back through the AuthlizeListener registered in the constructor. Results end
 * in paySuccess or payFail, which clear the paying flag, show a toast and notify the listener.
 * release must be called to cancel queued requests and unregister that listener.
 */
package com.calnovia.bdcard.home.mine;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.pridetra.libumengshare.AuthlizeListener;
import cn.pridetra.libumengshare.Constants;

import com.alipay.sdk.app.PayTask;
import com.calnovia.baseres.utils.L;
import com.calnovia.baseres.utils.ToastUtil;
import com.calnovia.bdcard.application.IApplication;
import com.calnovia.bdcard.bean.Order;
import com.calnovia.bdcard.bean.OrderAlipay;
import com.calnovia.bdcard.bean.OrderWxPay;
import com.calnovia.bdcard.net.BoardMakeService;
import com.calnovia.bdcard.net.NetErrorHandler;
import com.calnovia.bdcard.pay.ConfirmOrderActivity;
import com.calnovia.net.Api;
import com.calnovia.net.ApiCall;
import com.calnovia.net.ApiCallBack;

import java.util.Map;

public class OrderPayHandler {
    /**
     * The Activity is used both to build the Alipay PayTask and to post its result back to the UI
     * thread.
     */
    private Activity mContext;
    private ApiCall apiCall;
    /**
     * Holds the order from the latest payAli or payWx call, and every listener callback receives
     * it; starting a new payment replaces it.
     */
    private Order order;
    /**
     * True from payStart until paySuccess or payFail runs; isPaying exposes it.
     */
    private boolean paying;
    private OnPayListener mOnPayListener;

    OrderPayHandler(Activity activity, OnPayListener onPayListener) {
        mContext = activity;
        apiCall = new ApiCall(activity);
        // Registering with the shared WxUtils is what lets WeChat payment results reach this
        // handler; it stays registered until release.
        IApplication.getInstance().getWxUtils().addAuthlizeListener(mAuthlizeListener);
        mOnPayListener = onPayListener;
    }

    public boolean isPaying() {
        return paying;
    }

    /**
     * Without this, queued calls can still complete, and the shared WxUtils keeps a reference to
     * this handler and its Activity.
     */
    public void release() {
        apiCall.release();
        IApplication.getInstance().getWxUtils().removeAuthlizeListener(mAuthlizeListener);
    }

    private final AuthlizeListener mAuthlizeListener = new AuthlizeListener() {
        @Override
        public void onSuccess(Constants.PLANT_TYPES get_type, Constants.SHARE_TYPES share_type, String msg) {
            // Only PAY results are acted on; other share types reported by the same WxUtils are
            // ignored.
            if (Constants.SHARE_TYPES.PAY == share_type) {
                L.e("getWxUtils:" + get_type + " msg:" + msg + " type:" + share_type);
                paySuccess();
            }
        }

        @Override
        public void onFail(Constants.PLANT_TYPES get_type, Constants.SHARE_TYPES share_type, int iRet, String msg) {
            if (Constants.SHARE_TYPES.PAY == share_type) {
                L.e("getWxUtils:" + get_type + " msg:" + msg);
                // Passing neither a throwable nor a status sends payFail to its generic failure
                // branch.
                payFail(null, null);
            }
        }
    };

    public void payAli(Order order) {
        this.order = order;
        payStart();
        // The backend creates an Alipay trade for the order's trade number, and the order string
        // in its reply is what doAlipay hands to the SDK.
        apiCall.enqueue(Api.getService(BoardMakeService.class).createTradeAli(order.getTradeNo()), new ApiCallBack<OrderAlipay>() {
            @Override
            public void onSuccess(@NonNull OrderAlipay orderAlipay) {
                // A server_status other than 200 counts as a failure even though the HTTP call
                // itself succeeded.
                if (orderAlipay.getServer_status() == 200) {
                    doAlipay(orderAlipay.getOrderStr());
                } else {
                    payFail(null, null);
                }
            }

            @Override
            public void onFailure(@Nullable Throwable throwable) {
                payFail(throwable, null);
            }
        });
    }

    public void payWx(Order order) {
        this.order = order;
        payStart();
        apiCall.enqueue(Api.getService(BoardMakeService.class).createTradeWx(order.getTradeNo()), new ApiCallBack<OrderWxPay>() {
            @Override
            public void onSuccess(@NonNull OrderWxPay orderWxPay) {
                if (orderWxPay.getServer_status() == 200) {
                    // The WeChat payment starts from the JSON form of the reply, and its outcome
                    // arrives later through mAuthlizeListener rather than here.
                    IApplication.getInstance().getWxUtils().pay(orderWxPay.toJson());
                } else {
                    payFail(null, null);
                }
            }

            @Override
            public void onFailure(@Nullable Throwable throwable) {
                payFail(throwable, null);
            }
        });

    }

    private void doAlipay(final String orderStr) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. The returned map is
        // wrapped in ConfirmOrderActivity.PayResult to read resultStatus.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mContext);
                Map<String, String> map = alipay.payV2(orderStr, true);
                ConfirmOrderActivity.PayResult payResult = new ConfirmOrderActivity.PayResult(map);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                L.e("dev-->doAliPay:resultInfo:" + resultInfo + " resultStatus:" + resultStatus);
                // TextUtils.equals accepts a null status, which lands in the else branch. payFail
                // then sees an empty status and shows the generic failure toast.
                if (TextUtils.equals(resultStatus, "9000")) {
                    // Posting back to the UI thread is needed because this code runs on payThread,
                    // while the toasts and listener callbacks belong on the main thread.
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            paySuccess();
                        }
                    });
                }else {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            payFail(null, resultStatus);
                        }
                    });
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void payStart() {
        // The listener runs before paying is set, so isPaying() still returns false inside
        // onPayStart.
        mOnPayListener.onPayStart(order);
        paying = true;
    }

    /**
     * Picks the message by failure source. A throwable gets NetErrorHandler's toast, a non-empty
     * Alipay status gets a status-specific toast, and anything else gets the generic failure
     * toast. onPayFailed is called in all three branches.
     */
    private void payFail(@Nullable Throwable throwable, @Nullable String resultStatus) {
        paying = false;
        if (throwable != null) {
            NetErrorHandler.handleNetError(throwable);
            mOnPayListener.onPayFailed(order);
        } else if (!TextUtils.isEmpty(resultStatus)) {
            final int status;
            // Works in two steps. For example, "6001" maps to status 1, and status 1 selects its
            // own toast. Any code outside the four listed maps to -1 and the generic failure
            // toast.
            switch (resultStatus) {
                case "8000":
                    status = 0;
                    break;
                case "6001":
                    status = 1;
                    break;
                case "6002":
                    status = 2;
                    break;
                case "5000":
                    status = 3;
                    break;
                default:
                    status = -1;
                    break;
            }
            switch (status) {
                case 0:
                    showToast("支付结果确认中");
                    break;
                case 1:
                    showToast("支付取消");
                    break;
                case 2:
                    showToast("网络异常");
                    break;
                case 3:
                    showToast("重复请求");
                    break;
                default:
                    showToast("支付失败");
                    break;
            }
            mOnPayListener.onPayFailed(order);
        } else {
            showToast("支付失败");
            mOnPayListener.onPayFailed(order);
        }
    }

    /**
     * Mirrors payFail: it clears paying first, so isPaying() is false inside onPaySuccess.
     */
    private void paySuccess() {
        paying = false;
        showToast("支付成功");
        mOnPayListener.onPaySuccess(order);
    }

    private void showToast(String msg) {
        ToastUtil.showToastShort(msg);
    }

    /**
     * onPayStart fires when a payment begins, and onPaySuccess or onPayFailed fires when a result
     * arrives. All three receive the order from the latest pay call.
     */
    public interface OnPayListener {
        void onPayStart(Order order);

        void onPaySuccess(Order order);

        void onPayFailed(Order order);
    }
}
