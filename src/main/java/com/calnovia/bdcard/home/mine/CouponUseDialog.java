/*
 * Dialog that shows one coupon through a data-binding layout. updateUI binds the coupon only when
 * both the coupon and the binding are present. It is called from both show and initView, so the
 * coupon is applied whichever happens later.
 */
package com.calnovia.bdcard.home.mine;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.View;

import com.calnovia.bdcard.R;
import com.calnovia.bdcard.base.AppBaseDialog;
import com.calnovia.bdcard.bean.CouponList;
import com.calnovia.bdcard.databinding.DialogCouponUseBinding;

public class CouponUseDialog extends AppBaseDialog {

    private DialogCouponUseBinding binding;
    private CouponList.Coupon coupon;

    CouponUseDialog(Context context) {
        super(context);
    }

    @Override
    protected View createContentView(Context context, int layoutResID) {
        // Inflated without a parent, and the binding is kept so updateUI can set the coupon on it.
        binding = DataBindingUtil.inflate(getLayoutInflater(), layoutResID, null, false);
        return binding.getRoot();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_coupon_use;
    }

    @Override
    protected void initView() {
        updateUI();
    }

    public void show(CouponList.Coupon coupon) {
        this.coupon = coupon;
        updateUI();
        show();
    }

    private void updateUI() {
        if (coupon != null && binding != null) {
            binding.setCoupon(coupon);
        }
    }
}
