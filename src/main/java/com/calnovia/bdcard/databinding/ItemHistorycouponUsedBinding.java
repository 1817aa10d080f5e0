/*
 * Binds one used-coupon history row. The constructor maps the inflated views, setCoupon stores the
 * coupon and sets dirty bit 0x1, and executeBindings writes photo, product name, formatted money
 * and time range into the views when bit 0x1 or the full-refresh bit 0x2 is set. mDirtyFlags is
 * only read and written under the lock on this object. The static inflate and bind methods create
 * instances, and bind refuses a root view not tagged for this layout.
 */
package com.calnovia.bdcard.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.calnovia.bdcard.R;
import com.calnovia.bdcard.bean.CouponList;
import com.calnovia.bdcard.utils.BindingUtil;

public class ItemHistorycouponUsedBinding
        extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rightPart, 5);
        sViewsWithIds.put(R.id.anchor, 6);
        sViewsWithIds.put(R.id.leftPart, 7);
        sViewsWithIds.put(R.id.icon, 8);
    }

    /**
     * Starts with every bit set so the binding is dirty from creation; invalidateAll in the
     * constructor then narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private CouponList.Coupon mCoupon;
    @NonNull
    public final Space anchor;
    @NonNull
    public final RelativeLayout couponPart;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final RelativeLayout leftPart;
    @NonNull
    public final ImageView merchandiseImg;
    @NonNull
    public final TextView merchandiseName;
    @NonNull
    public final TextView money;
    @NonNull
    public final RelativeLayout rightPart;
    @NonNull
    public final TextView timeRange;

    public ItemHistorycouponUsedBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills 9 slots, and each cast below must match the view type at that slot in
        // item_historycoupon_used.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.anchor = (Space) bindings[6];
        this.couponPart = (RelativeLayout) bindings[0];
        // Views found through a binding tag have it cleared after mapping; anchor, icon, leftPart
        // and rightPart were found by id and keep their tags.
        this.couponPart.setTag(null);
        this.icon = (ImageView) bindings[8];
        this.leftPart = (RelativeLayout) bindings[7];
        this.merchandiseImg = (ImageView) bindings[2];
        this.merchandiseImg.setTag(null);
        this.merchandiseName = (TextView) bindings[3];
        this.merchandiseName.setTag(null);
        this.money = (TextView) bindings[1];
        this.money.setTag(null);
        this.rightPart = (RelativeLayout) bindings[5];
        this.timeRange = (TextView) bindings[4];
        this.timeRange.setTag(null);
        setRootTag(root);
        // The first pass is scheduled here, so the views are filled even before any coupon is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-refresh bit, which the 0x3 test in executeBindings matches, so all
            // four bound views are rewritten.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a pass is still owed since executeBindings last cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 8 is accepted; a wrong value type throws ClassCastException at the cast
        // and any other id returns false.
        if (8 == variableId) {
            setCoupon((CouponList.Coupon) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCoupon(@Nullable CouponList.Coupon Coupon) {
        // The field is set before the dirty bit and rebind request so the scheduled pass reads the
        // new coupon.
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
        // The super call passes 0 observed fields, so no field change ever reaches this method and
        // false is always returned.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under one lock means a setCoupon after this point sets its bit
            // again and triggers another pass.
            mDirtyFlags = 0;
        }
        double coupon_money = 0;
        java.lang.String formatHistoryCouponRMoneyText = null;
        java.lang.String coupon_timeInfo = null;
        java.lang.String coupon_producePhoto = null;
        com.calnovia.bdcard.bean.CouponList.Coupon coupon = mCoupon;
        java.lang.String coupon_produceName = null;

        // 0x3 matches a new coupon or a full refresh. With a null coupon the texts and photo stay
        // null and money stays 0.0, which is still formatted through formatHistoryCoupon.
        if ((dirtyFlags & 0x3L) != 0) {


            if (coupon != null) {
                // read coupon.money
                coupon_money = coupon.getMoney();
                // read coupon.timeInfo
                coupon_timeInfo = coupon.getTimeInfo();
                // read coupon.producePhoto
                coupon_producePhoto = coupon.getProducePhoto();
                // read coupon.produceName
                coupon_produceName = coupon.getProduceName();
            }


            // read @string/formatHistoryCoupon
            formatHistoryCouponRMoneyText = money.getResources().getString(R.string.formatHistoryCoupon, coupon_money);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // All four views are written together on each pass, whichever coupon value changed.
            BindingUtil.img(this.merchandiseImg, coupon_producePhoto);
            TextViewBindingAdapter.setText(this.merchandiseName, coupon_produceName);
            TextViewBindingAdapter.setText(this.money, formatHistoryCouponRMoneyText);
            TextViewBindingAdapter.setText(this.timeRange, coupon_timeInfo);
        }
    }

    @NonNull
    public static ItemHistorycouponUsedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHistorycouponUsedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_historycoupon_used into the optional parent and returns
        // its binding, which the cast assumes is this class.
        return (ItemHistorycouponUsedBinding) DataBindingUtil.inflate(inflater, R.layout.item_historycoupon_used, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemHistorycouponUsedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHistorycouponUsedBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and routes through bind, so the tag check still runs.
        return bind(inflater.inflate(R.layout.item_historycoupon_used, null, false), bindingComponent);
    }

    @NonNull
    public static ItemHistorycouponUsedBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHistorycouponUsedBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root not tagged "layout/item_historycoupon_used_0" throws RuntimeException rather than
        // being mapped with the wrong slot casts.
        if (!"layout/item_historycoupon_used_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHistorycouponUsedBinding(bindingComponent, view);
    }
}
