/*
 * Looks up the activity's list and no-data image in a view tree and stores them in its annotated
 * fields; unbind sets both back to null.
 */
package com.calnovia.bdcard.cards.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.bdcard.R;

public class CompanyDescriptionActivity_ViewBinding implements Unbinder {
  private CompanyDescriptionActivity target;

  @UiThread
  public CompanyDescriptionActivity_ViewBinding(CompanyDescriptionActivity target) {
    // Searches from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyDescriptionActivity_ViewBinding(CompanyDescriptionActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.noDataImg = Utils.findRequiredViewAsType(source, R.id.noDataImg, "field 'noDataImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyDescriptionActivity target = this.target;
    // A second unbind call throws because the target reference was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.noDataImg = null;
  }
}
