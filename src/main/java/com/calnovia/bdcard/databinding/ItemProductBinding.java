/*
 * Binds one product list row layout to a Product plus a total count and its visibility flag, with
 * the Android data binding library. Setters store a value, set a bit in mDirtyFlags and ask for a
 * rebind, and executeBindings later reads and clears those bits and refreshes only the views tied
 * to changed values. Bit 1 is the product, 2 is count visibility, 4 is the count, and 8 forces
 * everything. The constructor sets every bit, so the first pass fills all bound views.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovia.bdcard.R;
import com.calnovia.bdcard.bean.CouponList;
import com.calnovia.bdcard.bean.Product;
import com.calnovia.bdcard.utils.BindingUtil;

public class ItemProductBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps view IDs to slots 7 to 11 of the bindings array. These views carry no expressions and
     * are only exposed as fields, while slots 0 to 6 are found through their binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        ItemProductBinding.sViewsWithIds.put(R.id.scanQR, 7);
        ItemProductBinding.sViewsWithIds.put(R.id.main, 8);
        ItemProductBinding.sViewsWithIds.put(R.id.edit, 9);
        ItemProductBinding.sViewsWithIds.put(R.id.productImg, 10);
        ItemProductBinding.sViewsWithIds.put(R.id.money, 11);
    }

    @NonNull
    public final TextView couponInfo;
    @NonNull
    public final TextView edit;
    /**
     * Holds the pending change bits and is read or written only inside synchronized blocks,
     * because setters and executeBindings can run on different threads.
     */
    private long mDirtyFlags;
    @Nullable
    private Product mProduct;
    @NonNull
    public final RelativeLayout main;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView6;
    @NonNull
    public final LinearLayout money;
    @NonNull
    public final ImageView productImg;
    @NonNull
    public final TextView productName;
    @NonNull
    public final TextView scanQR;
    @NonNull
    public final TextView storeName;
    @Nullable
    private Integer mTotalCount;
    @Nullable
    private Boolean mTotalCountVisible;
    @NonNull
    public final TextView totalCountTv;

    /**
     * The super call passes 0 because no observable fields are watched, which is why onFieldChange
     * always returns false.
     */
    public ItemProductBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Fills a 12-slot array (indices 0 to 11) from the root view. Each cast below depends on
        // the layout placing the matching view type at that index.
        Object[] bindings = mapBindings(bindingComponent, root, 12, ItemProductBinding.sIncludes, ItemProductBinding.sViewsWithIds);
        this.couponInfo = (TextView) bindings[4];
        // Clears the tag the mapping step used to find this view, leaving the view's tag free for
        // other use.
        this.couponInfo.setTag(null);
        this.edit = (TextView) bindings[9];
        this.main = (RelativeLayout) bindings[8];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.money = (LinearLayout) bindings[11];
        this.productImg = (ImageView) bindings[10];
        this.productName = (TextView) bindings[3];
        this.productName.setTag(null);
        this.scanQR = (TextView) bindings[7];
        this.storeName = (TextView) bindings[2];
        this.storeName.setTag(null);
        this.totalCountTv = (TextView) bindings[1];
        this.totalCountTv.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets only the full-rebind bit, which matches all three masks in executeBindings (9,
            // 10 and 12), so every bound view is refreshed.
            this.mDirtyFlags = 8;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            boolean pending = this.mDirtyFlags != 0 ? true : false;
            return pending;
        }
    }

    @NonNull
    public static ItemProductBinding inflate(@NonNull LayoutInflater inflater) {
        return ItemProductBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so LayoutInflater does not apply the layout params declared on
        // the XML root, then binds the result.
        return ItemProductBinding.bind(inflater.inflate(R.layout.item_product, null, false), bindingComponent);
    }

    @NonNull
    public static ItemProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ItemProductBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_product, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemProductBinding bind(@NonNull View view) {
        return ItemProductBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemProductBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any root view not inflated from the item_product layout. For example, a view
        // from another layout throws a RuntimeException whose message includes the tag it found.
        if(!"layout/item_product_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }

        return new ItemProductBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // IDs 13, 20 and 19 stand for product, totalCountVisible and totalCount. A value of the
        // wrong type throws ClassCastException, and an unknown ID returns false so the caller can
        // tell it was not used.
        if(13 == variableId) {
            this.setProduct(((Product)variable));
        }
        else if(20 == variableId) {
            this.setTotalCountVisible(((Boolean)variable));
        }
        else if(19 == variableId) {
            this.setTotalCount(((Integer)variable));
        }
        else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setProduct(@Nullable Product product) {
        this.mProduct = product;
        synchronized(this) {
            // Marks only the product bit, so the next pass skips the count text and visibility
            // work unless those bits are also set.
            this.mDirtyFlags |= 1;
        }

        this.notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Nullable
    public Product getProduct() {
        return this.mProduct;
    }

    public void setTotalCountVisible(@Nullable Boolean totalCountVisible) {
        this.mTotalCountVisible = totalCountVisible;
        synchronized(this) {
            this.mDirtyFlags |= 2;
        }

        this.notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Nullable
    public Boolean getTotalCountVisible() {
        return this.mTotalCountVisible;
    }

    public void setTotalCount(@Nullable Integer totalCount) {
        this.mTotalCount = totalCount;
        synchronized(this) {
            this.mDirtyFlags |= 4;
        }

        this.notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Nullable
    public Integer getTotalCount() {
        return this.mTotalCount;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copies and clears the bits under the lock, so a setter called while views update
            // sets fresh bits and is handled in the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        CouponList.Coupon discountCoupon = null;
        String couponMoneyText = null;
        Product product = this.mProduct;
        boolean hasCoupon = false;
        String produceName = null;
        Boolean totalCountVisible = this.mTotalCountVisible;
        boolean totalCountShown = false;
        String totalCountText = null;
        Integer totalCount = this.mTotalCount;
        String cardName = null;
        double producePrice = 0;
        String priceText = null;
        double couponMoney = 0;
        // bit 0: product changed, bit 3: full rebind
        if((9 & dirtyFlags) != 0) {
            if(product != null) {
                discountCoupon = product.getDiscountCoupon();
                produceName = product.getProduceName();
                producePrice = product.getProducePrice();
                cardName = product.getCardName();
            }

            if(discountCoupon != null) {
                hasCoupon = true;
            }

            // For example, a price of 12.5 is passed as a Double to the formatProduct2 string
            // resource and the result is shown in mboundView5.
            priceText = this.mboundView5.getResources().getString(R.string.formatProduct2, new Object[]{Double.valueOf(producePrice)});
            if(discountCoupon != null) {
                couponMoney = discountCoupon.getMoney();
            }

            couponMoneyText = this.mboundView6.getResources().getString(R.string.formatProduct3, new Object[]{Double.valueOf(couponMoney)});
        }

        if((10 & dirtyFlags) != 0) {
            // safeUnbox turns a null Boolean into false, so an unset visibility flag is passed on
            // as false.
            totalCountShown = DynamicUtil.safeUnbox(totalCountVisible);
        }

        if((12 & dirtyFlags) != 0) {
            // A null count unboxes to 0, so formatProduct1 is still applied and the text shows a
            // count of 0 instead of staying empty.
            int count = DynamicUtil.safeUnbox(totalCount);
            totalCountText = this.totalCountTv.getResources().getString(R.string.formatProduct1, new Object[]{Integer.valueOf(count)});
        }

        // All values are computed before any view is touched, and each block reuses the mask that
        // produced its values, so a view is updated only when its inputs or the full-rebind bit
        // changed.
        if((9 & dirtyFlags) != 0) {
            // The coupon label and the coupon amount both follow hasCoupon, but through different
            // helpers (visible2 and visible).
            BindingUtil.visible2(this.couponInfo, hasCoupon);
            TextViewBindingAdapter.setText(this.mboundView5, priceText);
            TextViewBindingAdapter.setText(this.mboundView6, couponMoneyText);
            BindingUtil.visible(this.mboundView6, hasCoupon);
            TextViewBindingAdapter.setText(this.productName, produceName);
            TextViewBindingAdapter.setText(this.storeName, cardName);
        }

        if((12 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.totalCountTv, totalCountText);
        }

        if((10 & dirtyFlags) != 0) {
            // Visibility is set after the count text, and the two are controlled separately by
            // bits 2 and 4.
            BindingUtil.visible(this.totalCountTv, totalCountShown);
        }
    }
}
