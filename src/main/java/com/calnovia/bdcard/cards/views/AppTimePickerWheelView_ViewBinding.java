/*
 * Fills the five wheel fields of AppTimePickerWheelView with views found by id under a source
 * view, then nulls them again on unbind.
 */
package com.calnovia.bdcard.cards.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.bdcard.R;

public class AppTimePickerWheelView_ViewBinding implements Unbinder {
  private AppTimePickerWheelView target;

  @UiThread
  public AppTimePickerWheelView_ViewBinding(AppTimePickerWheelView target) {
    // Searches the target view itself for the wheels.
    this(target, target);
  }

  @UiThread
  public AppTimePickerWheelView_ViewBinding(AppTimePickerWheelView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and its
    // message names the field.
    target.wvHour = Utils.findRequiredViewAsType(source, R.id.wv_hour, "field 'wvHour'", FixedWheelView.class);
    target.wvMin = Utils.findRequiredViewAsType(source, R.id.wv_min, "field 'wvMin'", FixedWheelView.class);
    target.wvYear = Utils.findRequiredViewAsType(source, R.id.wv_year, "field 'wvYear'", FixedWheelView.class);
    target.wvMonth = Utils.findRequiredViewAsType(source, R.id.wv_month, "field 'wvMonth'", FixedWheelView.class);
    target.wvDay = Utils.findRequiredViewAsType(source, R.id.wv_day, "field 'wvDay'", FixedWheelView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppTimePickerWheelView target = this.target;
    // Because the target is cleared below, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvHour = null;
    target.wvMin = null;
    target.wvYear = null;
    target.wvMonth = null;
    target.wvDay = null;
  }
}
