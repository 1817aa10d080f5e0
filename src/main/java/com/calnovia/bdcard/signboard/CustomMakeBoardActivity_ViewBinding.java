/*
 * Connects CustomMakeBoardActivity's annotated fields to the views in its layout and sends clicks
 * on four of them to onViewClicked. ButterKnife.bind(activity) creates this object with the
 * window's decor view, so the activity's layout must already be set. Each lookup throws if the id
 * is missing or the view has another type. The views that carry click listeners are also kept in
 * private fields so that unbind can detach them. unbind clears the activity's fields and may run
 * only once.
 */
package com.calnovia.bdcard.signboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovia.bdcard.R;
import com.calnovia.bdcard.views.NumberInputBox;

public class CustomMakeBoardActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private CustomMakeBoardActivity target;

    @UiThread
    public CustomMakeBoardActivity_ViewBinding(CustomMakeBoardActivity target) {
        // Using the decor view as the root means a view anywhere in the activity's window can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CustomMakeBoardActivity_ViewBinding(final CustomMakeBoardActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is absent or the cast
        // fails; the quoted text serves only to name the field in that message.
        target.titleTextCenter = Utils.findRequiredViewAsType(source, R.id.title_text_center, "field 'titleTextCenter'", TextView.class);
        target.titleImgRight = Utils.findRequiredViewAsType(source, R.id.title_img_right, "field 'titleImgRight'", ImageView.class);


        target.boardType0 = Utils.findRequiredViewAsType(source, R.id.boardType0, "field 'boardType0'", CheckedTextView.class);
        target.boardType1 = Utils.findRequiredViewAsType(source, R.id.boardType1, "field 'boardType1'", CheckedTextView.class);
        target.boardType2 = Utils.findRequiredViewAsType(source, R.id.boardType2, "field 'boardType2'", CheckedTextView.class);
        target.boardType3 = Utils.findRequiredViewAsType(source, R.id.boardType3, "field 'boardType3'", CheckedTextView.class);
        target.boardType4 = Utils.findRequiredViewAsType(source, R.id.boardType4, "field 'boardType4'", CheckedTextView.class);
        target.boardType5 = Utils.findRequiredViewAsType(source, R.id.boardType5, "field 'boardType5'", CheckedTextView.class);
        target.boardType6 = Utils.findRequiredViewAsType(source, R.id.boardType6, "field 'boardType6'", CheckedTextView.class);
        target.show = Utils.findRequiredViewAsType(source, R.id.show, "field 'show'", ImageView.class);
        // For a clickable view, the view is fetched once, cast into the activity field and
        // remembered, so the same instance gets the listener and can have it cleared later.
        View view = Utils.findRequiredView(source, R.id.shoppingCart, "field 'shoppingCart' and method 'onViewClicked'");
        target.shoppingCart = Utils.castView(view, R.id.shoppingCart, "field 'shoppingCart'", ImageView.class);
        shoppingCartView = view;
        // DebouncingOnClickListener ignores a click that arrives before the main thread has
        // processed the previous one, and its enabled flag is shared by every such listener. A
        // quick double tap therefore calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view along; onViewClicked switches on its id.
                target.onViewClicked(p0);
            }
        });
        // The same local variable is reused for each clickable view.
        view = Utils.findRequiredView(source, R.id.preView, "field 'preView' and method 'onViewClicked'");
        target.preView = Utils.castView(view, R.id.preView, "field 'preView'", TextView.class);
        preViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.priceTips = Utils.findRequiredViewAsType(source, R.id.priceTips, "field 'priceTips'", TextView.class);


        target.singleChildType0 = Utils.findRequiredViewAsType(source, R.id.singleChildType0, "field 'singleChildType0'", CheckedTextView.class);
        target.singleChildType1 = Utils.findRequiredViewAsType(source, R.id.singleChildType1, "field 'singleChildType1'", CheckedTextView.class);
        target.singleChildType2 = Utils.findRequiredViewAsType(source, R.id.singleChildType2, "field 'singleChildType2'", CheckedTextView.class);
        target.childTypes = Utils.findRequiredViewAsType(source, R.id.childTypes, "field 'childTypes'", LinearLayout.class);
        target.singleChildTypeText = Utils.findRequiredViewAsType(source, R.id.singleChildTypeText, "field 'singleChildTypeText'", CheckedTextView.class);
        target.childType = Utils.findRequiredViewAsType(source, R.id.childType, "field 'childType'", LinearLayout.class);
        // width, height and count are the custom number inputs whose values addZlbpShoppingCart
        // sends.
        target.width = Utils.findRequiredViewAsType(source, R.id.width, "field 'width'", NumberInputBox.class);
        target.height = Utils.findRequiredViewAsType(source, R.id.height, "field 'height'", NumberInputBox.class);
        target.sizeChoose = Utils.findRequiredViewAsType(source, R.id.sizeChoose, "field 'sizeChoose'", LinearLayout.class);
        target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", NumberInputBox.class);


        // This button and confirmPayment both lead to addZlbpShoppingCart, so debouncing keeps a
        // fast double tap from sending two cart requests.
        view = Utils.findRequiredView(source, R.id.intoShoppingCart, "field 'intoShoppingCart' and method 'onViewClicked'");
        target.intoShoppingCart = Utils.castView(view, R.id.intoShoppingCart, "field 'intoShoppingCart'", TextView.class);
        intoShoppingCartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirmPayment, "field 'confirmPayment' and method 'onViewClicked'");
        target.confirmPayment = Utils.castView(view, R.id.confirmPayment, "field 'confirmPayment'", TextView.class);
        confirmPaymentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read and nulled first, so a second call hits the check and throws instead
        // of clearing again.
        CustomMakeBoardActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields releases its references to the views.
        target.titleTextCenter = null;
        target.titleImgRight = null;
        target.boardType0 = null;
        target.boardType1 = null;
        target.boardType2 = null;
        target.boardType3 = null;
        target.boardType4 = null;
        target.boardType5 = null;
        target.boardType6 = null;
        target.show = null;
        target.shoppingCart = null;
        target.preView = null;
        target.priceTips = null;
        target.singleChildType0 = null;
        target.singleChildType1 = null;
        target.singleChildType2 = null;
        target.childTypes = null;
        target.singleChildTypeText = null;
        target.childType = null;
        target.width = null;
        target.height = null;
        target.sizeChoose = null;
        target.count = null;
        target.intoShoppingCart = null;
        target.confirmPayment = null;

        // The listeners are removed so the views no longer hold listener objects that refer to the
        // activity.
        shoppingCartView.setOnClickListener(null);
        shoppingCartView = null;
        preViewView.setOnClickListener(null);
        preViewView = null;
        intoShoppingCartView.setOnClickListener(null);
        intoShoppingCartView = null;
        confirmPaymentView.setOnClickListener(null);
        confirmPaymentView = null;
    }

    /**
     * Non-null only between the constructor and unbind.
     */
    private View shoppingCartView;
    private View preViewView;
    private View intoShoppingCartView;
    private View confirmPaymentView;
}
