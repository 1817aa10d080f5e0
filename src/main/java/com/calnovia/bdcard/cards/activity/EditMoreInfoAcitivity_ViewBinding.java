/*
 * Looks up the views of EditMoreInfoAcitivity's layout by resource id, stores them in the
 * activity's fields, and routes clicks on the back icon, the birth row and the save text to the
 * activity's onViewClicked. The constructor does every lookup at once and keeps the three
 * clickable views in its own fields. Later, unbind nulls each activity field and detaches those
 * listeners. Construction must come after the activity's content view is set, and unbind may run
 * only once per instance.
 */
package com.calnovia.bdcard.cards.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovia.bdcard.R;

public class EditMoreInfoAcitivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled in; unbind sets this to null and uses that null to detect a second
   * call.
   */
  private EditMoreInfoAcitivity target;

  /**
   * Clickable views are kept here, apart from the activity's fields, so unbind can still remove
   * their listeners after nulling the activity's references.
   */
  private View viewTitleImgLeft;

  private View viewLlBirth;

  private View viewTvSave;

  @UiThread
  public EditMoreInfoAcitivity_ViewBinding(EditMoreInfoAcitivity target) {
    // Searches from the window's decor view, so a view anywhere in the activity's window can be
    // found by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditMoreInfoAcitivity_ViewBinding(final EditMoreInfoAcitivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException if the id is missing from source or the view is not
    // of the requested class, and the given description names the field in the message.
    target.titleTextCenter = Utils.findRequiredViewAsType(source, R.id.title_text_center, "field 'titleTextCenter'", TextView.class);
    target.titleTitleLeft = Utils.findRequiredViewAsType(source, R.id.title_title_left, "field 'titleTitleLeft'", TextView.class);
    // Clickable views are found untyped first so the same View can get a listener, then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.title_img_left, "field 'titleImgLeft' and method 'onViewClicked'");
    target.titleImgLeft = Utils.castView(view, R.id.title_img_left, "field 'titleImgLeft'", ImageView.class);
    viewTitleImgLeft = view;
    // ButterKnife's debouncing listener ignores a repeat click that arrives before the current one
    // has been handled, so a double tap runs onViewClicked once. All three listeners pass the
    // clicked view, so the activity can switch on its id.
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
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_birth, "field 'llBirth' and method 'onViewClicked'");
    target.llBirth = Utils.castView(view, R.id.ll_birth, "field 'llBirth'", LinearLayout.class);
    viewLlBirth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etWeixin = Utils.findRequiredViewAsType(source, R.id.et_weixin, "field 'etWeixin'", EditText.class);
    target.etQq = Utils.findRequiredViewAsType(source, R.id.et_qq, "field 'etQq'", EditText.class);
    target.etWeibo = Utils.findRequiredViewAsType(source, R.id.et_weibo, "field 'etWeibo'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.etLike = Utils.findRequiredViewAsType(source, R.id.et_like, "field 'etLike'", EditText.class);
    target.etJianjie = Utils.findRequiredViewAsType(source, R.id.et_jianjie, "field 'etJianjie'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    viewTvSave = view;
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
    EditMoreInfoAcitivity target = this.target;
    // A second unbind call fails here instead of dereferencing the already cleared view fields
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextCenter = null;
    target.titleTitleLeft = null;
    target.titleImgLeft = null;
    target.titleImgRight = null;
    target.titleTextLeft = null;
    target.titleTextRight = null;
    target.toolbar = null;
    target.tvTime = null;
    target.llBirth = null;
    target.etWeixin = null;
    target.etQq = null;
    target.etWeibo = null;
    target.etEmail = null;
    target.etLike = null;
    target.etJianjie = null;
    target.tvSave = null;

    // Each listener holds the activity through the captured target, so the listeners are removed
    // to stop the views keeping it reachable.
    viewTitleImgLeft.setOnClickListener(null);
    viewTitleImgLeft = null;
    viewLlBirth.setOnClickListener(null);
    viewLlBirth = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
  }
}
