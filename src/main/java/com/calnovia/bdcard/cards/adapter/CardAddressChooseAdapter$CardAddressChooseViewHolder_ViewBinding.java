/*
 * Binds the three text views of an address-choice row holder by id from its item view, and clears
 * those fields again on unbind. The constructor must run on the UI thread before the holder's
 * fields are read. unbind works only once: it nulls target, so a second call throws.
 */
package com.calnovia.bdcard.cards.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.bdcard.R;

public class CardAddressChooseAdapter$CardAddressChooseViewHolder_ViewBinding implements Unbinder {
  private CardAddressChooseAdapter.CardAddressChooseViewHolder target;

  @UiThread
  public CardAddressChooseAdapter$CardAddressChooseViewHolder_ViewBinding(
      CardAddressChooseAdapter.CardAddressChooseViewHolder target, View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the view to TextView; the quoted text names
    // the field in the error raised if the view is absent.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardAddressChooseAdapter.CardAddressChooseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvAddress = null;
    target.tvCity = null;
  }
}
