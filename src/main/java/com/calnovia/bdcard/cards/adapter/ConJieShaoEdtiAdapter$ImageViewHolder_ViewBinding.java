/*
 * Looks up the image row's picture and its delete, move-to-front and set-cover buttons by id and
 * assigns them to ConJieShaoEdtiAdapter.ImageViewHolder; unbind nulls the four fields and throws
 * on a repeated call.
 */
package com.calnovia.bdcard.cards.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.bdcard.R;

public class ConJieShaoEdtiAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  private ConJieShaoEdtiAdapter.ImageViewHolder target;

  @UiThread
  public ConJieShaoEdtiAdapter$ImageViewHolder_ViewBinding(ConJieShaoEdtiAdapter.ImageViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent or belongs to another
    // view type, so the holder never receives a null from here.
    target.ivImge = Utils.findRequiredViewAsType(source, R.id.iv_imge, "field 'ivImge'", ImageView.class);
    target.ivDelet = Utils.findRequiredViewAsType(source, R.id.iv_delet, "field 'ivDelet'", ImageView.class);
    target.ivSetFirstLocation = Utils.findRequiredViewAsType(source, R.id.iv_set_first_location, "field 'ivSetFirstLocation'", ImageView.class);
    target.ivSetFengmian = Utils.findRequiredViewAsType(source, R.id.iv_set_fengmian, "field 'ivSetFengmian'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConJieShaoEdtiAdapter.ImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw.
    this.target = null;

    target.ivImge = null;
    target.ivDelet = null;
    target.ivSetFirstLocation = null;
    target.ivSetFengmian = null;
  }
}
