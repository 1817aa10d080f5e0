/*
 * Binds the activity's annotated view fields to views found under a source view and wires their
 * click handlers, then clears everything on unbind. The constructor looks up each required view by
 * id and casts it to the field's type. The two clickable views are also kept here so unbind can
 * detach their listeners. Their clicks reach the activity's onViewClicked through a debouncing
 * listener.
 */
package com.calnovia.bdcard.cards.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovia.bdcard.R;

public class ChangjingPicShowAcitivity_ViewBinding implements Unbinder {
  /**
   * Nulled at the start of unbind, which marks the binding as cleared.
   */
  private ChangjingPicShowAcitivity target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View titleImgLeftView;

  private View llAddPhotoVedioView;

  @UiThread
  public ChangjingPicShowAcitivity_ViewBinding(ChangjingPicShowAcitivity target) {
    // The window's decor view serves as the root in which every id is looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangjingPicShowAcitivity_ViewBinding(final ChangjingPicShowAcitivity target, View source) {
    this.target = target;

    View view;
    target.titleTextCenter = Utils.findRequiredViewAsType(source, R.id.title_text_center, "field 'titleTextCenter'", TextView.class);
    target.titleTitleLeft = Utils.findRequiredViewAsType(source, R.id.title_title_left, "field 'titleTitleLeft'", TextView.class);
    // findRequiredView throws an exception naming the field and method when the id is absent under
    // source; castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.title_img_left, "field 'titleImgLeft' and method 'onViewClicked'");
    target.titleImgLeft = Utils.castView(view, R.id.title_img_left, "field 'titleImgLeft'", ImageView.class);
    titleImgLeftView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so rapid
    // taps do not trigger onViewClicked repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.titleImgRight = Utils.findRequiredViewAsType(source, R.id.title_img_right, "field 'titleImgRight'", ImageView.class);
    target.titleTextLeft = Utils.findRequiredViewAsType(source, R.id.title_text_left, "field 'titleTextLeft'", TextView.class);
    target.titleTextRight = Utils.findRequiredViewAsType(source, R.id.title_text_right, "field 'titleTextRight'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.rlvContent = Utils.findRequiredViewAsType(source, R.id.rlv_content, "field 'rlvContent'", RecyclerView.class);
    target.ivAddPhotoVedio = Utils.findRequiredViewAsType(source, R.id.iv_add_photo_vedio, "field 'ivAddPhotoVedio'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_add_photo_vedio, "field 'llAddPhotoVedio' and method 'onViewClicked'");
    target.llAddPhotoVedio = Utils.castView(view, R.id.ll_add_photo_vedio, "field 'llAddPhotoVedio'", LinearLayout.class);
    llAddPhotoVedioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangjingPicShowAcitivity target = this.target;
    // Because target is cleared first, a second unbind throws here instead of running again.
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
    target.ivAddPhotoVedio = null;
    target.llAddPhotoVedio = null;

    // Removing the listeners stops the views from keeping a reference to the activity after
    // unbind.
    titleImgLeftView.setOnClickListener(null);
    titleImgLeftView = null;
    llAddPhotoVedioView.setOnClickListener(null);
    llAddPhotoVedioView = null;
  }
}
