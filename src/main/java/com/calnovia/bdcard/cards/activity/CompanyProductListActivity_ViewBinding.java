/*
 * Fills the activity's three @BindView fields by looking up each id under the given root view,
 * which is the window's decor view when none is given, and sets them back to null on unbind.
 */
package com.calnovia.bdcard.cards.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.bdcard.R;

public class CompanyProductListActivity_ViewBinding implements Unbinder {
  private CompanyProductListActivity target;

  @UiThread
  public CompanyProductListActivity_ViewBinding(CompanyProductListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyProductListActivity_ViewBinding(CompanyProductListActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes findRequiredViewAsType
    // throw, naming the field in its message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.noDataImg = Utils.findRequiredViewAsType(source, R.id.noDataImg, "field 'noDataImg'", ImageView.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyProductListActivity target = this.target;
    // unbind works only once; target is cleared here, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.noDataImg = null;
    target.main = null;
  }
}
