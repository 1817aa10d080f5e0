/*
 * Binds MapLocationDetailActivity's views: the constructor looks up seven views by id and stores
 * them in the activity's fields, and three of them (back icon, save text, locate icon) get click
 * listeners that all call onViewClicked. unbind reverses this by clearing the fields and
 * listeners, and may be called once; the activity calls it from onDestroy after destroying the
 * map.
 */
package com.calnovia.bdcard.cards.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.calnovia.bdcard.R;

public class MapLocationDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to reject a second call.
   */
  private MapLocationDetailActivity target;

  /**
   * Kept only so unbind can remove the click listeners the constructor set.
   */
  private View titleImgLeftView;
  private View tvSaveView;
  private View ivLocationView;

  @UiThread
  public MapLocationDetailActivity_ViewBinding(MapLocationDetailActivity target) {
    // With no explicit root, views are searched from the window's decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapLocationDetailActivity_ViewBinding(final MapLocationDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException, naming the field, if the id is missing or
    // the view has the wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", TextureMapView.class);
    target.beidouCode = Utils.findRequiredViewAsType(source, R.id.beidouCode, "field 'beidouCode'", TextView.class);
    target.titleTextCenter = Utils.findRequiredViewAsType(source, R.id.title_text_center, "field 'titleTextCenter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_img_left, "field 'titleImgLeft' and method 'onViewClicked'");
    target.titleImgLeft = Utils.castView(view, R.id.title_img_left, "field 'titleImgLeft'", ImageView.class);
    titleImgLeftView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous click's
    // posted reset, so a double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_location, "field 'ivLocation' and method 'onViewClicked'");
    target.ivLocation = Utils.castView(view, R.id.iv_location, "field 'ivLocation'", ImageView.class);
    ivLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapLocationDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled first, then listeners detached; after this any use of these fields in the
    // activity sees null.
    target.toolbar = null;
    target.map = null;
    target.beidouCode = null;
    target.titleTextCenter = null;
    target.titleImgLeft = null;
    target.tvSave = null;
    target.ivLocation = null;

    titleImgLeftView.setOnClickListener(null);
    titleImgLeftView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    ivLocationView.setOnClickListener(null);
    ivLocationView = null;
  }
}
