/*
 * Binds the views of a ConfirmOrderActivity layout to the activity's fields and sends clicks on
 * the billNeed and commit views to the activity's onViewClicked. The constructor looks up each
 * view by id under a source view and fails if one is missing or has the wrong type. It keeps the
 * two clickable views so that unbind can detach their listeners. unbind may run only once: it
 * clears every bound field and listener and drops the activity reference.
 */
package com.calnovia.bdcard.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovia.bdcard.R;

public class ConfirmOrderActivity_ViewBinding implements Unbinder {
  private ConfirmOrderActivity target;

  private View billNeedView;

  private View commitView;

  @UiThread
  public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the activity's
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmOrderActivity_ViewBinding(final ConfirmOrderActivity target, View source) {
    this.target = target;

    View view;
    target.shoujianren = Utils.findRequiredViewAsType(source, R.id.shoujianren, "field 'shoujianren'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", EditText.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    // Fetched as a plain View first because it is both stored in a field and given a listener; the
    // description string appears in the error if the id is absent.
    view = Utils.findRequiredView(source, R.id.billNeed, "field 'billNeed' and method 'onViewClicked'");
    target.billNeed = Utils.castView(view, R.id.billNeed, "field 'billNeed'", TextView.class);
    billNeedView = view;
    // Both clickable views call the same onViewClicked and pass the clicked view as its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onViewClicked'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", TextView.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.totalCount = Utils.findRequiredViewAsType(source, R.id.totalCount, "field 'totalCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmOrderActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shoujianren = null;
    target.phone = null;
    target.address = null;
    target.list = null;
    target.billNeed = null;
    target.commit = null;
    target.price = null;
    target.totalCount = null;

    // Removing the listeners drops the references that lead from the views back to the activity
    // through the anonymous listeners.
    billNeedView.setOnClickListener(null);
    billNeedView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
