/*
 * Wires ConListProEditActivity's view fields to their layout ids and sends clicks on the back icon
 * and the add-product text to its onViewClicked. unbind undoes both, and a second call throws.
 */
package com.calnovia.bdcard.cards.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovia.bdcard.R;

public class ConListProEditActivity_ViewBinding implements Unbinder {
  private ConListProEditActivity target;

  /**
   * Kept only so unbind can detach the click listeners from these two views.
   */
  private View titleImgLeftView;

  private View tvAddProduceView;

  @UiThread
  public ConListProEditActivity_ViewBinding(ConListProEditActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConListProEditActivity_ViewBinding(final ConListProEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // description goes into that error message.
    target.titleTextCenter = Utils.findRequiredViewAsType(source, R.id.title_text_center, "field 'titleTextCenter'", TextView.class);
    target.titleTitleLeft = Utils.findRequiredViewAsType(source, R.id.title_title_left, "field 'titleTitleLeft'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_img_left, "field 'titleImgLeft' and method 'onViewClicked'");
    target.titleImgLeft = Utils.castView(view, R.id.title_img_left, "field 'titleImgLeft'", ImageView.class);
    titleImgLeftView = view;
    // DebouncingOnClickListener ignores clicks that arrive too soon after a previous one, so a
    // double tap starts only one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleImgRight = Utils.findRequiredViewAsType(source, R.id.title_img_right, "field 'titleImgRight'", ImageView.class);
    target.titleTextLeft = Utils.findRequiredViewAsType(source, R.id.title_text_left, "field 'titleTextLeft'", TextView.class);
    target.titleTextRight = Utils.findRequiredViewAsType(source, R.id.title_text_right, "field 'titleTextRight'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.rlvContent = Utils.findRequiredViewAsType(source, R.id.rlv_content, "field 'rlvContent'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_produce, "field 'tvAddProduce' and method 'onViewClicked'");
    target.tvAddProduce = Utils.castView(view, R.id.tv_add_produce, "field 'tvAddProduce'", TextView.class);
    tvAddProduceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.tvTotalNumber = Utils.findRequiredViewAsType(source, R.id.tv_total_number, "field 'tvTotalNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConListProEditActivity target = this.target;
    // Clearing target first makes a repeated unbind fail with this exception instead of silently
    // clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextCenter = null;
    target.titleTitleLeft = null;
    target.titleImgLeft = null;
    target.titleImgRight = null;
    target.titleTextLeft = null;
    target.titleTextRight = null;
    target.toolbar = null;
    target.rlvContent = null;
    target.tvAddProduce = null;
    target.tvNoData = null;
    target.tvTotalNumber = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    titleImgLeftView.setOnClickListener(null);
    titleImgLeftView = null;
    tvAddProduceView.setOnClickListener(null);
    tvAddProduceView = null;
  }
}
