/*
 * Fills ElaborateMapActivity's annotated view fields from its layout and forwards clicks on the
 * back icon and the tvGuanzhu text to the activity's onViewClicked. The constructor looks up each
 * required view by id, attaches debounced listeners to the two clickable ones and keeps those two
 * in its own fields. Later, unbind clears every activity field and removes those listeners. A
 * lookup throws if any id is absent, so the layout must already be set.
 */
package com.calnovia.bdcard.cards.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovia.bdcard.R;

public class ElaborateMapActivity_ViewBinding implements Unbinder {
  private ElaborateMapActivity target;

  /**
   * Own references to the clickable views let unbind detach their listeners after the activity's
   * fields are nulled.
   */
  private View viewTitleImgLeft;

  private View viewTvGuanzhu;

  @UiThread
  public ElaborateMapActivity_ViewBinding(ElaborateMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ElaborateMapActivity_ViewBinding(final ElaborateMapActivity target, View source) {
    this.target = target;

    View view;
    target.titleTextCenter = Utils.findRequiredViewAsType(source, R.id.title_text_center, "field 'titleTextCenter'", TextView.class);
    target.titleTitleLeft = Utils.findRequiredViewAsType(source, R.id.title_title_left, "field 'titleTitleLeft'", TextView.class);
    // Found as a plain View first so the listener can be attached to it, then cast to ImageView
    // for the field; a wrong type throws, naming the field.
    view = Utils.findRequiredView(source, R.id.title_img_left, "field 'titleImgLeft' and method 'onViewClicked'");
    target.titleImgLeft = Utils.castView(view, R.id.title_img_left, "field 'titleImgLeft'", ImageView.class);
    viewTitleImgLeft = view;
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
    view = Utils.findRequiredView(source, R.id.tv_guanzhu, "field 'tvGuanzhu' and method 'onViewClicked'");
    target.tvGuanzhu = Utils.castView(view, R.id.tv_guanzhu, "field 'tvGuanzhu'", TextView.class);
    viewTvGuanzhu = view;
    // Debounced: a repeat tap that arrives before the first one is handled is dropped, so a double
    // tap triggers finish or the helper call only once.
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
    ElaborateMapActivity target = this.target;
    // Nulling target first makes a second call fail here with a clear message rather than on the
    // nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextCenter = null;
    target.titleTitleLeft = null;
    target.titleImgLeft = null;
    target.titleImgRight = null;
    target.titleTextLeft = null;
    target.titleTextRight = null;
    target.toolbar = null;
    target.tvGuanzhu = null;

    // Removing the listeners drops their captured reference to the activity.
    viewTitleImgLeft.setOnClickListener(null);
    viewTitleImgLeft = null;
    viewTvGuanzhu.setOnClickListener(null);
    viewTvGuanzhu = null;
  }
}
