/*
 * Binds the four image views of an image row holder by id from its item view, and clears those
 * fields on unbind. The constructor runs on the UI thread before the holder attaches its click
 * listeners. unbind is valid once, because it nulls target and a second call throws.
 */
package com.calnovia.bdcard.cards.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.bdcard.R;

public class ChangjingShowAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  private ChangjingShowAdapter.ImageViewHolder target;

  @UiThread
  public ChangjingShowAdapter$ImageViewHolder_ViewBinding(ChangjingShowAdapter.ImageViewHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the id in source and casts the view to ImageView; the quoted text names
    // the field in the error raised if the view is missing.
    target.ivImge = Utils.findRequiredViewAsType(source, R.id.iv_imge, "field 'ivImge'", ImageView.class);
    target.ivDelet = Utils.findRequiredViewAsType(source, R.id.iv_delet, "field 'ivDelet'", ImageView.class);
    target.ivSetFirstLocation = Utils.findRequiredViewAsType(source, R.id.iv_set_first_location, "field 'ivSetFirstLocation'", ImageView.class);
    target.ivSetFengmian = Utils.findRequiredViewAsType(source, R.id.iv_set_fengmian, "field 'ivSetFengmian'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangjingShowAdapter.ImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImge = null;
    target.ivDelet = null;
    target.ivSetFirstLocation = null;
    target.ivSetFengmian = null;
  }
}
