/*
 * Fills the view fields of a ConEditProduceActivity from a root view, and sends clicks on
 * title_img_left, et_begin_time, et_end_time and tv_gabu to the activity's single onViewClicked,
 * which tells them apart by the clicked view. The constructor does every lookup at once and throws
 * on the first id that is missing or has an unexpected type. unbind then clears every field and
 * listener. The two calls pair up: one construction, then at most one unbind, since a second
 * unbind throws.
 */
package com.calnovia.bdcard.cards.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovia.bdcard.R;

public class ConEditProduceActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared to null by unbind, which uses that null to detect that the
   * bindings were already released.
   */
  private ConEditProduceActivity target;

  /**
   * The clickable views are kept here, apart from the activity's fields, so unbind can still
   * detach their listeners after it has nulled the activity's references.
   */
  private View titleImgLeftView;

  private View etBeginTimeView;

  private View etEndTimeView;

  private View tvGabuView;

  @UiThread
  public ConEditProduceActivity_ViewBinding(ConEditProduceActivity target) {
    // Searches from the window's decor view, so every id must be reachable from the activity's
    // whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConEditProduceActivity_ViewBinding(final ConEditProduceActivity target, View source) {
    this.target = target;

    target.titleTextCenter = Utils.findRequiredViewAsType(source, R.id.title_text_center, "field 'titleTextCenter'", TextView.class);
    target.titleTitleLeft = Utils.findRequiredViewAsType(source, R.id.title_title_left, "field 'titleTitleLeft'", TextView.class);
    // findRequiredView throws IllegalStateException, naming this field and method, when the id is
    // absent. castView does the same when the view is not an ImageView, so a layout mismatch shows
    // up at bind time rather than as a later NullPointerException.
    View view = Utils.findRequiredView(source, R.id.title_img_left, "field 'titleImgLeft' and method 'onViewClicked'");
    target.titleImgLeft = Utils.castView(view, R.id.title_img_left, "field 'titleImgLeft'", ImageView.class);
    titleImgLeftView = view;
    // The debouncing listener ignores a click that arrives while an earlier debounced click's
    // re-enable is still pending on the main thread, so a quick double tap reaches onViewClicked
    // once.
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
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
    target.rlvPics = Utils.findRequiredViewAsType(source, R.id.rlv_pics, "field 'rlvPics'", RecyclerView.class);
    target.rlvVideos = Utils.findRequiredViewAsType(source, R.id.rlv_videos, "field 'rlvVideos'", RecyclerView.class);
    target.etProMs = Utils.findRequiredViewAsType(source, R.id.et_pro_ms, "field 'etProMs'", EditText.class);
    target.etPriceReduce = Utils.findRequiredViewAsType(source, R.id.et_price_reduce, "field 'etPriceReduce'", EditText.class);
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'etNumber'", EditText.class);
    target.cbNumber = Utils.findRequiredViewAsType(source, R.id.cb_number, "field 'cbNumber'", CheckBox.class);
    // The local view is reused for each clickable view; each value is copied into its own field
    // before the local is reassigned.
    view = Utils.findRequiredView(source, R.id.et_begin_time, "field 'etBeginTime' and method 'onViewClicked'");
    // The cast target is TextView, so any TextView subclass in the layout, an EditText included,
    // passes here.
    target.etBeginTime = Utils.castView(view, R.id.et_begin_time, "field 'etBeginTime'", TextView.class);
    etBeginTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_end_time, "field 'etEndTime' and method 'onViewClicked'");
    target.etEndTime = Utils.castView(view, R.id.et_end_time, "field 'etEndTime'", TextView.class);
    etEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cbTime = Utils.findRequiredViewAsType(source, R.id.cb_time, "field 'cbTime'", CheckBox.class);
    target.slContent = Utils.findRequiredViewAsType(source, R.id.sl_content, "field 'slContent'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_gabu, "field 'tvGabu' and method 'onViewClicked'");
    target.tvGabu = Utils.castView(view, R.id.tv_gabu, "field 'tvGabu'", TextView.class);
    tvGabuView = view;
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
    ConEditProduceActivity target = this.target;
    // Fires on a second unbind, because the first one sets target to null just below.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields are touched, so a repeat call is rejected by the check above.
    this.target = null;

    target.titleTextCenter = null;
    target.titleTitleLeft = null;
    target.titleImgLeft = null;
    target.titleImgRight = null;
    target.titleTextLeft = null;
    target.titleTextRight = null;
    target.toolbar = null;
    target.etTitle = null;
    target.etPrice = null;
    target.rlvPics = null;
    target.rlvVideos = null;
    target.etProMs = null;
    target.etPriceReduce = null;
    target.etNumber = null;
    target.cbNumber = null;
    target.etBeginTime = null;
    target.etEndTime = null;
    target.cbTime = null;
    target.slContent = null;
    target.tvGabu = null;

    // Removing the listeners drops the anonymous listeners, each of which holds the final target,
    // so these views stop referencing the activity.
    titleImgLeftView.setOnClickListener(null);
    titleImgLeftView = null;
    etBeginTimeView.setOnClickListener(null);
    etBeginTimeView = null;
    etEndTimeView.setOnClickListener(null);
    etEndTimeView = null;
    tvGabuView.setOnClickListener(null);
    tvGabuView = null;
  }
}
