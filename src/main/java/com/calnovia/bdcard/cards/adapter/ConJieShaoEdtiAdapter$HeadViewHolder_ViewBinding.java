/*
 * Finds the head row's add icon, add-photo/video area, intro field and cover image by id and
 * stores them on ConJieShaoEdtiAdapter.HeadViewHolder; unbind nulls them and throws if it is
 * called a second time.
 */
package com.calnovia.bdcard.cards.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.bdcard.R;

public class ConJieShaoEdtiAdapter$HeadViewHolder_ViewBinding implements Unbinder {
  private ConJieShaoEdtiAdapter.HeadViewHolder target;

  @UiThread
  public ConJieShaoEdtiAdapter$HeadViewHolder_ViewBinding(ConJieShaoEdtiAdapter.HeadViewHolder target,
      View source) {
    this.target = target;

    target.ivAddIcon = Utils.findRequiredViewAsType(source, R.id.iv_add_icon, "field 'ivAddIcon'", ImageView.class);
    // This must resolve before the holder's constructor sets a click listener on rlAddPhotoVedio,
    // because ButterKnife.bind in that constructor is what runs this binding.
    target.rlAddPhotoVedio = Utils.findRequiredViewAsType(source, R.id.rl_add_photo_vedio, "field 'rlAddPhotoVedio'", RelativeLayout.class);
    // Reads et_jianjie1, not the foot's et_jianjie, so the two intro fields are looked up by
    // separate ids.
    target.etJianjie = Utils.findRequiredViewAsType(source, R.id.et_jianjie1, "field 'etJianjie'", EditText.class);
    target.ivFengmian = Utils.findRequiredViewAsType(source, R.id.iv_fengmian, "field 'ivFengmian'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConJieShaoEdtiAdapter.HeadViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAddIcon = null;
    target.rlAddPhotoVedio = null;
    target.etJianjie = null;
    target.ivFengmian = null;
  }
}
