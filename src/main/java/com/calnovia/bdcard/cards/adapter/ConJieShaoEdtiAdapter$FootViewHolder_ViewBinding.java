/*
 * Wires the foot row's five EditText fields of ConJieShaoEdtiAdapter.FootViewHolder to their
 * views, looked up by id in the given source view, and unbind clears them again. The constructor
 * must run on the UI thread, and unbind may run only once per binding.
 */
package com.calnovia.bdcard.cards.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.bdcard.R;

public class ConJieShaoEdtiAdapter$FootViewHolder_ViewBinding implements Unbinder {
  private ConJieShaoEdtiAdapter.FootViewHolder target;

  @UiThread
  public ConJieShaoEdtiAdapter$FootViewHolder_ViewBinding(ConJieShaoEdtiAdapter.FootViewHolder target,
      View source) {
    this.target = target;

    // Butter Knife fails with an error naming 'etJianjie' if et_jianjie is missing or is not an
    // EditText; the foot uses et_jianjie, while the head uses et_jianjie1.
    target.etJianjie = Utils.findRequiredViewAsType(source, R.id.et_jianjie, "field 'etJianjie'", EditText.class);
    target.etWeixin = Utils.findRequiredViewAsType(source, R.id.et_weixin, "field 'etWeixin'", EditText.class);
    target.etGzhao = Utils.findRequiredViewAsType(source, R.id.et_gzhao, "field 'etGzhao'", EditText.class);
    target.etWeibo = Utils.findRequiredViewAsType(source, R.id.et_weibo, "field 'etWeibo'", EditText.class);
    target.etNet = Utils.findRequiredViewAsType(source, R.id.et_net, "field 'etNet'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConJieShaoEdtiAdapter.FootViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etJianjie = null;
    target.etWeixin = null;
    target.etGzhao = null;
    target.etWeibo = null;
    target.etNet = null;
  }
}
