/*
 * Binds the product edit screen's title bar, text inputs, picture and video lists, checkboxes and
 * scroll container into SingleProduceEditActivity fields. It forwards clicks from four views to
 * the activity's single onViewClicked(View), which must branch on view id. Those four views are
 * the left title image, both time fields and tvGabu. Each is also kept in a private field so that
 * unbind() can detach its listener after nulling every bound field. A missing id or a mismatched
 * view type makes construction fail, and a second unbind() call fails as well.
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

public class SingleProduceEditActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind(); null means the bindings are already released.
   */
  private SingleProduceEditActivity target;

  /**
   * One private reference per click-bearing view, used only by unbind() to remove its listener.
   */
  private View viewTitleImgLeft;

  private View viewEtBeginTime;

  private View viewEtEndTime;

  private View viewTvGabu;

  @UiThread
  public SingleProduceEditActivity_ViewBinding(SingleProduceEditActivity target) {
    // Delegates with the decor view as the root, so every id is looked up across the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingleProduceEditActivity_ViewBinding(final SingleProduceEditActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleTextCenter = Utils.findRequiredViewAsType(source, R.id.title_text_center, "field 'titleTextCenter'", TextView.class);
    target.titleTitleLeft = Utils.findRequiredViewAsType(source, R.id.title_title_left, "field 'titleTitleLeft'", TextView.class);
    // Looked up as a plain View so the same instance can be cast into the field and also given a
    // listener.
    view = Utils.findRequiredView(source, R.id.title_img_left, "field 'titleImgLeft' and method 'onViewClicked'");
    target.titleImgLeft = Utils.castView(view, R.id.title_img_left, "field 'titleImgLeft'", ImageView.class);
    viewTitleImgLeft = view;
    // All four listeners are debounced, so a repeated tap that arrives before the first is handled
    // never reaches onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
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
    // Despite the et prefix, this field is typed TextView; castView requires the found view to be
    // a TextView or a subclass, and an EditText qualifies.
    view = Utils.findRequiredView(source, R.id.et_begin_time, "field 'etBeginTime' and method 'onViewClicked'");
    target.etBeginTime = Utils.castView(view, R.id.et_begin_time, "field 'etBeginTime'", TextView.class);
    viewEtBeginTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_end_time, "field 'etEndTime' and method 'onViewClicked'");
    target.etEndTime = Utils.castView(view, R.id.et_end_time, "field 'etEndTime'", TextView.class);
    viewEtEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cbTime = Utils.findRequiredViewAsType(source, R.id.cb_time, "field 'cbTime'", CheckBox.class);
    target.slContent = Utils.findRequiredViewAsType(source, R.id.sl_content, "field 'slContent'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_gabu, "field 'tvGabu' and method 'onViewClicked'");
    target.tvGabu = Utils.castView(view, R.id.tv_gabu, "field 'tvGabu'", TextView.class);
    viewTvGabu = view;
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
    // Held in a local so the fields can still be cleared after this.target is set to null.
    SingleProduceEditActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Fields are cleared in the same order they were bound, leaving the activity holding none of
    // its views.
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

    // Each anonymous listener captures the activity, so removing it is what stops the view from
    // keeping the activity reachable.
    viewTitleImgLeft.setOnClickListener(null);
    viewTitleImgLeft = null;
    viewEtBeginTime.setOnClickListener(null);
    viewEtBeginTime = null;
    viewEtEndTime.setOnClickListener(null);
    viewEtEndTime = null;
    viewTvGabu.setOnClickListener(null);
    viewTvGabu = null;
  }
}
