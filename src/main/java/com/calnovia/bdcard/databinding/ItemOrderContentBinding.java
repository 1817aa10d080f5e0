/*
 * Binds one row of the item_order_content layout to a Signage object and three nullable visibility
 * flags. Each setter stores its value, ORs a bit into mDirtyFlags under the object's lock and
 * requests a rebind. executeBindings later takes and clears those bits and updates only the views
 * whose masks they hit. The Signage is also registered for change notification, so changes it
 * reports come back through onFieldChange. Instances come from the static inflate and bind
 * factories, which check the root view's layout tag.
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
import com.calnovia.bdcard.bean.Signage;
import com.calnovia.bdcard.utils.BindingUtil;

public class ItemOrderContentBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.item, 9);
    }

    @NonNull
    public final TextView amount;
    @NonNull
    public final TextView confirmReceipt;
    @NonNull
    public final LinearLayout header;
    @NonNull
    public final RelativeLayout item;

    @NonNull
    public final ImageView itemImg;
    @NonNull
    public final TextView itemName;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView7;
    @NonNull
    private final View mboundView8;
    /**
     * Bits: 0x1 Signage, 0x2 card foot, 0x4 confirm receipt, 0x8 card head, 0x10 a Signage change
     * reported with field id 1, 0x20 full refresh. Starting at -1 counts as pending until the
     * constructor's invalidateAll sets it to 0x20.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private Boolean mCardFootVisible;
    @Nullable
    private Boolean mCardHeadVisible;
    @Nullable
    private Boolean mConfirmReceiptVisible;
    @Nullable
    private Signage mSignage;

    public ItemOrderContentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves a single observed-field slot, which setSignage uses as slot 0.
        super(bindingComponent, root, 1);
        // Collects the 10 views of the layout into indices 0 to 9, which the casts below depend
        // on.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.amount = (TextView) bindings[6];
        this.amount.setTag(null);
        this.confirmReceipt = (TextView) bindings[3];
        this.confirmReceipt.setTag(null);
        this.header = (LinearLayout) bindings[1];
        this.header.setTag(null);
        this.item = (RelativeLayout) bindings[9];
        this.itemImg = (ImageView) bindings[4];
        this.itemImg.setTag(null);
        this.itemName = (TextView) bindings[5];
        this.itemName.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (View) bindings[8];
        this.mboundView8.setTag(null);
        setRootTag(root);
        // Queues a first binding pass so the views get their values without waiting for a setter
        // call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than ORing is enough because 0x20 is part of every mask in
            // executeBindings, so the next pass rewrites all views.
            mDirtyFlags = 0x20L;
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
        // These ids are the same ones the setters pass to notifyPropertyChanged. An unknown id
        // returns false and leaves all state untouched. A value of the wrong type fails with
        // ClassCastException at the cast.
        if (16 == variableId) {
            setSignage((Signage) variable);
        } else if (5 == variableId) {
            setCardFootVisible((Boolean) variable);
        } else if (7 == variableId) {
            setConfirmReceiptVisible((Boolean) variable);
        } else if (6 == variableId) {
            setCardHeadVisible((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSignage(@Nullable Signage Signage) {
        // Moves the observed object in slot 0 from the old Signage to the new one, or clears it
        // when null, before the field is replaced.
        updateRegistration(0, Signage);
        this.mSignage = Signage;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Nullable
    public Signage getSignage() {
        return mSignage;
    }

    public void setCardFootVisible(@Nullable Boolean CardFootVisible) {
        this.mCardFootVisible = CardFootVisible;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Nullable
    public Boolean getCardFootVisible() {
        return mCardFootVisible;
    }

    public void setConfirmReceiptVisible(@Nullable Boolean ConfirmReceiptVisible) {
        this.mConfirmReceiptVisible = ConfirmReceiptVisible;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Nullable
    public Boolean getConfirmReceiptVisible() {
        return mConfirmReceiptVisible;
    }

    public void setCardHeadVisible(@Nullable Boolean CardHeadVisible) {
        this.mCardHeadVisible = CardHeadVisible;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Nullable
    public Boolean getCardHeadVisible() {
        return mCardHeadVisible;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot, so any other id reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeSignage((Signage) object, fieldId);
        }
        return false;
    }

    private boolean onChangeSignage(Signage Signage, int fieldId) {
        // Field id 0 marks the whole object dirty, the same as calling setSignage.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 1) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock, so a setter running during the pass sets
        // fresh bits and schedules another rebind instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String signageAmountAmount = null;
        boolean cardFootVisibleBoolean = false;
        boolean cardHeadVisibleBoolean = false;
        double signageAmount = 0;
        Signage signage = mSignage;
        Boolean cardFootVisible = mCardFootVisible;
        String signageItemName = null;
        String signageCardName = null;
        String signageOrderContentText = null;
        boolean confirmReceiptVisibleBoolean = false;
        Boolean confirmReceiptVisible = mConfirmReceiptVisible;
        Boolean cardHeadVisible = mCardHeadVisible;

        // Example: setSignage(null) sets 0x1, 0x31 matches, and signageAmount stays 0, so the
        // amount view shows formatAmount applied to 0 rather than blank text.
        if ((dirtyFlags & 0x31L) != 0) {
            if (signage != null) {
                // read Signage.amount
                signageAmount = signage.getAmount();
            }


            // read @{@string/formatAmount(Signage.amount)}
            signageAmountAmount = amount.getResources().getString(R.string.formatAmount, signageAmount);
        }
        if ((dirtyFlags & 0x22L) != 0) {


            // read safeUnbox(cardFootVisible)
            cardFootVisibleBoolean = DynamicUtil.safeUnbox(cardFootVisible);
        }
        if ((dirtyFlags & 0x24L) != 0) {


            // read safeUnbox(confirmReceiptVisible)
            confirmReceiptVisibleBoolean = DynamicUtil.safeUnbox(confirmReceiptVisible);
        }
        if ((dirtyFlags & 0x28L) != 0) {


            // read safeUnbox(cardHeadVisible)
            cardHeadVisibleBoolean = DynamicUtil.safeUnbox(cardHeadVisible);
        }
        if ((dirtyFlags & 0x21L) != 0) {


            // With a null Signage the three strings stay null and the text views receive null.
            if (signage != null) {
                // read Signage.itemName
                signageItemName = signage.getItemName();
                // read Signage.cardName
                signageCardName = signage.getCardName();
                // read Signage.orderContentText()
                signageOrderContentText = signage.orderContentText();
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // Runs for a new Signage, its field-1 change, or a full refresh.
            TextViewBindingAdapter.setText(this.amount, signageAmountAmount);
        }
        if ((dirtyFlags & 0x24L) != 0) {

            // Example: setConfirmReceiptVisible(true) sets only 0x4, so this is the only view
            // update in that pass.
            BindingUtil.visible(this.confirmReceipt, confirmReceiptVisibleBoolean);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            BindingUtil.visible(this.header, cardHeadVisibleBoolean);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            // Passes the Signage object itself rather than a boolean, so this uses a different
            // BindingUtil.visible overload than the other calls.
            BindingUtil.visible(this.itemImg, signage);
            TextViewBindingAdapter.setText(this.itemName, signageItemName);
            TextViewBindingAdapter.setText(this.mboundView2, signageCardName);
            TextViewBindingAdapter.setText(this.mboundView7, signageOrderContentText);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            // The card-foot flag drives the plain View in slot 8, not a text view.
            BindingUtil.visible(this.mboundView8, cardFootVisibleBoolean);
        }
    }

    @NonNull
    public static ItemOrderContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component; the overload below inflates into the given
        // parent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemOrderContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemOrderContentBinding) DataBindingUtil.<ItemOrderContentBinding>inflate(inflater, R.layout.item_order_content, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemOrderContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemOrderContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then binds, so the tag check in bind applies here too.
        return bind(inflater.inflate(R.layout.item_order_content, null, false), bindingComponent);
    }

    @NonNull
    public static ItemOrderContentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemOrderContentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root view carrying this layout's tag is accepted; any other view, including one
        // with no tag, throws instead of being bound with the wrong view slots.
        if (!"layout/item_order_content_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemOrderContentBinding(bindingComponent, view);
    }
}
