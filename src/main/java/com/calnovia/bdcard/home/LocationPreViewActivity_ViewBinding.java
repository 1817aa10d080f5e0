/*
 * Assigns the activity's four view fields by looking up their ids in a view tree, and clears them
 * again on unbind.
 */
package com.calnovia.bdcard.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.calnovia.bdcard.R;

public class LocationPreViewActivity_ViewBinding implements Unbinder {
  private LocationPreViewActivity target;

  @UiThread
  public LocationPreViewActivity_ViewBinding(LocationPreViewActivity target) {
    // The window's decor view is the default root used to search for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationPreViewActivity_ViewBinding(LocationPreViewActivity target, View source) {
    this.target = target;

    // When an id is missing or has the wrong view type, the lookup fails with an exception whose
    // message names the field.
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
    target.beidouCode = Utils.findRequiredViewAsType(source, R.id.beidouCode, "field 'beidouCode'", TextView.class);
    target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", TextView.class);
    target.ivLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'ivLocation'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationPreViewActivity target = this.target;
    // A second unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.map = null;
    target.beidouCode = null;
    target.navigation = null;
    target.ivLocation = null;
  }
}
