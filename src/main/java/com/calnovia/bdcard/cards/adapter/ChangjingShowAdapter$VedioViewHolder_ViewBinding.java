/*
 * Binds the video view and three image buttons of a video row holder by id, and clears the same
 * four fields on unbind. The constructor runs on the UI thread before the holder attaches click
 * listeners. unbind is valid once, since it nulls target and a second call throws.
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

public class ChangjingShowAdapter$VedioViewHolder_ViewBinding implements Unbinder {
  private ChangjingShowAdapter.VedioViewHolder target;

  @UiThread
  public ChangjingShowAdapter$VedioViewHolder_ViewBinding(ChangjingShowAdapter.VedioViewHolder target,
      View source) {
    this.target = target;

    // The video view is looked up and cast to IWVideoView and the buttons to ImageView; a missing
    // id raises an error naming the field.
    target.iwVedio = Utils.findRequiredViewAsType(source, R.id.iw_vedio, "field 'iwVedio'", IWVideoView.class);
    target.ivDelet = Utils.findRequiredViewAsType(source, R.id.iv_delet, "field 'ivDelet'", ImageView.class);
    target.ivSetFirstLocation = Utils.findRequiredViewAsType(source, R.id.iv_set_first_location, "field 'ivSetFirstLocation'", ImageView.class);
    target.ivSetFengmian = Utils.findRequiredViewAsType(source, R.id.iv_set_fengmian, "field 'ivSetFengmian'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangjingShowAdapter.VedioViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iwVedio = null;
    target.ivDelet = null;
    target.ivSetFirstLocation = null;
    target.ivSetFengmian = null;
  }
}
