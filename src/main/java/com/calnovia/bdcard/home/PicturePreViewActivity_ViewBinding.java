/*
 * Assigns the activity's zoomable image field by looking up its id in a view tree, and clears it
 * on unbind.
 */
package com.calnovia.bdcard.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hai.mediapicker.view.TouchImageView;
import com.calnovia.bdcard.R;

public class PicturePreViewActivity_ViewBinding implements Unbinder {
  private PicturePreViewActivity target;

  @UiThread
  public PicturePreViewActivity_ViewBinding(PicturePreViewActivity target) {
    // The window's decor view is the default root used to search for the id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PicturePreViewActivity_ViewBinding(PicturePreViewActivity target, View source) {
    this.target = target;

    // Fails with an exception that names the field when the id is missing or has another view
    // type.
    target.ivTouch = Utils.findRequiredViewAsType(source, R.id.iv_touch, "field 'ivTouch'", TouchImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PicturePreViewActivity target = this.target;
    // A second unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTouch = null;
  }
}
