/*
 * Edits the remark on one card. remark() stores the card, fills the text field and shows the
 * dialog. The confirm button closes the dialog and sends the text to the update-remark service
 * through the ApiCall given to the constructor. The result goes to the optional Callback.
 */
package com.calnovia.bdcard.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.calnovia.bdcard.R;
import com.calnovia.bdcard.application.IApplication;
import com.calnovia.bdcard.base.AppBaseDialog;
import com.calnovia.bdcard.bean.BDCard;
import com.calnovia.bdcard.bean.BaseObj;
import com.calnovia.bdcard.bean.BaseResponse;
import com.calnovia.bdcard.net.HomeService;
import com.calnovia.net.Api;
import com.calnovia.net.ApiCall;
import com.calnovia.net.ApiCallBack;
import com.calnovia.net.ParamBuilder;

import retrofit2.Call;

public class RemarkDialog extends AppBaseDialog {

    private BDCard bdCard;
    private EditText et;
    private Callback mCallback;
    /**
     * Dismisses first, so the dialog closes even when nothing is sent; the text can still be read
     * from the field afterwards.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            String remarkStr = et.getText().toString();
            // 没有请求对象或卡片数据时不提交
            if (apiCall == null || bdCard == null) {
                return;
            }
            String uId = IApplication.getInstance().getUId();
            // A card without a remark id sends an empty string for remarkId rather than leaving
            // the key out.
            ParamBuilder paramBuilder = ParamBuilder.create()
                    .put("uid", uId)
                    .put("cardId", bdCard.getCardId())
                    .put("cardType", bdCard.getCardType())
                    .put("remark", remarkStr)
                    .put("remarkId", bdCard.getRemarkId() == null ? "" : bdCard.getRemarkId());
            Call<BaseObj<BaseResponse>> baseObjCall = Api.getService(HomeService.class).updateRemark(paramBuilder.build());
            apiCall.enqueue(baseObjCall, new ApiCallBack<BaseObj<BaseResponse>>() {
                @Override
                public void onSuccess(@NonNull BaseObj<BaseResponse> baseResponseBaseObj) {

                    BaseResponse response = baseResponseBaseObj.getData();
                    String serverError = baseResponseBaseObj.getServer_error();

                    // Without a callback, the result is dropped.
                    if (mCallback != null) {
                        // A missing data body counts as a failure, just like a response that
                        // reports no success. The server error text is passed along in both
                        // outcomes.
                        if (response == null || !response.isSuccess()) {
                            mCallback.onEditRemarkResult(false, serverError);
                            return;
                        }
                        mCallback.onEditRemarkResult(true, serverError);
                    }
                }

                @Override
                public void onFailure(@Nullable Throwable throwable) {
                    if (mCallback != null) {
                        // A transport failure reports a fixed message in place of any server text.
                        mCallback.onEditRemarkResult(false, "网络异常");
                    }
                }
            });

        }
    };

    private ApiCall apiCall;

    /**
     * The ApiCall is needed for sending; with null, the confirm button only closes the dialog.
     */
    public RemarkDialog(Context context, ApiCall apiCall) {
        super(context);
        this.apiCall = apiCall;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_remark;
    }

    @Override
    protected void initView() {
        et = findViewById(R.id.et);
        findViewById(R.id.confirm).setOnClickListener(mOnClickListener);
        // Both initView and remark call updateUI, and it returns early while either the card or
        // the field is missing. So whichever of the two runs second fills in the text.
        updateUI();
    }

    public void remark(BDCard bdCard) {
        this.bdCard = bdCard;
        updateUI();
        // The card's current remark is put into the field before showing, replacing whatever was
        // typed the last time.
        show();
    }

    public void setCallback(Callback value) {
        mCallback = value;
    }

    private void updateUI() {
        if (bdCard == null || et == null) {
            return;
        }
        String remark = bdCard.getRemark();
        et.setText(remark);
    }

    /**
     * success is false both when the server rejects the update and when the request itself fails.
     */
    public interface Callback {
        void onEditRemarkResult(boolean success, String serverError);
    }

}
