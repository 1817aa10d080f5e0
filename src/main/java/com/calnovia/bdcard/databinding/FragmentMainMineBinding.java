/*
 * Data-binding class for the mine tab layout: a nullable user object supplies the small avatar,
 * shown through BindingUtil.roundAvatar, and the nickname and phone texts. setUser stores the
 * user, sets dirty bit 0x1 under the lock, notifies and requests a rebind. executeBindings takes
 * and clears the bits and, when any is set, reads the three user values once and writes all three
 * views. The logout button, scan entry and six menu rows are only located by id and exposed as
 * fields for the fragment to handle. inflate and bind create instances and reject a root without
 * the expected layout tag.
 */
package com.calnovia.bdcard.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnovia.bdcard.R;
import com.calnovia.bdcard.bean.UserInfoAuth2Bean;
import com.calnovia.bdcard.views.ift.InfoTextView;

public class FragmentMainMineBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Eight views located by id fill slots 4 to 11; slots 0 to 3 hold the root, avatar,
        // nickname and phone.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.logout, 4);
        sViewsWithIds.put(R.id.myProduct, 5);
        sViewsWithIds.put(R.id.myCoupon, 6);
        sViewsWithIds.put(R.id.myShoppingCart, 7);
        sViewsWithIds.put(R.id.myCard, 8);
        sViewsWithIds.put(R.id.myCollect, 9);
        sViewsWithIds.put(R.id.myOrder, 10);
        sViewsWithIds.put(R.id.scanQR, 11);
    }

    @NonNull
    public final ImageView avatar;
    @NonNull
    public final ImageView logout;
    @NonNull
    public final InfoTextView myCard;
    @NonNull
    public final InfoTextView myCollect;
    @NonNull
    public final InfoTextView myCoupon;
    @NonNull
    public final InfoTextView myOrder;
    @NonNull
    public final InfoTextView myProduct;
    @NonNull
    public final InfoTextView myShoppingCart;
    @NonNull
    public final TextView nickName;
    @NonNull
    public final TextView phone;
    @NonNull
    public final InfoTextView scanQR;
    @Nullable
    private UserInfoAuth2Bean mUser;
    @NonNull
    private final LinearLayout rootLayout;

    public FragmentMainMineBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 12 slots cover indexes 0 to 11.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.avatar = (ImageView) bindings[1];
        this.avatar.setTag(null);
        // Views found only by id keep their tags; only the root and the three bound views have
        // theirs cleared.
        this.logout = (ImageView) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.myCard = (InfoTextView) bindings[8];
        this.myCollect = (InfoTextView) bindings[9];
        this.myCoupon = (InfoTextView) bindings[6];
        this.myOrder = (InfoTextView) bindings[10];
        this.myProduct = (InfoTextView) bindings[5];
        this.myShoppingCart = (InfoTextView) bindings[7];
        this.nickName = (TextView) bindings[2];
        this.nickName.setTag(null);
        this.phone = (TextView) bindings[3];
        this.phone.setTag(null);
        this.scanQR = (InfoTextView) bindings[11];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The field starts with every bit set; this leaves only the initial bit 0x2, inside
            // the single mask 0x3, so the first pass fills avatar, nickname and phone.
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
        // Only id 21 is handled; other ids return false, and a value of another type fails the
        // cast.
        if (21 == variableId) {
            setUser((UserInfoAuth2Bean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setUser(@Nullable UserInfoAuth2Bean User) {
        // Null is accepted; the next pass then passes null for all three values.
        this.mUser = User;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Nullable
    public UserInfoAuth2Bean getUser() {
        return mUser;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the setters' lock so a setUser during the pass is kept for the next
        // one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userNick_name = null;
        java.lang.String userPhone = null;
        com.calnovia.bdcard.bean.UserInfoAuth2Bean user = mUser;
        java.lang.String userAvatar_small = null;

        // 0x3 is the user bit 0x1 plus the initial bit 0x2; all three getters run on the same user
        // object.
        if ((dirtyFlags & 0x3L) != 0) {
                if (user != null) {
                    // read User.nick_name
                    userNick_name = user.getNick_name();
                    // read User.phone
                    userPhone = user.getPhone();
                    // read User.avatar_small
                    userAvatar_small = user.getAvatar_small();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // roundAvatar receives the small avatar address, null when there is no user.
            com.calnovia.bdcard.utils.BindingUtil.roundAvatar(this.avatar, userAvatar_small);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nickName, userNick_name);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.phone, userPhone);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): null
    flag mapping end*/

    @NonNull
    public static FragmentMainMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMainMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Attaches the inflated layout to root only when attachToRoot is true; the result is cast
        // to this binding class.
        return (FragmentMainMineBinding) android.databinding.DataBindingUtil.<FragmentMainMineBinding>inflate(inflater, com.calnovia.bdcard.R.layout.fragment_main_mine, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentMainMineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMainMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflated with no parent, then passed to bind for the tag check.
        return bind(inflater.inflate(com.calnovia.bdcard.R.layout.fragment_main_mine, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentMainMineBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMainMineBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A root without this exact layout tag fails with RuntimeException naming the tag it
        // found.
        if (!"layout/fragment_main_mine_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMainMineBinding(bindingComponent, view);
    }
}
