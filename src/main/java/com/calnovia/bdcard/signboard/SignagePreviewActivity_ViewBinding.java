/*
 * Binds SignagePreviewActivity's four view fields by looking each id up in the given root view;
 * unbind sets them back to null. The one-argument constructor searches the window's decor view, so
 * it must run after setContentView.
 */
package com.calnovia.bdcard.signboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.bdcard.R;

public class SignagePreviewActivity_ViewBinding implements Unbinder {
  private SignagePreviewActivity target;

  @UiThread
  public SignagePreviewActivity_ViewBinding(SignagePreviewActivity target) {
    // The decor view holds the whole content, so every bound id is found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignagePreviewActivity_ViewBinding(SignagePreviewActivity target, View source) {
    this.target = target;

    target.titleTextCenter = Utils.findRequiredViewAsType(source, R.id.title_text_center, "field 'titleTextCenter'", TextView.class);
    target.titleImgLeft = Utils.findRequiredViewAsType(source, R.id.title_img_left, "field 'titleImgLeft'", ImageView.class);
    target.scanToView = Utils.findRequiredViewAsType(source, R.id.scanToView, "field 'scanToView'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignagePreviewActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextCenter = null;
    target.titleImgLeft = null;
    target.scanToView = null;
    target.container = null;
  }
}
