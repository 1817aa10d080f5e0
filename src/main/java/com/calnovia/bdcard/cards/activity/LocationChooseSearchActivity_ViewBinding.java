/*
 * Looks up the search screen's views by id under a root view, stores them in the activity's
 * fields, and sends clicks on cancel, clear-text and sure to onViewClicked. The constructor does
 * all lookups and wiring; findRequiredView fails with the given description when an id is absent.
 * unbind nulls the fields, detaches the three listeners, and throws if it is called a second time.
 */
package com.calnovia.bdcard.cards.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovia.bdcard.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LocationChooseSearchActivity_ViewBinding implements Unbinder {
  private LocationChooseSearchActivity target;

  /**
   * The three click views are kept so unbind can remove their listeners.
   */
  private View tvCancelView;

  private View countryIvCleartextView;

  private View tvSureView;

  @UiThread
  public LocationChooseSearchActivity_ViewBinding(LocationChooseSearchActivity target) {
    // The default root is the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationChooseSearchActivity_ViewBinding(final LocationChooseSearchActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    // Debounced clicks suppress a rapid second tap on any bound view until the first is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners share one handler, which switches on the view id.
        target.onViewClicked(p0);
      }
    });
    target.countryEtSearch = Utils.findRequiredViewAsType(source, R.id.country_et_search, "field 'countryEtSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.country_iv_cleartext, "field 'countryIvCleartext' and method 'onViewClicked'");
    target.countryIvCleartext = Utils.castView(view, R.id.country_iv_cleartext, "field 'countryIvCleartext'", ImageView.class);
    countryIvCleartextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Fields without a click handler are found and cast in a single call.
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layoutContainer, "field 'layoutContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlvAddress = Utils.findRequiredViewAsType(source, R.id.rlv_address, "field 'rlvAddress'", RecyclerView.class);
    target.ptr = Utils.findRequiredViewAsType(source, R.id.ptr, "field 'ptr'", SmartRefreshLayout.class);
    target.tvNoMsg = Utils.findRequiredViewAsType(source, R.id.tv_no_msg, "field 'tvNoMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationChooseSearchActivity target = this.target;
    // Clearing target first turns a repeated unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.countryEtSearch = null;
    target.countryIvCleartext = null;
    target.layoutContainer = null;
    target.tvSure = null;
    target.rlvAddress = null;
    target.ptr = null;
    target.tvNoMsg = null;

    // The listeners capture the activity, so detaching them releases it from the views.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    countryIvCleartextView.setOnClickListener(null);
    countryIvCleartextView = null;
    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}
