/*
 * Fills ConJieShaoEditActivity's @BindView fields from a root view and sends clicks on
 * title_img_left, ll_add_photo_vedio and tv_save to its onViewClicked; unbind clears all of it
 * again. The constructor does every lookup at once and throws on the first missing or mistyped id.
 * unbind may be called only once.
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

public class ConJieShaoEditActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null to reject a second call.
   */
  private ConJieShaoEditActivity target;

  /**
   * Kept so unbind can remove this view's listener, since each anonymous listener holds the
   * activity.
   */
  private View titleImgLeftView;

  private View llAddPhotoVedioView;

  private View tvSaveView;

  @UiThread
  public ConJieShaoEditActivity_ViewBinding(ConJieShaoEditActivity target) {
    // The decor view is the search root, so ids anywhere in the window's content are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConJieShaoEditActivity_ViewBinding(final ConJieShaoEditActivity target, View source) {
    this.target = target;

    target.titleTextCenter = Utils.findRequiredViewAsType(source, R.id.title_text_center, "field 'titleTextCenter'", TextView.class);
    target.titleTitleLeft = Utils.findRequiredViewAsType(source, R.id.title_title_left, "field 'titleTitleLeft'", TextView.class);
    // The description string appears in the exception thrown when the id is absent. castView
    // throws the same way if the view is not an ImageView.
    View view = Utils.findRequiredView(source, R.id.title_img_left, "field 'titleImgLeft' and method 'onViewClicked'");
    target.titleImgLeft = Utils.castView(view, R.id.title_img_left, "field 'titleImgLeft'", ImageView.class);
    titleImgLeftView = view;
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
    // Only the RecyclerView itself is bound here. The intro and link EditTexts live in the
    // adapter's head and footer views, which the activity reaches through the holders.
    target.rlvList = Utils.findRequiredViewAsType(source, R.id.rlv_list, "field 'rlvList'", RecyclerView.class);
    target.ivAddPhotoVedio = Utils.findRequiredViewAsType(source, R.id.iv_add_photo_vedio, "field 'ivAddPhotoVedio'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_add_photo_vedio, "field 'llAddPhotoVedio' and method 'onViewClicked'");
    target.llAddPhotoVedio = Utils.castView(view, R.id.ll_add_photo_vedio, "field 'llAddPhotoVedio'", LinearLayout.class);
    llAddPhotoVedioView = view;
    // Debounced: a second tap that arrives before the first click's re-enable has run on the main
    // thread is ignored, so a double tap on save runs setIntentData once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    tvSaveView = view;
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
    ConJieShaoEditActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulled first, so the check above rejects any later call.
    this.target = null;

    target.titleTextCenter = null;
    target.titleTitleLeft = null;
    target.titleImgLeft = null;
    target.titleImgRight = null;
    target.titleTextLeft = null;
    target.titleTextRight = null;
    target.toolbar = null;
    target.rlvList = null;
    target.ivAddPhotoVedio = null;
    target.llAddPhotoVedio = null;
    target.tvSave = null;

    // Detaching the listeners breaks the path from these views to the activity through the final
    // target each listener captured.
    titleImgLeftView.setOnClickListener(null);
    titleImgLeftView = null;
    llAddPhotoVedioView.setOnClickListener(null);
    llAddPhotoVedioView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
