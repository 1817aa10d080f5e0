/*
 * Base dialog that inflates the subclass layout in its constructor and then runs initSetting and
 * initView from onCreate. It also has helpers to stretch the window to screen size and pin it to
 * the bottom. Because getLayoutResId is called from the superclass constructor, subclass fields
 * are not yet initialised when it runs, so it should return a constant.
 */
package com.calnovia.bdcard.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calnovia.baseres.utils.ScreenUtil;
import com.calnovia.bdcard.R;

/**
 * 基础对话框
 */

public abstract class AppBaseDialog extends Dialog implements View.OnClickListener {

  private View inflate;
  /**
   * isStatusBarVisible casts this to Activity, so a full-height dialog needs an Activity context.
   */
  private Context context;

  public AppBaseDialog(Context context) {
    this(context, R.style.AppDialogStyle);
  }

  public AppBaseDialog(Context context, int themeResId) {
    super(context, themeResId);
    this.context = context;
    // The view exists before onCreate, so iFindViewById works from the constructor onward.
    inflate = createContentView(context, getLayoutResId());
    setContentView(inflate);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSetting();
    initView();
  }

  protected void initSetting() {
    // Default behaviour; subclasses may override this to stop cancelling on an outside touch.
    setCanceledOnTouchOutside(true);
  }

  protected View createContentView(Context context, int layoutResId) {
    // With a null root, the layout_ attributes on the layout's root element are not applied.
    return getLayoutInflater().inflate(layoutResId, null, false);
  }


  protected Resources getResources() {
    return getContext() != null ? getContext().getResources() : null;
  }

  @Override
  public void onClick(View v) {
  }

  protected final void setFullScreenSize(boolean matchWidth, boolean matchHeight){
    setFullScreenSize(matchWidth,matchHeight,true);
  }

  protected boolean isStatusBarVisible(){
    WindowManager.LayoutParams params = ((Activity)context).getWindow().getAttributes();
    // A clear FLAG_FULLSCREEN bit on the host window means the status bar is showing.
    int fullscreenFlag = params.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN;
    return fullscreenFlag == 0;
  }

  /**
   * For example, with a screen height of 1920, a status bar of 72 and a non-fullscreen host, the
   * dialog height becomes 1848.
   */
  protected final void setFullScreenSize(boolean matchWidth, boolean matchHeight, boolean ignoreStatusBar) {
    Window window = getWindow();
    if (window != null) {
      WindowManager.LayoutParams params = window.getAttributes();
      if (matchWidth) {
        params.width = ScreenUtil.getScreenWidth(getContext());
      }
      if (matchHeight) {
        params.height = ScreenUtil.getScreenHeight(getContext());
        if (ignoreStatusBar && isStatusBarVisible()) {
          params.height -= ScreenUtil.getStatusBarHeight(getContext());
        }
      }
      window.setAttributes(params);
    }
  }

  protected final void setAtBottom() {
    Window window = getWindow();
    if (window != null) {
      window.setGravity(Gravity.BOTTOM);
    }
  }

  protected final <T extends View> T iFindViewById(int id) {
    return inflate.findViewById(id);
  }

  protected abstract int getLayoutResId();

  protected abstract void initView();

  public final View getInflate() {
    return inflate;
  }
}
