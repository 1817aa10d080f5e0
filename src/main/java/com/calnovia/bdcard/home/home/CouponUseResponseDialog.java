/*
 * Shows the outcome of redeeming a scanned coupon. handle splits the scanned text, asks the server
 * whether the coupon belongs to the current user, and only then records its use; each outcome
 * reaches setResult, which stores one RESULT_ code, shows the dialog if hidden and sets icon and
 * hint. Because a result can arrive before the views exist, initView applies any result already
 * stored. Dismissing releases the ApiCall that both requests go through.
 */
package com.calnovia.bdcard.home.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnovia.bdcard.R;
import com.calnovia.bdcard.application.IApplication;
import com.calnovia.bdcard.base.AppBaseDialog;
import com.calnovia.bdcard.bean.BaseObj;
import com.calnovia.bdcard.bean.BaseResponse;
import com.calnovia.bdcard.bean.CouponOwnJudge;
import com.calnovia.bdcard.net.HomeService;
import com.calnovia.bdcard.net.NetErrorHandler;
import com.calnovia.net.Api;
import com.calnovia.net.ApiCall;
import com.calnovia.net.ApiCallBack;

import retrofit2.Call;

public class CouponUseResponseDialog extends AppBaseDialog {
    /**
     * Means no outcome yet, so initView leaves the layout's default icon and hint.
     */
    private final static int UNSET = -1;
    /**
     * Process codes from the save request, mapped to RESULT_ values in saveUsingCoupon.
     */
    private final static String SAVE_SUCCESS = "00";
    private final static String SAVE_QR_USED = "02";
    private final static String SAVE_NO_REMAIN = "01";
    /**
     * Outcomes shown by updateUI; every one except RESULT_SUCCESS uses the failed icon.
     */
    private static final int RESULT_SUCCESS = 1;
    private static final int RESULT_NOT_MINE = 2;
    private static final int RESULT_FAILED = 3;
    private static final int RESULT_QR_USED = 4;
    private static final int RESULT_NO_REMAIN = 5;
    private ApiCall apiCall;

    private int result = UNSET;
    private ImageView icon;
    private TextView hint;

    CouponUseResponseDialog(Context context) {
        super(context);
        apiCall = new ApiCall(context);
    }

    @Override
    protected void initSetting() {
        // Touches outside do not close the dialog; the iKnow button calls dismiss.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_coupon_use_response;
    }

    @Override
    protected void initView() {
        icon = findViewById(R.id.icon);
        LinearLayout uiFix = findViewById(R.id.uiFix);
        hint = findViewById(R.id.hint);
        findViewById(R.id.iKnow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        if (getResources() != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) uiFix.getLayoutParams();
            // The top margin of uiFix is set to half of R.dimen.w100dp.
            lp.topMargin = getResources().getDimensionPixelSize(R.dimen.w100dp) / 2;
            uiFix.setLayoutParams(lp);
        }
        // Applies a result set by a network callback before the views were found.
        if (result != UNSET) {
            updateUI();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The ApiCall is released on every dismissal, including the iKnow button.
        apiCall.release();
    }

    public void handle(String name) {
        if (name != null) {
            String[] split = name
                                     .split("&");
            // Parts are read by position: the second is the discount coupon id and the third the
            // card id sent to isMyselfCoupon; text with any other part count does nothing.
            if (split.length == 3) {
                getValue(split[0]);
                String discountCouponId = getValue(split[1]);
                String cardId = getValue(split[2]);

                //验证优惠券所属用户是否是我
                Call<BaseObj<CouponOwnJudge>> call = Api.getService(HomeService.class).isMyselfCoupon(cardId, IApplication
                                                                                                                      .getInstance().getUId());
                apiCall.enqueue(call, new ApiCallBack<BaseObj<CouponOwnJudge>>() {
                    @Override
                    public void onSuccess(@NonNull BaseObj<CouponOwnJudge> baseObj) {
                        CouponOwnJudge data = baseObj.getData();
                        // The save request is made only when the check succeeds and the coupon is
                        // the user's; a failed check and a coupon that is not the user's each end
                        // in a visible result.
                        if (data != null && data.isSuccess()) {
                            if (data.isMyselfCoupon()) {
                                //我的优惠券，保存使用记录
                                saveUsingCoupon(IApplication.getInstance().getUId(), discountCouponId);
                            } else {
                                //不是我的优惠券
                                setResult(RESULT_NOT_MINE);
                            }
                        } else {
                            //判断失败
                            setResult(RESULT_FAILED);
                        }
                    }

                    @Override
                    public void onFailure(@Nullable Throwable throwable) {
                        //判断失败
                        setResult(RESULT_FAILED);
                        NetErrorHandler.handleNetError(throwable);
                    }
                });
            }
        }
    }


    /**
     * Records the coupon as used under the current uid; a missing data body counts as failed.
     */
    private void saveUsingCoupon(String uid, String discountCouponId) {
        Call<BaseObj<BaseResponse>> call = Api.getService(HomeService.class).saveUsingCoupon(uid, discountCouponId);
        apiCall.enqueue(call, new ApiCallBack<BaseObj<BaseResponse>>() {
            @Override
            public void onSuccess(@NonNull BaseObj<BaseResponse> baseObj) {
                BaseResponse data = baseObj.getData();
                if (data == null) {
                    setResult(RESULT_FAILED);//保存失败
                } else {
                    // Process codes are compared as strings: "00" success, "02" already used, "01"
                    // none left.
                    if (TextUtils.equals(data.getProcess(), SAVE_SUCCESS)) {
                        setResult(RESULT_SUCCESS);//保存 成功
                    } else if (TextUtils.equals(data.getProcess(), SAVE_QR_USED)) {
                        setResult(RESULT_QR_USED);//二维码已使用
                    } else if (TextUtils.equals(data.getProcess(), SAVE_NO_REMAIN)) {
                        setResult(RESULT_NO_REMAIN);//没有优惠券库存
                    }
                }
            }

            @Override
            public void onFailure(@Nullable Throwable throwable) {
                setResult(RESULT_FAILED);//保存失败
            }
        });
    }


    /**
     * Returns the text after the first "="; for "discountCouponId=42" the "=" is at index 16, so
     * the substring starts at 17 and gives "42". Without "=", indexOf gives -1, i becomes 0 and
     * the whole part is returned.
     */
    private static String getValue(String pair) {
        int i = pair.indexOf("=") + 1;
        int length = pair.length();
        return pair.substring(i, length);
    }

    /**
     * The newest result replaces any earlier one; the dialog is shown first so the user sees it
     * even if views are set later.
     */
    private void setResult(int result) {
        this.result = result;

        if (!isShowing()) {
            show();
        }

        // icon stays null until initView has found the views; initView then applies the stored
        // result.
        if (icon != null) {
            updateUI();
        }
    }

    private void updateUI() {
        switch (result) {
            case RESULT_SUCCESS:
                icon.setImageResource(R.mipmap.ic_coupon_success);
                hint.setText(R.string.qrCouponSuccess);
                break;
            case RESULT_NOT_MINE:
                icon.setImageResource(R.mipmap.ic_coupon_failed);
                hint.setText(R.string.qrCouponNotYours);
                break;
            case RESULT_FAILED:
                icon.setImageResource(R.mipmap.ic_coupon_failed);
                hint.setText(R.string.qrCouponFailed);
                break;
            case RESULT_QR_USED:
                icon.setImageResource(R.mipmap.ic_coupon_failed);
                hint.setText(R.string.qrCouponUsed);
                break;
            case RESULT_NO_REMAIN:
                icon.setImageResource(R.mipmap.ic_coupon_failed);
                hint.setText(R.string.qrCouponNoRemain);
                break;
        }
    }
}
