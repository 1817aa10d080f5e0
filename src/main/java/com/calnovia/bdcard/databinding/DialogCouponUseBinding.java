/*
 * Data-binding class for the coupon-use dialog layout: one nullable coupon supplies the amount
 * text, the product image and name, and the QR code image. setCoupon stores the coupon, sets dirty
 * bit 0x1 under the lock, notifies and requests a rebind. executeBindings then takes and clears
 * the bits and, if any relevant bit is set, reads the coupon once and updates all four views
 * together. The hint text is exposed as a field and is never written by the binding. inflate and
 * bind build instances and reject a view lacking the expected layout tag.
 */
package com.calnovia.bdcard.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovia.bdcard.R;
import com.calnovia.bdcard.bean.CouponList;

public class DialogCouponUseBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the hint is located by id, in slot 5; slots 0 to 4 hold the root and the four bound
        // views.
        sViewsWithIds.put(R.id.hint, 5);
    }

    @NonNull
    public final TextView hint;
    @NonNull
    public final TextView money;
    @NonNull
    public final ImageView productImg;
    @NonNull
    public final TextView productName;
    @NonNull
    public final ImageView qrCode;
    @Nullable
    private CouponList.Coupon mCoupon;
    @NonNull
    private final RelativeLayout rootLayout;

    public DialogCouponUseBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 6 slots cover indexes 0 to 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.hint = (TextView) bindings[5];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.money = (TextView) bindings[3];
        this.money.setTag(null);
        this.productImg = (ImageView) bindings[1];
        this.productImg.setTag(null);
        this.productName = (TextView) bindings[2];
        this.productName.setTag(null);
        this.qrCode = (ImageView) bindings[4];
        this.qrCode.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The field starts with every bit set; this leaves only the initial bit 0x2, and the
            // one mask in executeBindings, 0x3, includes it, so the first pass fills all four
            // views.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 8 is accepted; other ids return false, and a non-coupon value fails the cast.
        if (8 == variableId) {
            setCoupon((CouponList.Coupon) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCoupon(@Nullable CouponList.Coupon Coupon) {
        // Null is accepted; the next pass then sends null strings and an amount of 0.0 to the
        // views.
        this.mCoupon = Coupon;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Nullable
    public CouponList.Coupon getCoupon() {
        return mCoupon;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered, so field changes never cause a rebind.
        switch (localFieldId) {
            case 0:
                return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the bits under the setters' lock keeps a setCoupon made during
            // this pass for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String couponProducePhoto = null;
        com.calnovia.bdcard.bean.CouponList.Coupon coupon = mCoupon;
        java.lang.String moneyJavaLangObjectNullMoney = null;
        // Starts at 0.0, so a null coupon still formats an amount: formatAmount receives 0.0 while
        // the three strings stay null.
        double couponMoney = 0.0;
        java.lang.String couponQrCodeUrl = null;
        java.lang.String couponProduceName = null;

        // 0x3 is the coupon bit 0x1 plus the initial bit 0x2; all four values come from one read
        // of the coupon.
        if ((dirtyFlags & 0x3L) != 0) {
                if (coupon != null) {
                    // read Coupon.money
                    couponMoney = coupon.getMoney();
                    // read Coupon.producePhoto
                    couponProducePhoto = coupon.getProducePhoto();
                    // read Coupon.produceName
                    couponProduceName = coupon.getProduceName();
                    // read Coupon.qrCodeUrl
                    couponQrCodeUrl = coupon.getQrCodeUrl();
                }

                // read `@string/formatAmount`
                moneyJavaLangObjectNullMoney = money.getResources().getString(R.string.formatAmount, couponMoney);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.money, moneyJavaLangObjectNullMoney);
            // BindingUtil.img gets the image address, which is null when the coupon is null.
            com.calnovia.bdcard.utils.BindingUtil.img(this.productImg, couponProducePhoto);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.productName, couponProduceName);
            com.calnovia.bdcard.utils.BindingUtil.img(this.qrCode, couponQrCodeUrl);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): coupon
        flag 1 (0x2L): null
    flag mapping end*/

    @NonNull
    public static DialogCouponUseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogCouponUseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (DialogCouponUseBinding)android.databinding.DataBindingUtil.inflate(inflater, com.calnovia.bdcard.R.layout.dialog_coupon_use, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogCouponUseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogCouponUseBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflated without a parent, then checked by bind.
        return bind(inflater.inflate(com.calnovia.bdcard.R.layout.dialog_coupon_use, null, false), bindingComponent);
    }
    @NonNull
    public static DialogCouponUseBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogCouponUseBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this exact layout tag, else RuntimeException.
        if (!"layout/dialog_coupon_use_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogCouponUseBinding(bindingComponent, view);
    }
}
