/*
 * Binds one card row of the home list. The constructor maps the inflated views, and setCard and
 * setCanRemark store their value and set dirty bit 0x1 or 0x2. executeBindings then writes the
 * card's title and time and the visibility of the create-signage, edit and share views from the
 * card, and the remark view's visibility from canRemark. Bit 0x4 forces a full refresh, and
 * mDirtyFlags is only touched under the lock on this object. The static inflate and bind methods
 * create instances, and bind rejects a root view not tagged for this layout.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovia.bdcard.R;
import com.calnovia.bdcard.bean.BDCard;
import com.calnovia.bdcard.utils.BindingUtil;

public class ItemHomeBinding
        extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // delete is the only view located by id, in slot 7; slots 0 to 6 come from binding tags.
        sViewsWithIds.put(R.id.delete, 7);
    }

    /**
     * Starts with every bit set so the binding is dirty from creation; invalidateAll in the
     * constructor then narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout cardRoot;
    @NonNull
    private final TextView cardTime;
    @Nullable
    private BDCard mCard;
    @Nullable
    private Boolean mCanRemark;
    @NonNull
    public final TextView cardName;
    @NonNull
    public final TextView createSignage;
    @NonNull
    public final ImageView delete;
    @NonNull
    public final TextView edit;
    @NonNull
    public final TextView remark;
    @NonNull
    public final TextView share;

    public ItemHomeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills 8 slots, and each cast below must match the view type at that slot in item_home.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.cardName = (TextView) bindings[1];
        // Tags are cleared on views found through binding tags; delete, found by id, keeps its
        // tag.
        this.cardName.setTag(null);
        this.createSignage = (TextView) bindings[6];
        this.createSignage.setTag(null);
        this.delete = (ImageView) bindings[7];
        this.edit = (TextView) bindings[4];
        this.edit.setTag(null);
        this.cardRoot = (RelativeLayout) bindings[0];
        this.cardRoot.setTag(null);
        this.cardTime = (TextView) bindings[2];
        this.cardTime.setTag(null);
        this.remark = (TextView) bindings[3];
        this.remark.setTag(null);
        this.share = (TextView) bindings[5];
        this.share.setTag(null);
        setRootTag(root);
        // Schedules the first pass so the views are filled even if no setter is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 matches both the 0x5 and 0x6 tests in executeBindings, so every bound view is
            // rewritten.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a setter or invalidateAll ran since executeBindings last cleared
            // the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 3 routes to setCard and 2 to setCanRemark; a wrong value type throws
        // ClassCastException and any other id returns false.
        if (3 == variableId) {
            setCard((BDCard) variable);
        } else if (2 == variableId) {
            setCanRemark((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCard(@Nullable BDCard Card) {
        // The field is written before the dirty bit and the rebind request so the scheduled pass
        // reads the new card.
        this.mCard = Card;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Nullable
    public BDCard getCard() {
        return mCard;
    }

    public void setCanRemark(@Nullable Boolean canRemark) {
        // A null value is kept and later unboxed to false, hiding the remark view.
        this.mCanRemark = canRemark;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public Boolean getCanRemark() {
        return mCanRemark;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call passes 0 observed fields, so false is always returned.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under one lock means a setter that runs afterwards sets its bit
            // again and gets another pass.
            mDirtyFlags = 0;
        }
        boolean card_canCreateSignageCreateSignageVisible = false;
        com.calnovia.bdcard.bean.BDCard card = mCard;
        boolean card_canShareShareVisible = false;
        Boolean canRemark = mCanRemark;
        java.lang.String cardTitle = null;
        boolean card_canEditEditVisible = false;
        boolean booleanCanRemarkRemarkVisible = false;
        java.lang.String cardCardTime = null;

        // 0x5 matches a new card or a full refresh. With a null card the title and time stay null
        // and the three capability flags stay false.
        if ((dirtyFlags & 0x5L) != 0) {


            if (card != null) {
                // read card.canCreateSignage
                card_canCreateSignageCreateSignageVisible = card.canCreateSignage();
                // read card.canShare
                card_canShareShareVisible = card.canShare();
                // read card.title
                cardTitle = card.getTitle();
                // read card.canEdit
                card_canEditEditVisible = card.canEdit();
                // read card.cardTime
                cardCardTime = card.getCardTime();
            }
        }
        // 0x6 matches a new canRemark or a full refresh; safeUnbox turns null into false.
        if ((dirtyFlags & 0x6L) != 0) {
            // read safe_unbox(canRemark)
            booleanCanRemarkRemarkVisible = DynamicUtil.safeUnbox(canRemark);
        }
        // Card views and the remark view are written in separate blocks, so setCanRemark alone
        // leaves the card views untouched.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.cardName, cardTitle);
            BindingUtil.visible(this.createSignage, card_canCreateSignageCreateSignageVisible);
            BindingUtil.visible(this.edit, card_canEditEditVisible);
            TextViewBindingAdapter.setText(this.cardTime, cardCardTime);
            BindingUtil.visible(this.share, card_canShareShareVisible);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            BindingUtil.visible(this.remark, booleanCanRemarkRemarkVisible);
        }
    }

    @NonNull
    public static ItemHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_home into the optional parent and returns its binding,
        // which the cast assumes is this class.
        return (ItemHomeBinding) DataBindingUtil.inflate(inflater, R.layout.item_home, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and routes through bind, so the tag check still runs.
        return bind(inflater.inflate(R.layout.item_home, null, false), bindingComponent);
    }

    @NonNull
    public static ItemHomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHomeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root not tagged "layout/item_home_0" throws RuntimeException instead of being mapped
        // with the wrong slot casts.
        if (!"layout/item_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHomeBinding(bindingComponent, view);
    }
}
