/*
 * Copies the view references of one Type1 row into its holder and later clears them. The
 * constructor looks up each of the nine views by resource id in the row view and stores it in the
 * matching holder field. Utils.findRequiredViewAsType throws, naming the field, if a view is
 * absent or has another class. unbind must come after construction and may run only once per
 * binding.
 */
package com.calnovia.bdcard.cards.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.bdcard.R;

public class ConproListShowAdapter$Type1ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; unbind sets it to null, and that is how a second unbind
   * is detected.
   */
  private ConproListShowAdapter.Type1ViewHolder target;

  @UiThread
  public ConproListShowAdapter$Type1ViewHolder_ViewBinding(ConproListShowAdapter.Type1ViewHolder target,
      View source) {
    this.target = target;

    target.ivMage = Utils.findRequiredViewAsType(source, R.id.iv_mage, "field 'ivMage'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.lLparent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'lLparent'", LinearLayout.class);
    target.tvMarket = Utils.findRequiredViewAsType(source, R.id.tv_market, "field 'tvMarket'", TextView.class);
    target.tvDelect = Utils.findRequiredViewAsType(source, R.id.tv_delect, "field 'tvDelect'", TextView.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    target.tvYouhuiquan = Utils.findRequiredViewAsType(source, R.id.tv_youhuiquan, "field 'tvYouhuiquan'", TextView.class);
    target.llCardName = Utils.findRequiredViewAsType(source, R.id.ll_cardName, "field 'llCardName'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConproListShowAdapter.Type1ViewHolder target = this.target;
    // A second call finds target already null and throws here, instead of nulling fields of a
    // holder it has already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMage = null;
    target.tvName = null;
    target.tvPrice = null;
    target.lLparent = null;
    target.tvMarket = null;
    target.tvDelect = null;
    target.tvEdit = null;
    target.tvYouhuiquan = null;
    target.llCardName = null;
  }
}
