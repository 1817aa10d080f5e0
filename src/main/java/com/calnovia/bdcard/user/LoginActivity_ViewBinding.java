/*
 * Wires LoginActivity's bound views and click handling. The constructor looks up thirteen view
 * fields in the root view and attaches a DebouncingOnClickListener to five of them, each
 * forwarding to onViewClicked. Those five views are also kept in private fields so unbind can
 * detach their listeners. unbind nulls every view field on the activity, removes the five
 * listeners and drops the kept references, and may be called only once per binding.
 */
package com.calnovia.bdcard.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovia.bdcard.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Each of these fields holds a view that got a click listener; it is set right after that view's
   * lookup and is used only by unbind.
   */
  private View view2131231279;

  private View view2131230993;

  private View view2131231031;

  private View view2131231020;

  private View view2131231026;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    target.titleTextCenter = Utils.findRequiredViewAsType(source, R.id.title_text_center, "field 'titleTextCenter'", TextView.class);
    target.titleImgRight = Utils.findRequiredViewAsType(source, R.id.title_img_right, "field 'titleImgRight'", ImageView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
    target.etLoginPhone = Utils.findRequiredViewAsType(source, R.id.etLoginPhone, "field 'etLoginPhone'", EditText.class);
    target.ivClearPhone = Utils.findRequiredViewAsType(source, R.id.iv_clear_phone, "field 'ivClearPhone'", ImageView.class);
    target.etLoginChackCode = Utils.findRequiredViewAsType(source, R.id.etLoginChackCode, "field 'etLoginChackCode'", EditText.class);
    // findRequiredView resolves the view once; castView then assigns it to the typed field, and
    // the same untyped reference is kept for unbind. The message text names both the field and the
    // method.
    View view = Utils.findRequiredView(source, R.id.tvGetCheckCode, "field 'tvGetCheckCode' and method 'onViewClicked'");
    target.tvGetCheckCode = Utils.castView(view, R.id.tvGetCheckCode, "field 'tvGetCheckCode'", TextView.class);
    view2131231279 = view;
    // The debouncing listener filters rapid repeat clicks and forwards to onViewClicked, where the
    // view id selects the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.errorTipCode = Utils.findRequiredViewAsType(source, R.id.errorTipCode, "field 'errorTipCode'", TextView.class);
    target.errorTipLayoutCode = Utils.findRequiredViewAsType(source, R.id.errorTipLayoutCode, "field 'errorTipLayoutCode'", LinearLayout.class);
    // The local view variable is reused for each clickable view in turn.
    view = Utils.findRequiredView(source, R.id.ivDoLogin, "field 'ivDoLogin' and method 'onViewClicked'");
    target.ivDoLogin = Utils.castView(view, R.id.ivDoLogin, "field 'ivDoLogin'", TextView.class);
    view2131230993 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_weixin, "field 'ivWeixin' and method 'onViewClicked'");
    target.ivWeixin = Utils.castView(view, R.id.iv_weixin, "field 'ivWeixin'", ImageView.class);
    view2131231031 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qq, "field 'ivQq' and method 'onViewClicked'");
    target.ivQq = Utils.castView(view, R.id.iv_qq, "field 'ivQq'", ImageView.class);
    view2131231020 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sina, "field 'ivSina' and method 'onViewClicked'");
    target.ivSina = Utils.castView(view, R.id.iv_sina, "field 'ivSina'", ImageView.class);
    view2131231026 = view;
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
    LoginActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextCenter = null;
    target.titleImgRight = null;
    target.tip = null;
    target.etLoginPhone = null;
    target.ivClearPhone = null;
    target.etLoginChackCode = null;
    target.tvGetCheckCode = null;
    target.errorTipCode = null;
    target.errorTipLayoutCode = null;
    target.ivDoLogin = null;
    target.ivWeixin = null;
    target.ivQq = null;
    target.ivSina = null;

    // Clearing the listeners stops these views from holding the activity through the anonymous
    // listener objects.
    view2131231279.setOnClickListener(null);
    view2131231279 = null;
    view2131230993.setOnClickListener(null);
    view2131230993 = null;
    view2131231031.setOnClickListener(null);
    view2131231031 = null;
    view2131231020.setOnClickListener(null);
    view2131231020 = null;
    view2131231026.setOnClickListener(null);
    view2131231026 = null;
  }
}
