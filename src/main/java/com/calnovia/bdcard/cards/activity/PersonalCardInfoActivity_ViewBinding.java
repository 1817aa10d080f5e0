/*
 * Wires the personal card info screen's views into fields of a PersonalCardInfoActivity and sends
 * clicks from six of them to its single onViewClicked(View) method, which must tell them apart by
 * view id. The constructor looks up every view under one root and stores each click-bearing view
 * in a private field. unbind() later walks the same set, nulling the activity's fields and
 * detaching those listeners. Each lookup is required and fails when its view is absent, so the
 * binding must be created after the activity's layout is set. unbind() may run only once per
 * binding.
 */
package com.calnovia.bdcard.cards.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.calnovia.bdcard.R;

public class PersonalCardInfoActivity_ViewBinding implements Unbinder {
    /**
     * Cleared to null by unbind(); a null value marks the binding as already released.
     */
    private PersonalCardInfoActivity target;

    /**
     * Kept only so unbind() can remove the click listener from each view; collect and showAll are
     * also exposed on the activity, while the other four are not.
     */
    private View viewCollect;
    private View viewShowAll;
    private View viewNavigation;
    private View viewBeidouWindow;
    private View viewNewCard;
    private View viewTvShare;

    @UiThread
    public PersonalCardInfoActivity_ViewBinding(PersonalCardInfoActivity target) {
        // Uses the window's decor view as the root, so lookups search all content the activity has
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalCardInfoActivity_ViewBinding(final PersonalCardInfoActivity target, View source) {
        this.target = target;

        // Reused scratch variable for each view that needs both a lookup and a click listener.
        View view;
        // Each required lookup throws IllegalStateException naming the quoted field if the id is
        // missing or the found view is not of the given class.
        target.images = Utils.findRequiredViewAsType(source, R.id.images, "field 'images'", ViewPager.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.job = Utils.findRequiredViewAsType(source, R.id.job, "field 'job'", TextView.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
        target.companyName = Utils.findRequiredViewAsType(source, R.id.companyName, "field 'companyName'", TextView.class);
        target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
        target.qrcode = Utils.findRequiredViewAsType(source, R.id.qrcode, "field 'qrcode'", ImageView.class);
        target.zhicheng = Utils.findRequiredViewAsType(source, R.id.zhicheng, "field 'zhicheng'", TextView.class);
        target.weixin = Utils.findRequiredViewAsType(source, R.id.weixin, "field 'weixin'", TextView.class);
        target.qq = Utils.findRequiredViewAsType(source, R.id.qq, "field 'qq'", TextView.class);
        target.weibo = Utils.findRequiredViewAsType(source, R.id.weibo, "field 'weibo'", TextView.class);
        target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", TextView.class);
        target.hobby = Utils.findRequiredViewAsType(source, R.id.hobby, "field 'hobby'", TextView.class);
        target.personalIntroduction = Utils.findRequiredViewAsType(source, R.id.personalIntroduction, "field 'personalIntroduction'", TextView.class);
        // Found as a plain View first so the same instance can be cast into target.collect and
        // also given a listener; the description names both the field and the method, so an error
        // points at either use.
        view = Utils.findRequiredView(source, R.id.collect, "field 'collect' and method 'onViewClicked'");
        target.collect = Utils.castView(view, R.id.collect, "field 'collect'", TextView.class);
        viewCollect = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so a fast double tap does not run onViewClicked twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.showAll, "field 'showAll' and method 'onViewClicked'");
        target.showAll = Utils.castView(view, R.id.showAll, "field 'showAll'", TextView.class);
        viewShowAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.imagesCount = Utils.findRequiredViewAsType(source, R.id.imagesCount, "field 'imagesCount'", TextView.class);
        target.details = Utils.findRequiredViewAsType(source, R.id.details, "field 'details'", LinearLayout.class);
        // No field is assigned for navigation, beidouWindow, newCard and tv_share; these views
        // only forward clicks, and v.getId() is what distinguishes them.
        view = Utils.findRequiredView(source, R.id.navigation, "method 'onViewClicked'");
        viewNavigation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.beidouWindow, "method 'onViewClicked'");
        viewBeidouWindow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.newCard, "method 'onViewClicked'");
        viewNewCard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share, "method 'onViewClicked'");
        viewTvShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local before the field is cleared, so the nulling below can still reach the
        // activity.
        PersonalCardInfoActivity target = this.target;
        // A second unbind() call fails here instead of touching fields that were already released.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The activity no longer holds any of its bound views once these are cleared.
        target.images = null;
        target.name = null;
        target.job = null;
        target.phone = null;
        target.companyName = null;
        target.map = null;
        target.qrcode = null;
        target.zhicheng = null;
        target.weixin = null;
        target.qq = null;
        target.weibo = null;
        target.email = null;
        target.hobby = null;
        target.personalIntroduction = null;
        target.collect = null;
        target.showAll = null;
        target.imagesCount = null;
        target.details = null;

        // Listeners are removed before the references are dropped; each anonymous listener
        // captures the activity, so leaving one attached would keep the activity reachable from
        // its view.
        viewCollect.setOnClickListener(null);
        viewCollect = null;
        viewShowAll.setOnClickListener(null);
        viewShowAll = null;
        viewNavigation.setOnClickListener(null);
        viewNavigation = null;
        viewBeidouWindow.setOnClickListener(null);
        viewBeidouWindow = null;
        viewNewCard.setOnClickListener(null);
        viewNewCard = null;
        viewTvShare.setOnClickListener(null);
        viewTvShare = null;
    }
}
