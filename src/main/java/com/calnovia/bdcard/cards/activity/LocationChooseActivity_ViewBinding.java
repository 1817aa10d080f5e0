/*
 * Looks up the views of the location-choosing screen by id under a root view and stores them in
 * the activity's fields. It also routes clicks on five of those views to the activity's single
 * onViewClicked method. The constructor does all lookups and listener wiring at once, and
 * findRequiredView fails fast with the given description if an id is absent. unbind reverses it:
 * it clears the target, nulls every field and detaches every listener, and it can succeed only
 * once.
 */
package com.calnovia.bdcard.cards.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.calnovia.bdcard.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LocationChooseActivity_ViewBinding implements Unbinder {
  private LocationChooseActivity target;

  /**
   * Each click view is kept here so unbind can detach its listener; commit has no activity field,
   * so commitView is its only reference.
   */
  private View llBackView;

  private View rlSearchView;

  private View ivLocationView;

  private View ivSearchView;

  private View commitView;

  @UiThread
  public LocationChooseActivity_ViewBinding(LocationChooseActivity target) {
    // The default root is the window's decor view, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationChooseActivity_ViewBinding(final LocationChooseActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the error message thrown when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.title_img_left, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.title_img_left, "field 'llBack'", ImageView.class);
    llBackView = view;
    // ButterKnife's debouncing listener drops a further click on any debounced view until the
    // current click has been handled and re-enabled on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same method, so onViewClicked must tell the sources apart by
        // view id.
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_text_center, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.tvChooseCity = Utils.findRequiredViewAsType(source, R.id.tv_choose_city, "field 'tvChooseCity'", TextView.class);
    target.tmvMap = Utils.findRequiredViewAsType(source, R.id.tmv_map, "field 'tmvMap'", TextureMapView.class);
    target.rlvAddress = Utils.findRequiredViewAsType(source, R.id.rlv_address, "field 'rlvAddress'", RecyclerView.class);
    target.ptr = Utils.findRequiredViewAsType(source, R.id.ptr, "field 'ptr'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_search, "field 'rlSearch' and method 'onViewClicked'");
    target.rlSearch = Utils.castView(view, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    rlSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNoMsg = Utils.findRequiredViewAsType(source, R.id.tv_no_msg, "field 'tvNoMsg'", TextView.class);
    target.beidouCodeTv = Utils.findRequiredViewAsType(source, R.id.beidouCode, "field 'beidouCodeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_location, "field 'ivLocation' and method 'onViewClicked'");
    target.ivLocation = Utils.castView(view, R.id.iv_location, "field 'ivLocation'", ImageView.class);
    ivLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivSearch2 = Utils.findRequiredViewAsType(source, R.id.iv_search2, "field 'ivSearch2'", ImageView.class);
    target.tvCardName = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'tvCardName'", TextView.class);
    target.etInputAddress = Utils.findRequiredViewAsType(source, R.id.et_input_address, "field 'etInputAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onViewClicked'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only a listener is needed for commit, so the view is found but never cast or stored on the
    // target.
    view = Utils.findRequiredView(source, R.id.commit, "method 'onViewClicked'");
    commitView = view;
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
    LocationChooseActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing, because target was cleared by the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbind.
    target.llBack = null;
    target.tvTitle = null;
    target.toolbar = null;
    target.tvChooseCity = null;
    target.tmvMap = null;
    target.rlvAddress = null;
    target.ptr = null;
    target.rlSearch = null;
    target.tvNoMsg = null;
    target.beidouCodeTv = null;
    target.ivLocation = null;
    target.ivSearch2 = null;
    target.tvCardName = null;
    target.etInputAddress = null;
    target.ivSearch = null;

    // The anonymous listeners capture target, so detaching them releases that reference from the
    // views.
    llBackView.setOnClickListener(null);
    llBackView = null;
    rlSearchView.setOnClickListener(null);
    rlSearchView = null;
    ivLocationView.setOnClickListener(null);
    ivLocationView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
