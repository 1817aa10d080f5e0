/*
 * Lists the user's coupons and handles the actions for each row: opening the issuing card's page,
 * using a coupon, or opening coupon history. Using a coupon means showing a QR code in a dialog.
 * If the coupon already has a QR URL, the dialog opens at once; otherwise the server is asked for
 * a code sized to a dimension resource, and the returned URL is stored on the coupon before the
 * dialog opens. The dialog and the ApiCall are each created on first need and then reused.
 * Dismissing the dialog reloads the list, and onDestroy releases the ApiCall and dismisses the
 * dialog.
 */
package com.calnovia.bdcard.home.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.baseres.utils.ToastUtil;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.application.IApplication;
import com.calnovia.bdcard.base.AppBaseActivity;
import com.calnovia.bdcard.bean.BaseObj;
import com.calnovia.bdcard.bean.CouponList;
import com.calnovia.bdcard.bean.CouponQRResponse;
import com.calnovia.bdcard.cards.activity.CompanyCardInfoActivity;
import com.calnovia.bdcard.net.HomeService;
import com.calnovia.bdcard.net.NetErrorHandler;
import com.calnovia.bdcard.views.LLoadingDialog;
import com.calnovia.bdcard.views.PTRRecyclerView;
import com.calnovia.net.Api;
import com.calnovia.net.ApiCall;
import com.calnovia.net.ApiCallBack;
import com.calnovia.net.ParamBuilder;

import retrofit2.Call;

public class MyCouponActivity extends AppBaseActivity {

    /**
     * Made once in showCouponUseDialog and reused for every later coupon.
     */
    private CouponUseDialog couponUseDialog;
    private MyCouponAdapter myCouponAdapter;
    /**
     * Stays null until the first coupon without a QR URL is used, so onDestroy checks it before
     * releasing.
     */
    private ApiCall apiCall;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_coupon);
        setAppBack();
        setAppTitleLeft("我的优惠券");
        PTRRecyclerView ptrRecyclerView = findViewById(R.id
                .ptrRecyclerView);
        myCouponAdapter = new MyCouponAdapter(this);
        ptrRecyclerView.setAdapterWithFirstLoad(myCouponAdapter);
        ptrRecyclerView.setOnPTRErrorCallback(new PTRRecyclerView.OnPTRErrorCallback() {
            @Override
            public View getErrorView(PTRRecyclerView.ErrorType errorType, ViewGroup parent,
                                     Context context) {
                View view;
                switch (errorType) {

                    case NoData:
                        // The empty view offers a link to past coupons, since an empty current
                        // list can still have history.
                        view = getLayoutInflater().inflate(R.layout.view_coupon_no_data,
                                parent, false);
                        view.findViewById(R.id.historyCoupon).setOnClickListener(new View
                                .OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openHistoryCoupon();
                            }
                        });
                        break;

                    default:
                        view = null;
                        break;
                }
                return view;
            }
        });
        myCouponAdapter.setFunction(new MyCouponAdapter.Function() {
            @Override
            public void intoStore(CouponList.Coupon coupon) {
                String cardId = coupon.getCardId();
                // Coupons with no card id ignore the tap rather than opening an empty card page.
                if (!TextUtils.isEmpty(cardId)) {
                    CompanyCardInfoActivity.start(MyCouponActivity.this, cardId);
                }
            }

            @Override
            public void useCoupon(CouponList.Coupon coupon) {
                userUseCoupon(coupon);
            }

            @Override
            public void historyCoupon(CouponList.Coupon coupon) {
                openHistoryCoupon();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (apiCall != null) {
            apiCall.release();
        }
        if (couponUseDialog != null) {
            couponUseDialog.dismiss();
        }
    }

    private void userUseCoupon(final CouponList.Coupon coupon) {
        // A stored QR URL skips the network call: the second time a coupon is used, its dialog
        // opens directly with the URL saved on the first success.
        if (!TextUtils.isEmpty(coupon.getQrCodeUrl())) {
            showCouponUseDialog(coupon);
        } else {
            if (apiCall == null) {
                // Loading dialogs for requests on this ApiCall come from LLoadingDialog.
                apiCall = new ApiCall(this, new ApiCall.LoadingDialogBuilder() {
                    @Override
                    public Dialog createLoadingDialog(Context context) {
                        return new LLoadingDialog(context);
                    }
                });
            }
            // A single pixel size is sent as both height and width, so the requested QR code is
            // square.
            int qrCodeSize = getResources().getDimensionPixelSize(R.dimen.w170dp);
            String uId = IApplication.getInstance().getUId();
            String discountCouponId = coupon.getDiscountCouponId();
            String otherdiscountCouponId = coupon.getOtherdiscountCouponId();
            // Keys are sent exactly as the server expects them, including "heigh".
            ParamBuilder builder = ParamBuilder.create()
                    .put("uid", uId)
                    .put("discountCouponId", discountCouponId)
                    .put("otherdiscountCouponId", otherdiscountCouponId)
                    .put("heigh", qrCodeSize)
                    .put("width", qrCodeSize);
            Call<BaseObj<CouponQRResponse>> call = Api.getService(HomeService.class)
                    .createCouponQR(builder.build());
            apiCall.enqueue(call, new ApiCallBack<BaseObj<CouponQRResponse>>() {
                @Override
                public void onSuccess(@NonNull BaseObj<CouponQRResponse> couponQRResponseBaseObj) {
                    CouponQRResponse data = couponQRResponseBaseObj.getData();
                    // There are three outcomes: no data is reported as a server null error, a
                    // failed generation shows a toast, and success stores the URL on the row's
                    // coupon object and opens the dialog.
                    if (data != null) {
                        if (data.isSuccess()) {
                            coupon.setQrCodeUrl(data.getQrCodeUrl());
                            showCouponUseDialog(coupon);
                        } else {
                            ToastUtil.showToastShort("生成二维码失败，请稍候重试");
                        }
                    } else {
                        NetErrorHandler.handleServiceNullError();
                    }
                }

                @Override
                public void onFailure(@Nullable Throwable throwable) {
                    NetErrorHandler.handleNetError(throwable);
                }
            });
        }
    }

    private void showCouponUseDialog(CouponList.Coupon coupon) {
        if (couponUseDialog == null) {
            couponUseDialog = new CouponUseDialog(this);
            // The listener is attached once, when the dialog is created, so reusing the dialog
            // never stacks listeners.
            couponUseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Reloading after dismissal refreshes coupon state once it has been used; the
                    // destroyed-activity check keeps a late dismissal from reloading a finished
                    // screen.
                    if (myCouponAdapter != null && !ParamChecker.isActivityDestroyed
                            (MyCouponActivity.this)) {
                        myCouponAdapter.reload();
                    }
                }
            });
        }
        couponUseDialog.show(coupon);
    }

    private void openHistoryCoupon() {
        MyHistoryCouponActivity.start(this);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, MyCouponActivity.class);
        context.startActivity(starter);
    }
}
