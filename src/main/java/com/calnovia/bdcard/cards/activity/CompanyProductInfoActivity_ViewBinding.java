/*
 * Connects CompanyProductInfoActivity's annotated fields to the views in its layout, and routes
 * clicks on the video, share, picture and couponGet views to onViewClicked. The constructor looks
 * up each view by id and fails if a required view is missing or has the wrong type. It also keeps
 * the four clickable views so that unbind can clear their listeners. unbind nulls every bound
 * field and may be called only once.
 */
package com.calnovia.bdcard.cards.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovia.bdcard.R;

public class CompanyProductInfoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here means the bindings were already released.
   */
  private CompanyProductInfoActivity target;

  /**
   * The clickable views are kept in their own fields because unbind removes their listeners after
   * it has nulled the target's fields.
   */
  private View viewVideo;
  private View viewShare;
  private View viewPicture;
  private View viewCouponGet;

  @UiThread
  public CompanyProductInfoActivity_ViewBinding(CompanyProductInfoActivity target) {
    // Binds against the window's decor view, so the layout must already be set; initViews calls
    // setContentView first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyProductInfoActivity_ViewBinding(final CompanyProductInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type. The
    // description string names the field in that error.
    target.images = Utils.findRequiredViewAsType(source, R.id.images, "field 'images'", ViewPager.class);
    target.videos = Utils.findRequiredViewAsType(source, R.id.videos, "field 'videos'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.video, "field 'video' and method 'onViewClicked'");
    target.video = Utils.castView(view, R.id.video, "field 'video'", ImageView.class);
    viewVideo = view;
    // DebouncingOnClickListener ignores further clicks that arrive before the first one has been
    // handled, so a rapid double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onViewClicked'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", ImageView.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.picture, "field 'picture' and method 'onViewClicked'");
    target.picture = Utils.castView(view, R.id.picture, "field 'picture'", TextView.class);
    viewPicture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.picPage = Utils.findRequiredViewAsType(source, R.id.picPage, "field 'picPage'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.couponTime = Utils.findRequiredViewAsType(source, R.id.couponTime, "field 'couponTime'", TextView.class);
    target.couponPrice = Utils.findRequiredViewAsType(source, R.id.couponPrice, "field 'couponPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.couponGet, "field 'couponGet' and method 'onViewClicked'");
    target.couponGet = Utils.castView(view, R.id.couponGet, "field 'couponGet'", TextView.class);
    viewCouponGet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.couponLayout = Utils.findRequiredViewAsType(source, R.id.couponLayout, "field 'couponLayout'", LinearLayout.class);
    target.timeLayout = Utils.findRequiredViewAsType(source, R.id.timeLayout, "field 'timeLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyProductInfoActivity target = this.target;
    // A second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.images = null;
    target.videos = null;
    target.video = null;
    target.share = null;
    target.picture = null;
    target.picPage = null;
    target.price = null;
    target.name = null;
    target.time = null;
    target.description = null;
    target.couponTime = null;
    target.couponPrice = null;
    target.couponGet = null;
    target.couponLayout = null;
    target.timeLayout = null;

    // Removing the listeners stops these views from keeping the activity reachable through the
    // anonymous listener classes.
    viewVideo.setOnClickListener(null);
    viewVideo = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewPicture.setOnClickListener(null);
    viewPicture = null;
    viewCouponGet.setOnClickListener(null);
    viewCouponGet = null;
  }
}
