/*
 * Data-binding class for the shopping cart layout: it keeps three nullable values (total amount,
 * select-all state, item count) and pushes them into the total text, the select-all checkbox and
 * the settlement text. Each setter stores its value, ORs a dirty bit under the object lock,
 * notifies the property and requests a rebind. executeBindings later takes and clears those bits
 * and updates only the views whose bits are set. The delete button, info area and refreshable list
 * are exposed as fields for the screen to wire up itself. Instances come from inflate or bind,
 * which reject a view without the expected layout tag.
 */
package com.calnovia.bdcard.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnovia.bdcard.R;
import com.calnovia.bdcard.views.PTRRecyclerView;

public class ActivityShoppingcartBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Views with an id but no bound expression fill slots 4 to 6 of the bindings array; slots
        // 0 to 3 hold the root and the three bound views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ptrRecyclerView, 4);
        sViewsWithIds.put(R.id.infoRoot, 5);
        sViewsWithIds.put(R.id.delete, 6);
    }

    @NonNull
    public final TextView delete;
    @NonNull
    public final LinearLayout infoRoot;
    @NonNull
    public final PTRRecyclerView ptrRecyclerView;
    @NonNull
    public final CheckBox selectAll;
    @NonNull
    public final TextView totalCost;
    @Nullable
    private Double mTotalAmount;
    @Nullable
    private Boolean mSelectAllCard;
    @Nullable
    private Integer mTotalCount;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView settlement;

    public ActivityShoppingcartBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 7 is the array size and must exceed the highest slot used, 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.delete = (TextView) bindings[6];
        this.infoRoot = (LinearLayout) bindings[5];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.settlement = (TextView) bindings[3];
        this.settlement.setTag(null);
        this.ptrRecyclerView = (PTRRecyclerView) bindings[4];
        this.selectAll = (CheckBox) bindings[1];
        this.selectAll.setTag(null);
        this.totalCost = (TextView) bindings[2];
        this.totalCost.setTag(null);
        setRootTag(root);
        // Schedules the first pass, which fills all three bound views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The field starts with every bit set; this assignment replaces them with flag 3 (0x8)
            // alone, and each mask in executeBindings (0x9, 0xa, 0xc) includes it, so all three
            // views refresh.
            mDirtyFlags = 0x8L;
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
        // Routes by numeric variable id; an unknown id returns false and changes nothing, while a
        // value of the wrong type fails the cast with ClassCastException.
        if (18 == variableId) {
            setTotalAmount((Double) variable);
        } else if (15 == variableId) {
            setSelectAllCard((Boolean) variable);
        } else if (19 == variableId) {
            setTotalCount((Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Null is accepted; the bit set here is 0x1, which only the total-cost mask 0x9 tests.
     */
    public void setTotalAmount(@Nullable Double TotalAmount) {
        this.mTotalAmount = TotalAmount;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Nullable
    public Double getTotalAmount() {
        return mTotalAmount;
    }

    /**
     * Sets bit 0x2, tested only by mask 0xa, so only the checkbox is refreshed.
     */
    public void setSelectAllCard(@Nullable Boolean SelectAllCard) {
        this.mSelectAllCard = SelectAllCard;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Nullable
    public Boolean getSelectAllCard() {
        return mSelectAllCard;
    }

    /**
     * Sets bit 0x4, tested only by mask 0xc, so only the settlement text is refreshed.
     */
    public void setTotalCount(@Nullable Integer TotalCount) {
        this.mTotalCount = TotalCount;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Nullable
    public Integer getTotalCount() {
        return mTotalCount;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        switch (localFieldId) {
            case 0:
                return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the same lock the setters use means a setter running during
        // this pass sets a bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String totalCostJavaLangObjectNullTotalAmount = null;
        java.lang.String settlementJavaLangStringTotalCount = null;
        java.lang.Double totalAmount = mTotalAmount;
        boolean boxLangBooleanSelectAllCard = false;
        java.lang.Boolean selectAllCard = mSelectAllCard;
        java.lang.Integer totalCount = mTotalCount;

        // 0x9 is the amount bit 0x1 plus the initial bit 0x8; the amount, possibly null, is passed
        // as a format argument of formatAmount.
        if ((dirtyFlags & 0x9L) != 0) {
                // read `@string/formatAmount`
                totalCostJavaLangObjectNullTotalAmount = totalCost.getResources().getString(R.string.formatAmount, totalAmount);
        }
        // safeUnbox turns a null select-all value into false before it reaches the checkbox.
        if ((dirtyFlags & 0xaL) != 0) {
                // read SelectAllCard
                boxLangBooleanSelectAllCard = android.databinding.DynamicUtil.safeUnbox(selectAllCard);
        }
        // 0xc is the count bit 0x4 plus the initial bit 0x8.
        if ((dirtyFlags & 0xcL) != 0) {
                // read `@string/settlement`
                settlementJavaLangStringTotalCount = settlement.getResources().getString(R.string.settlement, totalCount);
        }
        // Views are written only after every value is computed, each under the same mask that
        // produced its value.
        if ((dirtyFlags & 0xcL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.settlement, settlementJavaLangStringTotalCount);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.selectAll, boxLangBooleanSelectAllCard);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalCost, totalCostJavaLangObjectNullTotalAmount);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): totalAmount
        flag 1 (0x2L): selectAllCard
        flag 2 (0x4L): totalCount
        flag 3 (0x8L): null
    flag mapping end*/

    @NonNull
    public static ActivityShoppingcartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityShoppingcartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityShoppingcartBinding)android.databinding.DataBindingUtil.inflate(inflater, com.calnovia.bdcard.R.layout.activity_shoppingcart, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityShoppingcartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityShoppingcartBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root gets no layout parameters from a container, then
        // goes through the same tag check as bind.
        return bind(inflater.inflate(com.calnovia.bdcard.R.layout.activity_shoppingcart, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityShoppingcartBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityShoppingcartBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout tag, else RuntimeException naming the tag it
        // found.
        if (!"layout/activity_shoppingcart_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityShoppingcartBinding(bindingComponent, view);
    }
}
