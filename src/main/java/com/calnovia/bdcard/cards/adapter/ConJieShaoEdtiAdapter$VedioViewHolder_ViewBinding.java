/*
 * Binds the video row's IWVideoView and its delete, move-to-front and set-cover buttons to
 * ConJieShaoEdtiAdapter.VedioViewHolder by id; unbind clears all four and refuses a second call.
 */
package com.calnovia.bdcard.cards.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.bdcard.R;
import com.calnovia.bdcard.views.IWVideoView;

public class ConJieShaoEdtiAdapter$VedioViewHolder_ViewBinding implements Unbinder {
  private ConJieShaoEdtiAdapter.VedioViewHolder target;

  @UiThread
  public ConJieShaoEdtiAdapter$VedioViewHolder_ViewBinding(ConJieShaoEdtiAdapter.VedioViewHolder target,
      View source) {
    this.target = target;

    // Found as the app's IWVideoView type; the three buttons below share their ids with the image
    // row, which works because each lookup searches only this row's own source view.
    target.iwVedio = Utils.findRequiredViewAsType(source, R.id.iw_vedio, "field 'iwVedio'", IWVideoView.class);
    target.ivDelet = Utils.findRequiredViewAsType(source, R.id.iv_delet, "field 'ivDelet'", ImageView.class);
    target.ivSetFirstLocation = Utils.findRequiredViewAsType(source, R.id.iv_set_first_location, "field 'ivSetFirstLocation'", ImageView.class);
    target.ivSetFengmian = Utils.findRequiredViewAsType(source, R.id.iv_set_fengmian, "field 'ivSetFengmian'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConJieShaoEdtiAdapter.VedioViewHolder target = this.target;
    // A binding that was already unbound has a null target, so this throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iwVedio = null;
    target.ivDelet = null;
    target.ivSetFirstLocation = null;
    target.ivSetFengmian = null;
  }
}
