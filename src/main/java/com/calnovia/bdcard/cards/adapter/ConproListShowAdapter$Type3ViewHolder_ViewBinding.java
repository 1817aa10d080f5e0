/*
 * Binds a Type3 row: three image views plus the name, price and parent container. Each view is
 * found by resource id in the row view and cast to its declared class, and an exception naming the
 * field is thrown when a view is missing. unbind nulls the same six fields so the holder stops
 * referencing the views.
 */
package com.calnovia.bdcard.cards.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.bdcard.R;

public class ConproListShowAdapter$Type3ViewHolder_ViewBinding implements Unbinder {
  private ConproListShowAdapter.Type3ViewHolder target;

  @UiThread
  public ConproListShowAdapter$Type3ViewHolder_ViewBinding(ConproListShowAdapter.Type3ViewHolder target,
      View source) {
    this.target = target;

    // The three image ids are bound in order and receive the first, second and third photo that
    // the adapter loads into iv1, iv2 and iv3.
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'iv1'", ImageView.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv_2, "field 'iv2'", ImageView.class);
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv_3, "field 'iv3'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.lLparent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'lLparent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConproListShowAdapter.Type3ViewHolder target = this.target;
    // Only one unbind is allowed; the second finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;
    target.tvName = null;
    target.tvPrice = null;
    target.lLparent = null;
  }
}
