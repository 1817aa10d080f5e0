/*
 * Base fragment that inflates the layout given by getLayoutResId in onCreateView and hands it to
 * initView. Its findViewById and title-bar helpers search only that inflated view. Loading dialogs
 * and toasts go to the host activity when it supports them. Child fragments are switched inside
 * one container, and the visible child is tracked in currentChildFragment.
 */
package com.calnovia.bdcard.base;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnovia.baseres.activity.BaseActivity;
import com.calnovia.baseres.fragment.BaseFragment;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.bdcard.R;

/**
 * 基础的fragment
 */

public abstract class AppBaseFragment extends BaseFragment {

  /**
   * Read by switchChildFragment to decide whether to add or to hide and show; it is assigned only
   * after a commit succeeds.
   */
  public Fragment currentChildFragment;
  private View inflatedView;

  protected void hideLoadingDialog() {
    FragmentActivity activity = getActivity();
    // Does nothing when there is no host, when the host is destroyed, or when the host is not a
    // BaseActivity.
    if (!ParamChecker.isActivityDestroyed(activity) && activity instanceof BaseActivity) {
      ((BaseActivity) activity).hideLoadingDialog();
    }
  }

  protected void showLoadingDialog() {
    FragmentActivity activity = getActivity();
    if (!ParamChecker.isActivityDestroyed(activity) && activity instanceof BaseActivity) {
      ((BaseActivity) activity).showLoadingDialog();
    }
  }

  protected void showToast(String str) {
    // Prefers the host's own showToast, falls back to a plain short Toast for other hosts, and
    // does nothing when detached.
    if (getActivity() instanceof AppBaseActivity) {
      ((AppBaseActivity) getActivity()).showToast(str);
    } else if (getActivity() != null) {
      Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Returns early for a null target or the one already current; for example, with A current and B
   * not yet added, this hides A and adds B in one transaction.
   */
  protected void switchChildFragment(Fragment targetFrg, int containViewId) {
    if (targetFrg == null || currentChildFragment == targetFrg) {
      return;
    }
    // commit() throws IllegalStateException after the state is saved; it is caught here, and
    // currentChildFragment then keeps its old value.
    try {
      if (!targetFrg.isAdded()) {
        if (currentChildFragment == null) {
          getChildFragmentManager().beginTransaction().add(containViewId, targetFrg)
            .commit();
        } else {
          getChildFragmentManager().beginTransaction().hide(currentChildFragment)
            .add(containViewId, targetFrg).commit();
        }
      } else {
        // An already added target is only shown, so its view and state are kept.
        getChildFragmentManager().beginTransaction().hide(currentChildFragment)
          .show(targetFrg).commit();
      }
      currentChildFragment = targetFrg;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Passes attachToRoot as false because the fragment manager attaches the returned view itself;
   * subclasses may override this to inflate differently.
   */
  protected View getInflatedView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @LayoutRes int layoutId) {
    return inflater.inflate(layoutId, container, false);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    @LayoutRes
    int layoutResId = getLayoutResId();
    // A layout id of 0 skips both inflation and initView, so the fragment returns whatever
    // inflatedView already holds, which is null on the first call.
    if (layoutResId != 0) {
      inflatedView = getInflatedView(inflater, container, layoutResId);
      initView(inflatedView);
    }
    return inflatedView;
  }

  protected final <T extends View> T findViewById(@IdRes int idRes) {
    // Returns null before onCreateView or when no layout was inflated, so the title helpers below
    // do nothing in those cases.
    return inflatedView == null ? null : inflatedView.findViewById(idRes);
  }

  protected final ImageView setAppBack(View.OnClickListener onClickListener) {
    ImageView view = findViewById(R.id.title_img_left);
    if (view != null) {
      view.setImageResource(R.mipmap.icon_back);
      view.setOnClickListener(onClickListener);
    }
    return view;
  }

  protected final TextView setAppTitle(String text) {
    TextView view = findViewById(R.id.title_text_center);
    if (view != null) {
      view.setText(text);
    }
    return view;
  }

  /**
   * Shares title_img_left with setAppBack, so the later call wins.
   */
  protected final ImageView setAppLeft(@DrawableRes int icon, View.OnClickListener onClickListener) {
    ImageView view = findViewById(R.id.title_img_left);
    if (view != null) {
      view.setImageResource(icon);
      view.setOnClickListener(onClickListener);
    }
    return view;
  }

  protected final TextView setAppLeft(String text, View.OnClickListener onClickListener) {
    TextView view = findViewById(R.id.title_text_left);
    if (view != null) {
      view.setText(text);
      view.setOnClickListener(onClickListener);
    }
    return view;
  }

  protected final ImageView setAppRight(@DrawableRes int icon, View.OnClickListener onClickListener) {
    ImageView view = findViewById(R.id.title_img_right);
    if (view != null) {
      view.setImageResource(icon);
      view.setOnClickListener(onClickListener);
    }
    return view;
  }

  protected final TextView setAppRight(String text, View.OnClickListener onClickListener) {
    TextView view = findViewById(R.id.title_text_right);
    if (view != null) {
      view.setText(text);
      view.setOnClickListener(onClickListener);
    }
    return view;
  }

  /**
   * 初始化View
   *
   * @param inflatedView 已加载的View
   */
  protected abstract void initView(View inflatedView);

  /**
   * @return 布局Layout [0不加载View]
   */
  @LayoutRes
  protected abstract int getLayoutResId();

}
