/*
 * Fills the activity's nine view fields from a root view and routes clicks on six views to
 * onViewClicked. A lookup fails if an id is missing or has the wrong type. The one-argument
 * constructor uses the window's decor view as that root. unbind reverses both steps and may run
 * only once, since a second call throws.
 */
package com.calnovia.bdcard.cards.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.calnovia.bdcard.R;

/**
 * Binds the fields and the clicks that CompanyCardInfoActivity declares with @BindView and @OnClick.
 */
public class CompanyCardInfoActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind. Null afterwards marks the binding as cleared.
     */
    private CompanyCardInfoActivity target;

    /**
     * The views that got click listeners, kept so unbind can detach them.
     */
    private View[] clickViews;

    @UiThread
    public CompanyCardInfoActivity_ViewBinding(CompanyCardInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CompanyCardInfoActivity_ViewBinding(final CompanyCardInfoActivity target, View source) {
        this.target = target;

        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
        target.tvCardName = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'tvCardName'", TextView.class);
        target.tvNameLine = Utils.findRequiredViewAsType(source, R.id.tv_name_line, "field 'tvNameLine'", TextView.class);
        target.ivMap = Utils.findRequiredViewAsType(source, R.id.iv_map, "field 'ivMap'", MapView.class);
        target.ivConDetail = Utils.findRequiredViewAsType(source, R.id.iv_con_detail, "field 'ivConDetail'", ImageView.class);
        target.ivProduceDetail = Utils.findRequiredViewAsType(source, R.id.iv_produce_detail, "field 'ivProduceDetail'", ImageView.class);
        target.contact = Utils.findRequiredViewAsType(source, R.id.contact, "field 'contact'", TextView.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
        target.collect = Utils.findRequiredViewAsType(source, R.id.collect, "field 'collect'", TextView.class);

        // R.id.collect is both a bound field and a click target, so the same view is looked up
        // twice. The order of ids only sets the order in clickViews.
        int[] ids = {R.id.newCard, R.id.rl_con_detail, R.id.rl_produce_detail, R.id.collect, R.id.tv_share, R.id.image_beidou};
        clickViews = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
            // ButterKnife's debouncing listener ignores a repeated tap that arrives while the
            // previous click is still being handled, so a quick double tap runs onViewClicked
            // once.
            clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        CompanyCardInfoActivity target = this.target;
        // Reading and nulling target first makes a second unbind fail before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLogo = null;
        target.tvCardName = null;
        target.tvNameLine = null;
        target.ivMap = null;
        target.ivConDetail = null;
        target.ivProduceDetail = null;
        target.contact = null;
        target.phone = null;
        target.collect = null;

        // Removing the listeners drops the anonymous classes' references to the activity, so the
        // views no longer keep it reachable.
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews = null;
    }
}
