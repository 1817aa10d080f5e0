/*
 * A full-screen dialog, placed at the bottom, that lets the user choose Alipay or WeChat Pay for
 * an order and forwards the choice to a Function callback. show(Order) stores the order that the
 * buttons will pass on. setFunction must be called first, or the pay buttons do nothing.
 */
package com.calnovia.bdcard.home.mine;

import android.content.Context;
import android.view.View;

import com.calnovia.bdcard.R;
import com.calnovia.bdcard.base.AppBaseDialog;
import com.calnovia.bdcard.bean.Order;

public class PayDialog extends AppBaseDialog {
    private Function mFunction;
    /**
     * Stays null if the inherited show() is called instead of show(Order), and the callback then
     * receives null.
     */
    private Order order;

    PayDialog(Context context) {
        super(context);
        setFullScreenSize(true, true);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_pay_channel_select;
    }

    @Override
    protected void initView() {
        iFindViewById(R.id.cancle).setOnClickListener(mOnClickListener);
        iFindViewById(R.id.rb_alipay).setOnClickListener(mOnClickListener);
        iFindViewById(R.id.rb_weixin).setOnClickListener(mOnClickListener);
        setAtBottom();
    }


    public void show(Order order) {
        this.order = order;
        show();
    }

    public void setFunction(Function value) {
        mFunction = value;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each pay button dismisses the dialog before invoking the callback. When no Function
            // is set, the pay buttons leave the dialog open and do nothing.
            switch (v.getId()) {
                case R.id.cancle:
                    dismiss();
                    break;
                case R.id.rb_alipay:
                    if (mFunction != null) {
                        dismiss();
                        mFunction.onAliPay(order);
                    }
                    break;
                case R.id.rb_weixin:
                    if (mFunction != null) {
                        dismiss();
                        mFunction.onWxPay(order);
                    }
                    break;
            }
        }
    };

    public interface Function {
        void onAliPay(Order order);

        void onWxPay(Order order);
    }
}
