/*
 * Binds one coupon list row. The constructor maps the inflated views into fields. The setters
 * setCoupon and setVisible store a value and set a dirty bit, and executeBindings later reads
 * those bits and pushes coupon data and the visible flag into the views. Bit 0x1 stands for the
 * coupon, 0x2 for the visible flag and 0x4 for a full refresh, and every access to mDirtyFlags is
 * made under the lock on this object. The static inflate and bind methods create instances; bind
 * rejects any root view whose tag is not the one for this row layout.
 */
package com.calnovia.bdcard.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovia.bdcard.R;
import com.calnovia.bdcard.bean.CouponList;
import com.calnovia.bdcard.utils.BindingUtil;

public class ItemCouponBinding
        extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.intoStore, 9);
        sViewsWithIds.put(R.id.couponPart, 10);
        sViewsWithIds.put(R.id.leftPart, 11);
        sViewsWithIds.put(R.id.useCoupon, 12);
        sViewsWithIds.put(R.id.noRemain, 13);
        sViewsWithIds.put(R.id.rightPart, 14);
    }

    /**
     * Starts with every bit set so nothing counts as clean before the first executeBindings; the
     * constructor then narrows it to the full-refresh bit 0x4.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout couponRoot;
    @NonNull
    private final TextView cardNameText;
    @Nullable
    private CouponList.Coupon mCoupon;
    @Nullable
    private Boolean mVisible;
    @NonNull
    private final TextView moneyText;
    @NonNull
    public final RelativeLayout couponPart;
    @NonNull
    public final LinearLayout head;
    @NonNull
    public final TextView historyCoupon;
    @NonNull
    public final TextView intoStore;
    @NonNull
    public final LinearLayout leftPart;
    @NonNull
    public final ImageView merchandiseImg;
    @NonNull
    public final TextView merchandiseName;
    @NonNull
    public final TextView noRemain;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final TextView remain;
    @NonNull
    public final RelativeLayout rightPart;
    @NonNull
    public final TextView useCoupon;

    public ItemCouponBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills 15 slots: 0 to 8 for views found through their binding tags, 9 to 14 for the ids
        // listed in sViewsWithIds. Each cast below must match the view type at that slot in
        // item_coupon, or a ClassCastException is thrown here.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.couponPart = (RelativeLayout) bindings[10];
        this.head = (LinearLayout) bindings[1];
        // Views found through a binding tag have that tag cleared once mapped; views found only by
        // id (couponPart, intoStore, leftPart, noRemain, rightPart, useCoupon) are left as they
        // are.
        this.head.setTag(null);
        this.historyCoupon = (TextView) bindings[8];
        this.historyCoupon.setTag(null);
        this.intoStore = (TextView) bindings[9];
        this.leftPart = (LinearLayout) bindings[11];
        this.couponRoot = (RelativeLayout) bindings[0];
        this.couponRoot.setTag(null);
        this.cardNameText = (TextView) bindings[2];
        this.cardNameText.setTag(null);
        this.moneyText = (TextView) bindings[7];
        this.moneyText.setTag(null);
        this.merchandiseImg = (ImageView) bindings[5];
        this.merchandiseImg.setTag(null);
        this.merchandiseName = (TextView) bindings[6];
        this.merchandiseName.setTag(null);
        this.noRemain = (TextView) bindings[13];
        this.progress = (ProgressBar) bindings[3];
        this.progress.setTag(null);
        this.remain = (TextView) bindings[4];
        this.remain.setTag(null);
        this.rightPart = (RelativeLayout) bindings[14];
        this.useCoupon = (TextView) bindings[12];
        setRootTag(root);
        // setRootTag links the root view to this binding, and invalidateAll schedules the first
        // pass so the views are filled even if no setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with the full-refresh bit, which both the 0x5 and 0x6 tests in
            // executeBindings match, so every bound view is rewritten on the next pass.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a setter or invalidateAll ran since the last executeBindings
            // cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 8 routes to setCoupon and 22 to setVisible. A value of the wrong type throws
        // ClassCastException at the cast, and any other id returns false so the caller knows
        // nothing was set.
        if (8 == variableId) {
            setCoupon((CouponList.Coupon) variable);
        } else if (22 == variableId) {
            setVisible((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCoupon(@Nullable CouponList.Coupon Coupon) {
        // The field is written before the dirty bit and the rebind request, so the pass that the
        // request schedules reads the new coupon.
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

    public void setVisible(@Nullable Boolean visible) {
        // A null value is stored as null and later unboxed to false when bound.
        this.mVisible = visible;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Nullable
    public Boolean getVisible() {
        return mVisible;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call passes 0 observed fields, so there is never a field change to react to
        // and false is always returned.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Flags are copied and cleared in one locked step. A setter that runs after this sets
            // its bit again and requests another pass, so its change is not lost.
            mDirtyFlags = 0;
        }
        int coupon_numbers = 0;
        int coupon_remain = 0;
        double coupon_money = 0;
        boolean coupon_isFirst = false;
        String coupon_producePhoto = null;
        java.lang.String formatCoupon2RMoneyText = null;
        java.lang.String formatCoupon1RRemainRemainJavaLangStringRemain = null;
        String coupon_cardName = null;
        com.calnovia.bdcard.bean.CouponList.Coupon coupon = mCoupon;
        java.lang.String coupon_produceName = null;
        Boolean visible = mVisible;

        boolean visibleBooleanFalse = false;
        int integerCoupon_numbersIntegerCoupon_remain = 0;
        boolean couponIsFirst = false;

        // 0x5 matches a new coupon or a full refresh. With a null coupon every read below keeps
        // its default: texts and photo null, numbers and remain 0, money 0.0, which is still
        // passed to both format strings.
        if ((dirtyFlags & 0x5L) != 0) {


            if (coupon != null) {
                // read coupon.numbers
                coupon_numbers = coupon.getNumbers();
                // read coupon.remain
                coupon_remain = coupon.getRemain();
                // read coupon.money
                coupon_money = coupon.getMoney();
                // read coupon.isFirst
                coupon_isFirst = coupon.isFirst();
                // read coupon.producePhoto
                coupon_producePhoto = coupon.getProducePhoto();
                // read coupon.cardName
                coupon_cardName = coupon.getCardName();
                // read coupon.produceName
                coupon_produceName = coupon.getProduceName();
            }


            // read @string/formatCoupon2
            formatCoupon2RMoneyText = moneyText.getResources().getString(R.string.formatCoupon2, coupon_money);


            // read @string/formatCoupon1
            formatCoupon1RRemainRemainJavaLangStringRemain = remain.getResources().getString(R.string.formatCoupon1, coupon_remain);
        // Progress shows the part already used. With numbers 10 and remain 3 the bar gets max 10
        // and progress 7; a null coupon gives max 0 and progress 0.
        integerCoupon_numbersIntegerCoupon_remain = coupon_numbers -
                coupon_remain;
        if(coupon_isFirst)
            couponIsFirst = true;
        }
        // 0x6 matches a new visible flag or a full refresh; safeUnbox turns a null Boolean into
        // false.
        if ((dirtyFlags & 0x6L) != 0) {


            // read safe_unbox(visible)
            visibleBooleanFalse = DynamicUtil.safeUnbox(visible);
        }
        // Coupon views and the view tied to the visible flag are written in separate blocks, so
        // calling only setVisible leaves the coupon views untouched.
        if ((dirtyFlags & 0x5L) != 0) {
            BindingUtil.visible(this.head, couponIsFirst);
            TextViewBindingAdapter.setText(this.cardNameText, coupon_cardName);
            TextViewBindingAdapter.setText(this.moneyText, formatCoupon2RMoneyText);
            BindingUtil.img(this.merchandiseImg, coupon_producePhoto);
            TextViewBindingAdapter.setText(this.merchandiseName, coupon_produceName);
            this.progress.setMax(coupon_numbers);
            this.progress.setProgress(integerCoupon_numbersIntegerCoupon_remain);
            TextViewBindingAdapter.setText(this.remain, formatCoupon1RRemainRemainJavaLangStringRemain);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // historyCoupon is the only view driven by the visible flag.
            BindingUtil.visible(this.historyCoupon, visibleBooleanFalse);
        }
    }

    @NonNull
    public static ItemCouponBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemCouponBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_coupon into the optional parent and returns the binding
        // for it, which the cast assumes is this class.
        return (ItemCouponBinding) DataBindingUtil.inflate(inflater, R.layout.item_coupon, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemCouponBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemCouponBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's layout params are not resolved against any
        // parent, and hands the view to bind for the tag check.
        return bind(inflater.inflate(R.layout.item_coupon, null, false), bindingComponent);
    }

    @NonNull
    public static ItemCouponBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemCouponBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag must be "layout/item_coupon_0"; a view inflated from another layout throws
        // RuntimeException instead of being mapped with wrong casts.
        if (!"layout/item_coupon_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCouponBinding(bindingComponent, view);
    }
}
