/*
 * Binds PerCardCreateActivity's layout: the constructor fetches twenty-two views into the
 * activity's fields and wires six of them to the activity's single onViewClicked(View) method
 * through debouncing click listeners. Every view is required, so a layout missing any of these ids
 * fails at bind time rather than later with a null field. unbind clears all twenty-two fields and
 * the six listeners and can run only once per binding.
 */
package com.calnovia.bdcard.cards.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovia.bdcard.R;

public class PerCardCreateActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null target marks the binding as already
   * cleared.
   */
  private PerCardCreateActivity target;

  /**
   * The six clickable views, kept so unbind can detach their listeners even though the matching
   * activity fields are nulled too.
   */
  private View titleImgLeftView;
  private View rlAddPhotoVedioView;
  private View rlXitiaoWeizhiView;
  private View tvWanshanInfoView;
  private View tvSaveView;
  private View tvShareView;

  @UiThread
  public PerCardCreateActivity_ViewBinding(PerCardCreateActivity target) {
    // The decor view is the search root, so the activity's content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PerCardCreateActivity_ViewBinding(final PerCardCreateActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is fetched untyped, cast for the field, saved for unbind,
    // then given its listener.
    View view;
    // Plain fields are looked up and cast in one step; a wrong view class for the id throws
    // IllegalStateException naming the field.
    target.titleTextCenter = Utils.findRequiredViewAsType(source, R.id.title_text_center, "field 'titleTextCenter'", TextView.class);
    target.titleTitleLeft = Utils.findRequiredViewAsType(source, R.id.title_title_left, "field 'titleTitleLeft'", TextView.class);
    // The description names both the field and the method, so a missing id reports which binding
    // needed it.
    view = Utils.findRequiredView(source, R.id.title_img_left, "field 'titleImgLeft' and method 'onViewClicked'");
    target.titleImgLeft = Utils.castView(view, R.id.title_img_left, "field 'titleImgLeft'", ImageView.class);
    titleImgLeftView = view;
    // Each listener forwards the clicked view itself, which is what lets one onViewClicked serve
    // all six clickable views.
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
    target.ivAddIcon = Utils.findRequiredViewAsType(source, R.id.iv_add_icon, "field 'ivAddIcon'", ImageView.class);
    target.ivFengmain = Utils.findRequiredViewAsType(source, R.id.iv_fengmain, "field 'ivFengmain'", ImageView.class);
    // rlAddPhotoVedio is both a field and a click source, so it goes through findRequiredView plus
    // castView like the back icon.
    view = Utils.findRequiredView(source, R.id.rl_add_photo_vedio, "field 'rlAddPhotoVedio' and method 'onViewClicked'");
    target.rlAddPhotoVedio = Utils.castView(view, R.id.rl_add_photo_vedio, "field 'rlAddPhotoVedio'", RelativeLayout.class);
    rlAddPhotoVedioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The six EditText fields are bound without listeners; reading their text is left to the
    // activity.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etZhicheng = Utils.findRequiredViewAsType(source, R.id.et_zhicheng, "field 'etZhicheng'", EditText.class);
    target.etZhiwu = Utils.findRequiredViewAsType(source, R.id.et_zhiwu, "field 'etZhiwu'", EditText.class);
    target.etDanwei = Utils.findRequiredViewAsType(source, R.id.et_danwei, "field 'etDanwei'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.ivMap = Utils.findRequiredViewAsType(source, R.id.iv_map, "field 'ivMap'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_xitiao_weizhi, "field 'rlXitiaoWeizhi' and method 'onViewClicked'");
    target.rlXitiaoWeizhi = Utils.castView(view, R.id.rl_xitiao_weizhi, "field 'rlXitiaoWeizhi'", RelativeLayout.class);
    rlXitiaoWeizhiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wanshan_info, "field 'tvWanshanInfo' and method 'onViewClicked'");
    target.tvWanshanInfo = Utils.castView(view, R.id.tv_wanshan_info, "field 'tvWanshanInfo'", TextView.class);
    tvWanshanInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvSave and tvShare share ButterKnife's debounce with the other clickable views, so a tap on
    // one right after a tap on another may be ignored.
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onViewClicked'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBeidouCode = Utils.findRequiredViewAsType(source, R.id.tv_beidou_code, "field 'tvBeidouCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PerCardCreateActivity target = this.target;
    // A second unbind throws instead of passing silently, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both steps below work through the local copy of target, because this.target was cleared just
    // above.
    target.titleTextCenter = null;
    target.titleTitleLeft = null;
    target.titleImgLeft = null;
    target.titleImgRight = null;
    target.titleTextLeft = null;
    target.titleTextRight = null;
    target.toolbar = null;
    target.ivAddIcon = null;
    target.ivFengmain = null;
    target.rlAddPhotoVedio = null;
    target.etName = null;
    target.etPhone = null;
    target.etZhicheng = null;
    target.etZhiwu = null;
    target.etDanwei = null;
    target.etAddress = null;
    target.ivMap = null;
    target.rlXitiaoWeizhi = null;
    target.tvWanshanInfo = null;
    target.tvSave = null;
    target.tvShare = null;
    target.tvBeidouCode = null;

    // Listeners are cleared on the saved views, not through the activity fields, which were nulled
    // just above.
    titleImgLeftView.setOnClickListener(null);
    titleImgLeftView = null;
    rlAddPhotoVedioView.setOnClickListener(null);
    rlAddPhotoVedioView = null;
    rlXitiaoWeizhiView.setOnClickListener(null);
    rlXitiaoWeizhiView = null;
    tvWanshanInfoView.setOnClickListener(null);
    tvWanshanInfoView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    tvShareView.setOnClickListener(null);
    tvShareView = null;
  }
}
