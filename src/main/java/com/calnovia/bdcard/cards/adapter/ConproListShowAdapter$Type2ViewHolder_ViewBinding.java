/*
 * Binds the four views of a Type2 row, the video view among them, into the holder's fields by
 * resource id, and clears them again on unbind. Each lookup throws if the id is missing from the
 * row or the view has another class, so the layout must contain all four.
 */
package com.calnovia.bdcard.cards.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.bdcard.R;
import com.calnovia.bdcard.views.IWVideoView;

public class ConproListShowAdapter$Type2ViewHolder_ViewBinding implements Unbinder {
  private ConproListShowAdapter.Type2ViewHolder target;

  @UiThread
  public ConproListShowAdapter$Type2ViewHolder_ViewBinding(ConproListShowAdapter.Type2ViewHolder target,
      View source) {
    this.target = target;

    target.iwvVideo = Utils.findRequiredViewAsType(source, R.id.iwv_video, "field 'iwvVideo'", IWVideoView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.lLparent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'lLparent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConproListShowAdapter.Type2ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail at the null check above.
    this.target = null;

    target.iwvVideo = null;
    target.tvName = null;
    target.tvPrice = null;
    target.lLparent = null;
  }
}
