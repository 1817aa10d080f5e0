/*
 * Android screen that shows a cart's items for checkout, collects the recipient and optional
 * invoice details, creates a trade on the server and then pays it through Alipay or WeChat.
 * initViews loads the cart through getZlbpBuyingList, and the commit button runs pay(), which
 * checks the invoice (checkBill) and recipient (checkStrings plus a phone check) before posting
 * the trade. The stored trade opens the channel dialog, and aliPay or wxPay fetch and cache a
 * per-channel order before handing off to the payment SDK. Every outcome ends in paySuccess or
 * payFail, and the doPaying flag keeps pay() from starting a second request while one is pending.
 */
package com.calnovia.bdcard.pay;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pridetra.libumengshare.AuthlizeListener;
import cn.pridetra.libumengshare.Constants;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.calnovia.baseres.activity.ActivityManager;
import com.calnovia.baseres.views.ShowOnBottomDialog;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.application.IApplication;
import com.calnovia.bdcard.base.AppBaseActivity;
import com.calnovia.bdcard.bean.ConfirmOrderInfo;
import com.calnovia.bdcard.bean.CreateZlbpTrade;
import com.calnovia.bdcard.bean.OrderAlipay;
import com.calnovia.bdcard.bean.OrderWxPay;
import com.calnovia.bdcard.cards.activity.CompanyCardInfoActivity;
import com.calnovia.bdcard.home.MainActivity;
import com.calnovia.bdcard.home.mine.MyCardActivity;
import com.calnovia.bdcard.home.mine.MyCollectActivity;
import com.calnovia.bdcard.home.mine.MyOrderActivity;
import com.calnovia.bdcard.home.mine.MyShoppingCartActivity;
import com.calnovia.bdcard.net.BoardMakeService;
import com.calnovia.bdcard.utils.LogUtils;
import com.calnovia.bdcard.utils.StringUtils;
import com.calnovia.net.Api;
import com.calnovia.net.ApiCall;
import com.calnovia.net.ApiCallBack;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Server responses are kept in fields so that a second commit, or a second tap on the same
 * channel, reuses them instead of requesting again.
 */
public class ConfirmOrderActivity extends AppBaseActivity {
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.totalCount)
    TextView totalCount;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.shoujianren)
    EditText shoujianren;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.address)
    EditText address;
    @BindView(R.id.billNeed)
    TextView billNeed;
    @BindView(R.id.commit)
    TextView commit;

    ConfirmOrderAdapter adapter;
    /**
     * Read from the launching intent and sent with the cart-list request.
     */
    String cartId;
    /**
     * Set only on a 200 list response; pay() iterates its items to build the cart id list.
     */
    ConfirmOrderInfo confirmOrderInfoData;

    ApiCall apiCall;
    ShowOnBottomDialog billDialog;
    CheckedTextView company, personal;
    View billCompanyInfo;
    TextView billCompanyName, billCompanyCode, billUserName, billUserPhone, billUserAddress;
    ShowOnBottomDialog payTypeDialog, paySuccDialog;

    /**
     * The five invoice strings change only when the invoice dialog's commit button is pressed,
     * stay empty until then, and are sent with the trade even when no invoice is requested.
     */
    String billUserNameString = "";
    String billUserPhoneString = "";
    String billUserAddressString = "";
    String billCompanyNameString = "";
    String billCompanyCodeString = "";

    /**
     * Set on a 200 trade response, after which commit goes straight to the channel dialog, so
     * recipient or invoice edits made later are not sent.
     */
    CreateZlbpTrade createZlbpTrade;
    /**
     * Cached so that choosing Alipay again for the same trade skips createTradeAli.
     */
    OrderAlipay orderAlipay;
    /**
     * Cached so that choosing WeChat again for the same trade skips createTradeWx.
     */
    OrderWxPay orderWxPay;

    /**
     * Read only by pay(); aliPay and wxPay set it but do not check it.
     */
    boolean doPaying = false;

    public final static int PAY_REQUEST = 100;

    /**
     * Started for a result: both buttons of the success dialog set RESULT_OK before closing.
     */
    public static void start(Activity context, String cartId, int requestCode){
        Intent starter = new Intent(context, ConfirmOrderActivity.class);
        starter.putExtra("cartId", cartId);
        context.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void initViews() {
        apiCall = new ApiCall(this);
        apiCall.setShowLoadingDialog(true);
        // Must be read before getZlbpBuyingList, which sends it to the server.
        cartId = getIntent().getStringExtra("cartId");
        setContentView(R.layout.activity_confirm_order);
        // Binding runs after setContentView because the bound views exist only once the layout is
        // inflated.
        ButterKnife.bind(this);
        setAppTitle("确认订单");
        setAppBack();
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new ConfirmOrderAdapter(this);
        list.setAdapter(adapter);
        getZlbpBuyingList();


        // WeChat payment results come back through this listener on the application-wide WxUtils
        // rather than through a callback of wxPay, and onDestroy removes it.
        IApplication.getInstance().getWxUtils().setAuthlizeListener(new AuthlizeListener() {
            @Override
            public void onSuccess(Constants.PLANT_TYPES plant, Constants.SHARE_TYPES types, String message) {
                if (Constants.SHARE_TYPES.PAY == types) {
                    Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                    LogUtils.e("getWxUtils:" + plant + " msg:" + message + " type:" + types);
                    paySuccess();
                } else {
                    // Results of any type other than PAY only show a toast and leave the screen as
                    // it is.
                    Toast.makeText(mContext, "代支付发送成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Constants.PLANT_TYPES plant, Constants.SHARE_TYPES types, int code, String message) {
                if (Constants.SHARE_TYPES.PAY == types) {
                    LogUtils.e("getWxUtils:" + plant + " msg:" + message);
                    // The trade already exists here, so payFail(true) opens the order list and
                    // closes this screen.
                    payFail(true);
                }
            }
        });


    }

    @Override
    protected void onDestroy() {
        // The application-wide WxUtils stops reporting to this screen once it is closed.
        IApplication.getInstance().getWxUtils().setAuthlizeListener(null);
        super.onDestroy();
    }

    /**
     * The cart contents are loaded from the server. A network failure or a refusal closes the
     * screen, and only a 200 status fills the list and totals.
     */
    private void getZlbpBuyingList() {
        // The request carries the current user id and the cartId from the intent.
        apiCall.enqueue(Api.getService(BoardMakeService.class).getZlbpBuyingList(IApplication.getInstance().getUId(), cartId), new ApiCallBack<ConfirmOrderInfo>() {
            @Override
            public void onSuccess(@NonNull ConfirmOrderInfo confirmOrderInfo) {
                // Success is decided by the status field in the response body, not by the
                // transport; any other status shows the server's error text and closes.
                if (confirmOrderInfo.getServer_status() == 200) {
                    confirmOrderInfoData = confirmOrderInfo;
                    price.setText("￥" + confirmOrderInfo.getTotalAmount());
                    // The count is inserted into a string resource template.
                    totalCount.setText(getResources().getString(R.string.confrimOrderTotalCount, confirmOrderInfo.getTotalCount()));
                    adapter.setData(confirmOrderInfo);

                } else {
                    showToast(confirmOrderInfo.getServer_error());
                    finish();
                }
            }

            @Override
            public void onFailure(@Nullable Throwable throwable) {
                showToast("获取信息失败，请重试");
                finish();
            }
        });
    }

    @OnClick({R.id.billNeed, R.id.commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.billNeed:
                showBillInfo();
                break;
            case R.id.commit:
                pay();
                break;
        }
    }

    private void pay() {
        if (doPaying)
            return;
        if (createZlbpTrade != null) {
            showPayChannel();
        } else {
            // checkBill gives 0 when the invoice dialog was never opened or its fields are all
            // empty, which maps to bill -1 (no invoice). A result of 1 maps to 0 for personal and
            // 1 for company. For example, company checked with the tax code left empty gives -1
            // and the toast.
            int billStatus = checkBill();
            int bill = -1;
            if (billStatus == -1) {
                showToast("请填写完整发票信息");
                return;
            } else if (billStatus == 0) {
                bill = -1;
            } else {
                bill = personal.isChecked() ? 0 : 1;
            }

            Log.e("yk", "checkStrings " + checkStrings(new String[]{shoujianren.getText().toString(), phone.getText().toString(), address.getText().toString()}));
            // Status 0 (all three empty) is rejected too, because only 1 passes.
            int v_status = checkStrings(new String[]{shoujianren.getText().toString(), phone.getText().toString(), address.getText().toString()});
            if (v_status != 1) {
                showToast("请填写完整收件人信息");
                return;
            } else if (!StringUtils.checkPhoneNumber(phone.getText().toString())) {
                showToast("请填写正确的手机号");
                return;
            } else {

                // 将所有条目的cartId通过json上传
                HashSet<String> cartIds = new HashSet<>();
                for (ConfirmOrderInfo.Data data : confirmOrderInfoData.getList()) {
                    cartIds.add(data.getCartId() + "");
                }

                String cardIdsJson = new Gson().toJson(cartIds);
                Log.e("createZlbpTradeNew", "cardIdsJson:" + cardIdsJson);

                // This is set before the request. It is cleared by onFailure, by a refusal, or by
                // showPayChannel after a 200 response.
                doPaying = true;
                apiCall.enqueue(
                        Api.getService(BoardMakeService.class)
                                .createZlbpTradeNew(IApplication
                                                .getInstance().getUId()
                                        , shoujianren.getText().toString()
                                        , phone.getText().toString()
                                        , address.getText().toString()
                                        , bill + ""
                                        , billCompanyNameString
                                        , billCompanyCodeString
                                        , billUserNameString
                                        , billUserPhoneString
                                        , billUserAddressString,
                                        cardIdsJson),
                        new ApiCallBack<CreateZlbpTrade>() {
                            @Override
                            public void onSuccess(@NonNull CreateZlbpTrade createZlbpTrade) {
                                // Only a 200 status keeps the trade; showPayChannel clears
                                // doPaying on that path.
                                if (createZlbpTrade.getServer_status() == 200) {
                                    ConfirmOrderActivity.this.createZlbpTrade = createZlbpTrade;
                                    showPayChannel();
                                } else {
                                    showToast(createZlbpTrade.getServer_error());
                                    doPaying = false;
                                }
                            }

                            @Override
                            public void onFailure(@Nullable Throwable throwable) {
                                showToast("获取信息失败，请重试");
                                doPaying = false;
                            }
                        });
            }
        }


    }

    /**
     * Clearing doPaying lets commit reopen this dialog later. The dialog is built once and reused,
     * and its Alipay and WeChat buttons leave it open.
     */
    private void showPayChannel() {
        doPaying = false;
        if (payTypeDialog == null) {
            payTypeDialog = new ShowOnBottomDialog(this);
            payTypeDialog.setShowView(R.layout.dialog_pay_channel_select);
            payTypeDialog.setGravity(Gravity.BOTTOM);
            View view = payTypeDialog.getShowView();
            TextView rb_alipay = view.findViewById(R.id.rb_alipay);
            TextView rb_weixin = view.findViewById(R.id.rb_weixin);
            TextView cancle = view.findViewById(R.id.cancle);

            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payTypeDialog.dismiss();
                }
            });

            rb_alipay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    aliPay();
                }
            });

            rb_weixin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wxPay();
                }
            });

        }
        payTypeDialog.show();
    }

    private void aliPay() {
            // Alipay is reached only through the channel dialog, which opens after createZlbpTrade
            // is set, so its trade number is available here.
            doPaying = true;
            if (orderAlipay != null) {
                doAlipay(orderAlipay.getOrderStr());
            } else {
                apiCall.enqueue(Api.getService(BoardMakeService.class).createTradeAli(createZlbpTrade.getTradeNo()), new ApiCallBack<OrderAlipay>() {
                    @Override
                    public void onSuccess(@NonNull OrderAlipay orderAlipay) {
                        if (orderAlipay.getServer_status() == 200) {
                            ConfirmOrderActivity.this.orderAlipay = orderAlipay;
                            doAlipay(orderAlipay.getOrderStr());
                        } else {
                            // payFail(false) only shows a toast and keeps the screen, so the user
                            // can pick a channel again.
                            payFail(false);
                        }
                    }

                    @Override
                    public void onFailure(@Nullable Throwable throwable) {
                        payFail(false);
                    }
                });
            }

    }

    /**
     * The Alipay call blocks, so it runs on a new thread and posts its outcome back to the UI
     * thread with runOnUiThread.
     */
    private void doAlipay(String orderStr) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mContext);
                // The second argument asks the SDK to show its own loading UI; the returned map is
                // parsed by PayResult.
                Map<String, String> result = alipay.payV2(orderStr, true);
                final PayResult payResult = new PayResult(result);
                String resultInfo = payResult.getResult();

                String resultStatus = payResult.getResultStatus();
                LogUtils.e("zjb-->doAliPay:payResult:" + payResult.toString());
                // Only the status string "9000" counts as success. Every other status goes to
                // payFail(true), which opens the order list and closes this screen.
                if (TextUtils.equals(resultStatus, "9000")) {
                        mContext.runOnUiThread(new Runnable() {
                            public void run() {
                                paySuccess();
                            }
                        });

                } else
                        mContext.runOnUiThread(new Runnable() {
                            public void run() {
                                if (payResult == null) {
                                    showToast("支付失败");
                                } else {
                                    payFail(true);
                                }
                            }
                        });
                // Cleared on the worker thread after the UI-thread work has been posted.
                doPaying = false;
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Mirrors aliPay, but the WeChat SDK reports back through the listener set in initViews, which
     * calls paySuccess or payFail.
     */
    private void wxPay() {
        doPaying = true;
        if (orderWxPay != null) {
            IApplication.getInstance().getWxUtils().pay(orderWxPay.toJson());
        } else {
            apiCall.enqueue(Api.getService(BoardMakeService.class).createTradeWx(createZlbpTrade.getTradeNo()), new ApiCallBack<OrderWxPay>() {
                @Override
                public void onSuccess(@NonNull OrderWxPay orderWxPay) {
                    if (orderWxPay.getServer_status() == 200) {
                        ConfirmOrderActivity.this.orderWxPay = orderWxPay;
                        IApplication.getInstance().getWxUtils().pay(orderWxPay.toJson());
                    } else {
                        // A refused or failed order request only shows a toast; the screen stays
                        // for another attempt.
                        payFail(false);
                    }
                }

                @Override
                public void onFailure(@Nullable Throwable throwable) {
                    payFail(false);
                }
            });
        }

    }

    /**
     * Built once and reused. Both buttons set RESULT_OK for the activity that started this screen
     * and then close it.
     */
    private void paySuccess() {
        doPaying = false;
        if (paySuccDialog == null) {
            paySuccDialog = new ShowOnBottomDialog(this);
            paySuccDialog.setShowView(R.layout.dialog_notice);
            paySuccDialog.setGravity(Gravity.CENTER);
            View view = paySuccDialog.getShowView();
            TextView title = view.findViewById(R.id.title);
            TextView content = view.findViewById(R.id.content);
            TextView left = view.findViewById(R.id.left);
            TextView right = view.findViewById(R.id.right);
            title.setText("订单支付成功，我们将在7个工作日内快递到您填写的收件地址，请届时注意查收。");
            content.setVisibility(View.GONE);
            left.setText("知道了");
            right.setText("查看订单");
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    paySuccDialog.dismiss();
                    setResult(RESULT_OK);

                    // Finishes every activity tracked by ActivityManager except the types listed
                    // below, so those remain on the back stack when the user dismisses the notice.
                    List<Activity> activityList = ActivityManager.getInstance().getActivityList();
                    for (Activity activity : activityList) {
                        if (!(activity instanceof MainActivity)
                                && !(activity instanceof MyOrderActivity)
                                && !(activity instanceof CompanyCardInfoActivity)
                                && !(activity instanceof MyCollectActivity)
                                && !(activity instanceof MyShoppingCartActivity)
                                && !(activity instanceof MyCardActivity)

                        ) {
                            activity.finish();
                        }
                    }
                    finish();
                }
            });

            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    paySuccDialog.dismiss();
                    setResult(RESULT_OK);
                    // Opens the order list, then closes only this screen.
                    MyOrderActivity.start(ConfirmOrderActivity.this);
                    finish();
                }
            });

        }

        paySuccDialog.show();
    }

    /**
     * showOrder picks the route: false keeps the user here with a toast, and true, used once a
     * payment attempt has reached the SDK, sends them to the order list.
     */
    private void payFail(boolean showOrder) {
        doPaying = false;
        if (!showOrder) {
            showToast("支付失败");
        } else {
            MyOrderActivity.start(ConfirmOrderActivity.this);
            finish();
        }
    }

    /**
     * personal is null until showBillInfo first runs, so an unopened invoice dialog counts as no
     * invoice (0). Personal mode checks three fields and company mode checks five. For example,
     * name, phone and address filled but company name empty gives -1 in company mode and 1 in
     * personal mode.
     */
    private int checkBill() {
        int status = 0;

        if (personal != null) {
            if (personal.isChecked()) {
                status = checkStrings(new String[]{billUserNameString, billUserPhoneString, billUserAddressString});
            } else {
                status = checkStrings(new String[]{billUserNameString, billUserPhoneString, billUserAddressString, billCompanyNameString, billCompanyCodeString});
            }
        }
        return status;
    }

    // 0: all empty, 1: all filled, -1: partly filled
    private int checkStrings(String[] strings) {
        int status = -1;
        // A null or empty array counts as all empty.
        if (strings == null || strings.length <= 0) {
            status = 0;
            return status;
        } else {
            // Counts empty strings, where null also counts as empty, then compares the count with
            // the array length. For example, ["a", "", "b"] gives emptyCount 1 of 3, which returns
            // -1.
            int emptyCount = 0;
            for (String string : strings) {
                if (TextUtils.isEmpty(string)) {
                    emptyCount++;
                }
            }
            if (emptyCount == strings.length) {
                status = 0;
            } else if (emptyCount > 0 && emptyCount < strings.length) {
                status = -1;
            } else if (emptyCount == 0) {
                status = 1;
            }
        }

        return status;
    }

    /**
     * The dialog's views are looked up once and stored in fields. checkBill and pay rely on that,
     * because personal stays null until this first runs.
     */
    private void showBillInfo() {
        if (billDialog == null) {
            billDialog = new ShowOnBottomDialog(this);
            billDialog.setShowView(R.layout.dialog_bill);
            billDialog.setGravity(Gravity.CENTER);
            View view = billDialog.getShowView();
            personal = view.findViewById(R.id.personal);
            company = view.findViewById(R.id.company);
            billCompanyInfo = view.findViewById(R.id.companyInfo);
            billCompanyName = view.findViewById(R.id.companyName);
            billCompanyCode = view.findViewById(R.id.companyCode);
            billUserName = view.findViewById(R.id.billName);
            billUserPhone = view.findViewById(R.id.billPhone);
            billUserAddress = view.findViewById(R.id.billAddress);

            // The two checked views act as a radio pair, and the company fields are shown only
            // when company is selected.
            View.OnClickListener clickListener = v -> {
                if (v.getId() == R.id.personal) {
                    personal.setChecked(true);
                    company.setChecked(false);
                    billCompanyInfo.setVisibility(View.GONE);
                } else {
                    personal.setChecked(false);
                    company.setChecked(true);
                    billCompanyInfo.setVisibility(View.VISIBLE);
                }
            };
            personal.setOnClickListener(clickListener);
            company.setOnClickListener(clickListener);
            // All five fields are saved even in personal mode. checkBill then ignores the company
            // ones, but pay still sends them.
            view.findViewById(R.id.commit).setOnClickListener(v -> {
                billUserNameString = billUserName.getText().toString();
                billUserPhoneString = billUserPhone.getText().toString();
                billUserAddressString = billUserAddress.getText().toString();
                billCompanyNameString = billCompanyName.getText().toString();
                billCompanyCodeString = billCompanyCode.getText().toString();
                billDialog.dismiss();
            });
            // Closing discards unsaved edits, and the next open refills the fields from the saved
            // strings.
            view.findViewById(R.id.close).setOnClickListener(v -> {
                billDialog.dismiss();
            });
        }

        // When no personal invoice data has been saved yet, the fields are prefilled from the
        // recipient inputs on the screen.
        if (checkStrings(new String[]{billUserNameString, billUserPhoneString, billUserAddressString}) == 0) {
            billUserName.setText(shoujianren.getText().toString());
            billUserPhone.setText(phone.getText().toString());
            billUserAddress.setText(address.getText().toString());
        } else {
            billUserName.setText(billUserNameString);
            billUserPhone.setText(billUserPhoneString);
            billUserAddress.setText(billUserAddressString);
        }
        billCompanyName.setText(billCompanyNameString);
        billCompanyCode.setText(billCompanyCodeString);
        billDialog.show();
    }


    /**
     * Holds the Alipay SDK's result map as three strings, keeping only the keys resultStatus,
     * result and memo; any other key is ignored, and a null map leaves all three null.
     */
    public static class PayResult {
        private String resultStatus;
        private String result;
        private String memo;

        public PayResult(Map<String, String> rawResult) {
            if (rawResult != null) {
                for (String key : rawResult.keySet()) {
                    if (TextUtils.equals(key, "resultStatus")) {
                        resultStatus = rawResult.get(key);
                    } else if (TextUtils.equals(key, "result")) {
                        result = rawResult.get(key);
                    } else if (TextUtils.equals(key, "memo")) {
                        memo = rawResult.get(key);
                    }
                }
            }
        }

        @Override
        public String toString() {
            // Used only in the log line in doAlipay.
            return "resultStatus={" + resultStatus + "};memo={" + memo
                    + "};result={" + result + "}";
        }

        /**
         * @return the resultStatus
         */
        public String getResultStatus() {
            return resultStatus;
        }

        /**
         * @return the memo
         */
        public String getMemo() {
            return memo;
        }

        /**
         * @return the result
         */
        public String getResult() {
            return result;
        }
    }
}
