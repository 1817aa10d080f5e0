/*
 * Fills an address row holder with its four views by resource id and clears them on unbind. Three
 * views are found and cast to TextView or ImageView. icon is taken as a plain View through
 * findRequiredView, so any view class is accepted for that id. A missing id throws with the field
 * name in the message.
 */
package com.calnovia.bdcard.cards.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.bdcard.R;

public class LocationAddressChooseAdapter$PoiViewHolder_ViewBinding implements Unbinder {
  private LocationAddressChooseAdapter.PoiViewHolder target;

  @UiThread
  public LocationAddressChooseAdapter$PoiViewHolder_ViewBinding(
      LocationAddressChooseAdapter.PoiViewHolder target, View source) {
    this.target = target;

    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.ivIsChoose = Utils.findRequiredViewAsType(source, R.id.iv_is_choose, "field 'ivIsChoose'", ImageView.class);
    target.tvAddressDetail = Utils.findRequiredViewAsType(source, R.id.tv_address_detail, "field 'tvAddressDetail'", TextView.class);
    target.icon = Utils.findRequiredView(source, R.id.icon, "field 'icon'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationAddressChooseAdapter.PoiViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw at the check above.
    this.target = null;

    target.tvAddress = null;
    target.ivIsChoose = null;
    target.tvAddressDetail = null;
    target.icon = null;
  }
}
