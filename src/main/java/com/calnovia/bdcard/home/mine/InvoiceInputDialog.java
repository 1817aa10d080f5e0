/*
 * Dialog that collects invoice details for one order and sends them to the server. show creates a
 * fresh InvoiceInfo for the order, blanks the fields and checks the personal option. After that,
 * text watchers and the radio group copy every edit into that object. commit checks the required
 * fields and focuses the first empty one, then posts all fields through
 * HomeService.updateOrderInvoiceInfo with a loading dialog. Every reply or failure goes to the
 * listener, and the dialog closes itself only when the response reports success.
 */
package com.calnovia.bdcard.home.mine;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calnovia.baseres.utils.InputMethodUtil;
import com.calnovia.baseres.utils.ToastUtil;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.application.IApplication;
import com.calnovia.bdcard.base.AppBaseDialog;
import com.calnovia.bdcard.bean.CDResponse;
import com.calnovia.bdcard.bean.Order;
import com.calnovia.bdcard.net.HomeService;
import com.calnovia.bdcard.utils.SimpleTextWatcher;
import com.calnovia.bdcard.views.LLoadingDialog;
import com.calnovia.bdcard.views.ift.InfoTextView;
import com.calnovia.net.Api;
import com.calnovia.net.ApiCall;
import com.calnovia.net.ApiCallBack;
import com.calnovia.net.ParamBuilder;

import retrofit2.Call;

public class InvoiceInputDialog extends AppBaseDialog {

    private Order order;
    /**
     * Runs the request together with its loading dialog and is released whenever the dialog is
     * dismissed.
     */
    private ApiCall apiCall;
    private OnInvoiceUpdateListener mOnInvoiceUpdateListener;
    /**
     * Holds the form values and is null until show(Order) runs, so every watcher and commit check
     * for null before using it.
     */
    private InvoiceInfo invoiceInfo;

    private EditText companyNameEt;
    private EditText taxpayerNumberEt;
    private InfoTextView nameIft;
    private InfoTextView addressIft;
    private InfoTextView phoneIft;

    private RadioButton rb;

    InvoiceInputDialog(Context context) {
        super(context);
        apiCall = new ApiCall(context, new ApiCall.LoadingDialogBuilder() {
            @Override
            public Dialog createLoadingDialog(Context context) {
                return new LLoadingDialog(context);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_invoice;
    }

    @Override
    protected void initView() {

        // The personal option; it is checked again on each show to put the form back to type 0.
        rb = (RadioButton) iFindViewById(R.id.rbPerson);

        final View companyInfo = iFindViewById(R.id.companyInfo);
        final RadioGroup rg = (RadioGroup) iFindViewById(R.id.invoiceTypeRg);
        // Choosing company gives type 1 and shows the company block. Any other choice gives type
        // 0, hides the block and clears its two fields.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int invoiceType;
                if (checkedId == R.id.rbCompany) {
                    invoiceType = 1;
                } else {
                    invoiceType = 0;
                    // Clearing these texts also fires their watchers, which store empty strings in
                    // invoiceInfo.
                    companyNameEt.setText("");
                    taxpayerNumberEt.setText("");
                }

                companyInfo.setVisibility(invoiceType == 1 ? View.VISIBLE : View.GONE);
                if (invoiceInfo != null) {
                    invoiceInfo.invoiceType = invoiceType;
                }
            }
        });

        companyNameEt = (EditText) iFindViewById(R.id.companyName);
        taxpayerNumberEt = (EditText) iFindViewById(R.id.companyCode);
        nameIft = (InfoTextView) iFindViewById(R.id.iftName);
        addressIft = (InfoTextView) iFindViewById(R.id.iftAddress);
        phoneIft = (InfoTextView) iFindViewById(R.id.iftPhone);

        // Each watcher mirrors one field into invoiceInfo after every change.
        companyNameEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (invoiceInfo != null) {
                    invoiceInfo.invoiceTitle = s.toString();
                }
            }
        });
        taxpayerNumberEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (invoiceInfo != null) {
                    invoiceInfo.taxpayerNumber = s.toString();
                }
            }
        });
        ((EditText) nameIft.getInfoView()).addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (invoiceInfo != null) {
                    invoiceInfo.invoiceConsignee = s.toString();
                }
            }
        });
        ((EditText) addressIft.getInfoView()).addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (invoiceInfo != null) {
                    invoiceInfo.invoiceAddress = s.toString();
                }
            }
        });
        ((EditText) phoneIft.getInfoView()).addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (invoiceInfo != null) {
                    invoiceInfo.invoiceContact = s.toString();
                }
            }
        });

        iFindViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        iFindViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The ApiCall is released on every dismiss, including the one that follows a successful
        // commit.
        apiCall.release();
    }

    public void show(Order order) {
        this.order = order;
        // A new InvoiceInfo on each show keeps values from an earlier order out of the form; the
        // trade number and current user id are fixed here.
        invoiceInfo = new InvoiceInfo();
        invoiceInfo.tradeNo = order.getTradeNo();
        invoiceInfo.userId = IApplication.getInstance().getUId();
        // If initView has not run yet, the fields are null and this reset is skipped.
        if (companyNameEt != null) {
            companyNameEt.setText("");
            taxpayerNumberEt.setText("");
            nameIft.setInfoText("");
            addressIft.setInfoText("");
            phoneIft.setInfoText("");
            // When this changes the checked button, the group listener runs, sets type 0 and hides
            // the company block.
            rb.setChecked(true);
        }
        show();
    }

    public void setOnInvoiceUpdateListener(OnInvoiceUpdateListener value) {
        mOnInvoiceUpdateListener = value;
    }

    private void commit() {
        if (invoiceInfo == null) return;
        // Company invoices also need a title and a taxpayer number; personal invoices skip these
        // checks.
        if (invoiceInfo.invoiceType == 1) {
            if (TextUtils.isEmpty(invoiceInfo.invoiceTitle)) {
                ToastUtil.showToastShort("请填写单位名称");
                changeFocus(companyNameEt);
                return;
            }
            if (TextUtils.isEmpty(invoiceInfo.taxpayerNumber)) {
                ToastUtil.showToastShort("请填写纳税人识别号");
                changeFocus(taxpayerNumberEt);
                return;
            }
        }
        // Recipient name, mobile and address are checked in that order, and only the first missing
        // one is reported and focused.
        if (TextUtils.isEmpty(invoiceInfo.invoiceConsignee)) {
            ToastUtil.showToastShort("请输入收票人姓名");
            changeFocus(nameIft.getInfoView());
        } else if (TextUtils.isEmpty(invoiceInfo.invoiceContact)) {
            ToastUtil.showToastShort("请输入收票人手机");
            changeFocus(phoneIft.getInfoView());
        } else if (TextUtils.isEmpty(invoiceInfo.invoiceAddress)) {
            ToastUtil.showToastShort("请输入收票人地址");
            changeFocus(addressIft.getInfoView());
        } else {

            // All fields are sent, including the company ones, which are null or empty strings for
            // a personal invoice.
            ParamBuilder paramBuilder = ParamBuilder.create();
            paramBuilder.put("userId", invoiceInfo.userId)
                    .put("tradeNo", invoiceInfo.tradeNo)
                    .put("invoiceType", invoiceInfo.invoiceType)
                    .put("invoiceTitle", invoiceInfo.invoiceTitle)
                    .put("taxpayerNumber", invoiceInfo.taxpayerNumber)
                    .put("invoiceConsignee", invoiceInfo.invoiceConsignee)
                    .put("invoiceContact", invoiceInfo.invoiceContact)
                    .put("invoiceAddress", invoiceInfo.invoiceAddress);
            Call<CDResponse> cdResponseCall = Api.getService(HomeService.class).updateOrderInvoiceInfo(paramBuilder.build());
            apiCall.enqueue(cdResponseCall, new ApiCallBack<CDResponse>() {
                @Override
                public void onSuccess(@NonNull CDResponse cdResponse) {
                    // The listener gets every server reply with its success flag before the dialog
                    // decides whether to close.
                    if (mOnInvoiceUpdateListener != null) {
                        mOnInvoiceUpdateListener.onUpdate(order, cdResponse.isSuccess());
                    }
                    // An unsuccessful reply leaves the dialog open with the values already
                    // entered.
                    if (cdResponse.isSuccess()) {
                        InvoiceInputDialog.this.dismiss();
                    }
                }

                @Override
                public void onFailure(@Nullable Throwable throwable) {
                    // The throwable passed on here may be null, and the dialog stays open.
                    if (mOnInvoiceUpdateListener != null) {
                        mOnInvoiceUpdateListener.onFailed(order, throwable);
                    }
                }
            });
        }
    }

    /**
     * Moves focus to the given field and opens the soft keyboard on it.
     */
    private static void changeFocus(View view) {
        view.requestFocus();
        InputMethodUtil.showInputMethod(view);
    }

    private static class InvoiceInfo {
        String userId;
        String tradeNo;
        /**
         * 0 is personal and 1 is company, the same values the radio group listener writes.
         */
        int invoiceType = 0;
        String invoiceTitle;
        String taxpayerNumber;
        String invoiceConsignee;
        String invoiceContact;
        String invoiceAddress;
    }

    public interface OnInvoiceUpdateListener {
        void onUpdate(Order order, boolean isSuccess);
        void onFailed(Order order, Throwable throwable);
    }

}
