package com.calnovia.baseres.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A full-width dialog showing one layout, at the bottom of the screen unless another gravity is
 * set. The layout is inflated by setShowView at once, so its views can be looked up through
 * getShowView() before show(). A tap outside closes it.
 */
public class ShowOnBottomDialog extends Dialog {

    private final FrameLayout container;
    private View showView;

    public ShowOnBottomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        container = new FrameLayout(context);
        setContentView(container, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    /**
     * Inflates the layout into the dialog, replacing an earlier one.
     */
    public void setShowView(@LayoutRes int layout) {
        container.removeAllViews();
        showView = LayoutInflater.from(getContext()).inflate(layout, container, false);
        container.addView(showView);
    }

    /**
     * The view inflated by setShowView, or null before it.
     */
    public View getShowView() {
        return showView;
    }

    /**
     * Where the dialog sits on the screen, e.g. Gravity.BOTTOM or Gravity.CENTER.
     */
    public void setGravity(int gravity) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
    }
}
