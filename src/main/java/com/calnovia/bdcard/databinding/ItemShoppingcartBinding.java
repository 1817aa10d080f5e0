/*
 * Binds one shopping-cart row layout to a CardCheckState, a Signage and four plain values, and
 * keeps a bit set of which inputs changed since the last pass. Each setter stores its value, ORs
 * its bit into mDirtyFlags and requests a rebind. The two observable inputs are also registered,
 * so their property changes arrive through onFieldChange and set finer bits. executeBindings then
 * takes and clears the bit set, reads only the inputs its masks select, formats strings from
 * resources and pushes the results into the views. The static inflate and bind methods are the
 * entry points, and bind refuses any view whose tag does not name this layout.
 */
package com.calnovia.bdcard.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovia.bdcard.R;
import com.calnovia.bdcard.bean.Signage;
import com.calnovia.bdcard.home.mine.CardCheckState;
import com.calnovia.bdcard.utils.BindingUtil;
import com.calnovia.bdcard.views.NumberInputBox;

/**
 * Holds the fourteen mapped views of the row, the six bound inputs and the pending-change bits
 * shared between the setters, the change callbacks and executeBindings.
 */
@SuppressWarnings("unchecked")
public class ItemShoppingcartBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The item view is located by its id and stored at index 13 of the bindings array; it is
        // the only mapped view whose tag the constructor leaves in place.
        sViewsWithIds.put(R.id.item, 13);
    }
    // views
    @NonNull
    public final NumberInputBox count;
    @NonNull
    public final LinearLayout header;
    @NonNull
    public final NumberInputBox height;
    @NonNull
    public final RelativeLayout item;
    @NonNull
    public final ImageView itemImg;
    @NonNull
    public final TextView itemName;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView11;
    @NonNull
    private final View mboundView12;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    public final CheckBox selectAllCard;
    @NonNull
    public final CheckBox selectItem;
    @NonNull
    public final TextView totalCountTv;
    @NonNull
    public final NumberInputBox width;
    // variables
    @Nullable
    private CardCheckState mCardCheckState;
    @Nullable
    private Signage mSignage;
    @Nullable
    private Boolean mCardFootVisible;
    @Nullable
    private Boolean mCardHeadVisible;
    @Nullable
    private Boolean mTotalCountVisible;
    @Nullable
    private Integer mTotalCount;
    /**
     * One bit per input: 0x1 card state, 0x2 signage, 0x4 foot flag, 0x8 head flag, 0x10
     * total-count visibility, 0x20 total count, 0x40 to 0x800 single property changes inside the
     * two observables, and 0x1000 full refresh. Every read and write of this field happens under
     * this object's lock.
     */
    private long mDirtyFlags = -1L;

    public ItemShoppingcartBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the number of observable slots; setCardCheckState registers in slot 0 and
        // setSignage in slot 1, matching the two cases in onFieldChange.
        super(bindingComponent, root, 2);
        // Fourteen entries, indexes 0 to 13, one per mapped view; the casts below depend on each
        // index holding the view type the layout puts there.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.count = (NumberInputBox) bindings[10];
        // The tag is cleared once the view has been found; every mapped view except item gets the
        // same treatment.
        this.count.setTag(null);
        this.header = (LinearLayout) bindings[2];
        this.header.setTag(null);
        this.height = (NumberInputBox) bindings[8];
        this.height.setTag(null);
        this.item = (RelativeLayout) bindings[13];
        this.itemImg = (ImageView) bindings[6];
        this.itemImg.setTag(null);
        this.itemName = (TextView) bindings[7];
        this.itemName.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView11 = (TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (View) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.selectAllCard = (CheckBox) bindings[3];
        this.selectAllCard.setTag(null);
        this.selectItem = (CheckBox) bindings[5];
        this.selectItem.setTag(null);
        this.totalCountTv = (TextView) bindings[1];
        this.totalCountTv.setTag(null);
        this.width = (NumberInputBox) bindings[9];
        this.width.setTag(null);
        // Lets the root view lead back to this binding object.
        setRootTag(root);
        // Marks everything stale so the first pass fills all views even before any setter runs;
        // unset inputs then yield defaults such as false, 0 or null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1000 is part of every mask tested in executeBindings, for example 0x1102 &
                // 0x1000 is non-zero, so this one bit refreshes every view. Plain assignment drops
                // any finer bits, which this bit already covers.
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the full-refresh bit, means executeBindings still has work to
            // do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a numeric variable id to its setter: 4 card state, 16 signage, 5 foot flag, 6 head
     * flag, 20 total-count visibility, 19 total count. Any other id returns false so the caller
     * knows the value was not taken; a value of the wrong type for a known id fails with a
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setCardCheckState((CardCheckState) variable);
        }
        else if (16 == variableId) {
            setSignage((Signage) variable);
        }
        else if (5 == variableId) {
            setCardFootVisible((Boolean) variable);
        }
        else if (6 == variableId) {
            setCardHeadVisible((Boolean) variable);
        }
        else if (20 == variableId) {
            setTotalCountVisible((Boolean) variable);
        }
        else if (19 == variableId) {
            setTotalCount((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCardCheckState(@Nullable CardCheckState CardCheckState) {
        // Moves the slot-0 observer to the new object, so property changes on it reach
        // onChangeCardCheckState.
        updateRegistration(0, CardCheckState);
        this.mCardCheckState = CardCheckState;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        // Views change only on a later executeBindings pass, so several setters called in a row
        // are applied together.
        super.requestRebind();
    }
    @Nullable
    public CardCheckState getCardCheckState() {
        return mCardCheckState;
    }

    public void setSignage(@Nullable Signage Signage) {
        // After this registration, Signage property changes are routed through slot 1 to
        // onChangeSignage.
        updateRegistration(1, Signage);
        this.mSignage = Signage;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Nullable
    public Signage getSignage() {
        return mSignage;
    }

    public void setCardFootVisible(@Nullable Boolean CardFootVisible) {
        // A plain Boolean that is not observed: only another call to this setter updates the
        // footer view.
        this.mCardFootVisible = CardFootVisible;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Nullable
    public Boolean getCardFootVisible() {
        return mCardFootVisible;
    }

    public void setCardHeadVisible(@Nullable Boolean CardHeadVisible) {
        // Not observed; drives the header visibility through bit 0x8.
        this.mCardHeadVisible = CardHeadVisible;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Nullable
    public Boolean getCardHeadVisible() {
        return mCardHeadVisible;
    }

    public void setTotalCountVisible(@Nullable Boolean TotalCountVisible) {
        // Not observed; drives only the visibility of totalCountTv through bit 0x10.
        this.mTotalCountVisible = TotalCountVisible;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Nullable
    public Boolean getTotalCountVisible() {
        return mTotalCountVisible;
    }

    public void setTotalCount(@Nullable Integer TotalCount) {
        // Not observed; a null count is formatted as 0 in executeBindings.
        this.mTotalCount = TotalCount;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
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
        // localFieldId is the slot given to updateRegistration: 0 for card state, 1 for signage. A
        // true result reports the change as relevant so the base class schedules a rebind; unknown
        // slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeCardCheckState((CardCheckState) object, fieldId);
            case 1 :
                return onChangeSignage((Signage) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCardCheckState(CardCheckState CardCheckState, int fieldId) {
        // fieldId 0 sets the same bit as replacing the object, 0x1, so selectAll is read again.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSignage(Signage Signage, int fieldId) {
        // Each field id maps to one bit and so to one group of views: 17 to 0x80 status, 9 to
        // 0x100 height, 23 to 0x200 width, 11 to 0x400 num, 1 to 0x800 amount; 0 sets 0x2 and
        // refreshes every Signage-driven view.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        // Any other field id is ignored and causes no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are copied and cleared under the lock, so a setter running during this pass sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The initial values below are what a null input produces: false flags, zero numbers and
        // null strings.
        boolean cardCheckStateSelectAll = false;
        boolean signageHeightInt0 = false;
        boolean signageWidthInt0 = false;
        CardCheckState cardCheckState = mCardCheckState;
        String mboundView11AndroidStringFormatAmountJavaLangObjectSignageAmount = null;
        double signageAmount = 0;
        Signage signage = mSignage;
        Boolean cardFootVisible = mCardFootVisible;
        String signageItemName = null;
        String totalCountTvAndroidStringFormatTotalCountJavaLangObjectTotalCount = null;
        String signageCardName = null;
        int signageNum = 0;
        int signageHeight = 0;
        int signageStatus = 0;
        Boolean cardHeadVisible = mCardHeadVisible;
        Boolean totalCountVisible = mTotalCountVisible;
        boolean signageStatusInt1 = false;
        int signageWidth = 0;
        boolean cardFootVisibleBoolean = false;
        Integer totalCount = mTotalCount;
        int totalCountInt = 0;
        boolean cardHeadVisibleBoolean = false;
        boolean totalCountVisibleBoolean = false;

        // 0x1041 means full refresh, card state replaced, or its field 14 changed; with a null
        // card state selectAll stays false and selectAllCard is unchecked.
        if ((dirtyFlags & 0x1041L) != 0) {
                if (cardCheckState != null) {
                    // read cardCheckState.selectAll
                    cardCheckStateSelectAll = cardCheckState.isSelectAll();
                }
        }
        // 0x1f82 is the union of the six Signage masks below, so the whole block is skipped when
        // no Signage bit is set.
        if ((dirtyFlags & 0x1f82L) != 0) {
                // Example: a change to field 9 sets 0x100, 0x1102 & 0x100 is non-zero, and height
                // is read again; a height of 0 makes signageHeightInt0 false, which visible2
                // receives for the height box.
                if ((dirtyFlags & 0x1102L) != 0) {
                        if (signage != null) {
                            // read signage.height
                            signageHeight = signage.getHeight();
                        }


                                // read signage.height != 0
                                signageHeightInt0 = (signageHeight) != (0);
                }
                // With a null signage the amount stays 0.0 and is still passed through
                // formatAmount rather than left blank.
                if ((dirtyFlags & 0x1802L) != 0) {
                        if (signage != null) {
                            // read signage.amount
                            signageAmount = signage.getAmount();
                        }


                        // read @string/formatAmount:signage.amount
                        mboundView11AndroidStringFormatAmountJavaLangObjectSignageAmount = mboundView11.getResources().getString(R.string.formatAmount, signageAmount);
                }
                // 0x1002 has no fine-grained bit, so itemName and cardName refresh only when
                // signage is replaced, reports field 0, or everything is invalidated.
                if ((dirtyFlags & 0x1002L) != 0) {
                        if (signage != null) {
                            // read signage.itemName
                            signageItemName = signage.getItemName();
                            // read signage.cardName
                            signageCardName = signage.getCardName();
                        }
                }
                if ((dirtyFlags & 0x1402L) != 0) {
                        if (signage != null) {
                            // read signage.num
                            signageNum = signage.getNum();
                        }
                }
                if ((dirtyFlags & 0x1202L) != 0) {
                        if (signage != null) {
                            // read signage.width
                            signageWidth = signage.getWidth();
                        }


                                // read signage.width != 0
                                signageWidthInt0 = (signageWidth) != (0);
                }
                // Only status 1 counts as checked; any other value, including 0 from a null
                // signage, unchecks selectItem.
                if ((dirtyFlags & 0x1082L) != 0) {
                        if (signage != null) {
                            // read signage.status
                            signageStatus = signage.getStatus();
                        }


                                // read signage.status == 1
                                signageStatusInt1 = (signageStatus) == (1);
                }
        }
        // A null Boolean is read as false, so an unset footer flag is passed to the visibility
        // helper as false.
        if ((dirtyFlags & 0x1004L) != 0) {
            if (cardFootVisible != null) {
                // read cardFootVisible.booleanValue()
                cardFootVisibleBoolean = cardFootVisible.booleanValue();
            }
        }
        if ((dirtyFlags & 0x1008L) != 0) {
            if (cardHeadVisible != null) {
                // read cardHeadVisible.booleanValue()
                cardHeadVisibleBoolean = cardHeadVisible.booleanValue();
            }
        }
        if ((dirtyFlags & 0x1010L) != 0) {
            if (totalCountVisible != null) {
                // read totalCountVisible.booleanValue()
                totalCountVisibleBoolean = totalCountVisible.booleanValue();
            }
        }
        // A null count is formatted as 0 through formatTotalCount.
        if ((dirtyFlags & 0x1020L) != 0) {
                if (totalCount != null) {
                    // read totalCount.intValue()
                    totalCountInt = totalCount.intValue();
                }


                // read @string/formatTotalCount:totalCount.intValue()
                totalCountTvAndroidStringFormatTotalCountJavaLangObjectTotalCount = totalCountTv.getResources().getString(R.string.formatTotalCount, totalCountInt);
        }

        // The view updates follow, each guarded by the same mask as the read that produced its
        // value, so a view is touched only when one of its inputs was marked.
        if ((dirtyFlags & 0x1402L) != 0) {
            count.setNumber(signageNum);
        }
        if ((dirtyFlags & 0x1008L) != 0) {
            BindingUtil.visible(this.header, cardHeadVisibleBoolean);
        }
        if ((dirtyFlags & 0x1102L) != 0) {
            height.setNumber(signageHeight);
            BindingUtil.visible2(height, signageHeightInt0);
        }
        if ((dirtyFlags & 0x1002L) != 0) {
            // This visibility helper receives the whole Signage object rather than a flag.
            BindingUtil.visible(this.itemImg, signage);
            TextViewBindingAdapter.setText(this.itemName, signageItemName);
            TextViewBindingAdapter.setText(this.mboundView4, signageCardName);
        }
        if ((dirtyFlags & 0x1802L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView11, mboundView11AndroidStringFormatAmountJavaLangObjectSignageAmount);
        }
        if ((dirtyFlags & 0x1004L) != 0) {
            BindingUtil.visible(this.mboundView12, cardFootVisibleBoolean);
        }
        if ((dirtyFlags & 0x1041L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.selectAllCard, cardCheckStateSelectAll);
        }
        if ((dirtyFlags & 0x1082L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.selectItem, signageStatusInt1);
        }
        if ((dirtyFlags & 0x1020L) != 0) {
            TextViewBindingAdapter.setText(this.totalCountTv, totalCountTvAndroidStringFormatTotalCountJavaLangObjectTotalCount);
        }
        // totalCountTv gets its text from bit 0x20 and its visibility from bit 0x10 under separate
        // masks, so changing one does not redo the other.
        if ((dirtyFlags & 0x1010L) != 0) {
            BindingUtil.visible(this.totalCountTv, totalCountVisibleBoolean);
        }
        if ((dirtyFlags & 0x1202L) != 0) {
            width.setNumber(signageWidth);
            BindingUtil.visible2(width, signageWidthInt0);
        }
    }
    // Factory makers
    @NonNull
    public static ItemShoppingcartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemShoppingcartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds this binding, attaching the view to root
        // only when attachToRoot is true.
        return (ItemShoppingcartBinding)DataBindingUtil.<ItemShoppingcartBinding>inflate(inflater, com.calnovia.bdcard.R.layout.item_shoppingcart, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemShoppingcartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemShoppingcartBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent supplies layout parameters, then goes through the
        // tag check in bind.
        return bind(inflater.inflate(com.calnovia.bdcard.R.layout.item_shoppingcart, null, false), bindingComponent);
    }
    @NonNull
    public static ItemShoppingcartBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemShoppingcartBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag names the layout this binding expects; any other view, including one with a
        // null tag, is rejected with a RuntimeException before construction.
        if (!"layout/item_shoppingcart_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemShoppingcartBinding(bindingComponent, view);
    }
}
