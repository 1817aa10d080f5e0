/*
 * A dialog that plays a frame animation while shown and can't be cancelled. The constructor puts
 * the animation drawable into the layout's image view; show starts it once the dialog appears, and
 * dismiss stops it before the dialog goes.
 */
package com.calnovia.baseres.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.calnovia.net.R;

/**
 * The screen's blocking loading dialog: the animated loading frames on a rounded dark panel. It
 * can't be cancelled by the user; the screen hides it.
 */
public class HLoadingDialog extends Dialog {

    private final ImageView imageView;

    public HLoadingDialog(Context context) {
        super(context, R.style.DefaultNetLoadingDialog);
        setContentView(R.layout.loading_dialog_layout);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The image view may be missing from the layout; each later step checks for null, so a
        // layout without it gives a plain dialog.
        imageView = findViewById(R.id.loading_ImageView);
        if (imageView != null) {
            imageView.setImageResource(R.drawable.loading_anim);
        }
    }

    @Override
    public void show() {
        super.show();
        AnimationDrawable animation = getAnimation();
        if (animation != null) {
            animation.start();
        }
    }

    @Override
    public void dismiss() {
        AnimationDrawable animation = getAnimation();
        if (animation != null) {
            animation.stop();
        }
        super.dismiss();
    }

    /**
     * Null unless the image view exists and holds an AnimationDrawable.
     */
    private AnimationDrawable getAnimation() {
        Drawable drawable = imageView != null ? imageView.getDrawable() : null;
        return drawable instanceof AnimationDrawable ? (AnimationDrawable) drawable : null;
    }
}
