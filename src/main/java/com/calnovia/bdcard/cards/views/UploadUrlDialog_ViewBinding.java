/*
 * Connects UploadUrlDialog to its layout. The constructors look up the progress text, the progress
 * bar and the loading and retry containers by id, and route clicks on the cancel and retry buttons
 * to the dialog's onClick. unbind reverses this by nulling those fields and removing both click
 * listeners; the button views are kept in fields only so that unbind can reach them.
 */
package com.calnovia.bdcard.cards.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovia.bdcard.R;

public class UploadUrlDialog_ViewBinding implements Unbinder {
  private UploadUrlDialog target;

  private View cancelView;
  private View retryView;

  @UiThread
  public UploadUrlDialog_ViewBinding(UploadUrlDialog target) {
    // Looks views up in the dialog window's decor view, so the layout must already be set or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadUrlDialog_ViewBinding(final UploadUrlDialog target, View source) {
    this.target = target;

    target.mProgressMsgTv = Utils.findRequiredViewAsType(source, R.id.tv_is_loading, "field 'mProgressMsgTv'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_upload, "field 'mProgressBar'", ProgressBar.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
    target.rlLoadRetry = Utils.findRequiredViewAsType(source, R.id.rl_loadRetry, "field 'rlLoadRetry'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onClick'");
    cancelView = view;
    // The debouncing listener filters rapid repeat clicks, so a double tap does not dismiss or
    // retry twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRetry, "method 'onClick'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadUrlDialog target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressMsgTv = null;
    target.mProgressBar = null;
    target.llLoading = null;
    target.rlLoadRetry = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
