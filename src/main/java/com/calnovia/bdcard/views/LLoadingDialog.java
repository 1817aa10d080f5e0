/*
 * A full-screen loading dialog with a message and a progress bar. show(text) sets the message
 * before the dialog appears. While holdonFlg is true it swallows every key event, the back key
 * included.
 */
package com.calnovia.bdcard.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calnovia.bdcard.R;

public class LLoadingDialog extends Dialog implements View.OnClickListener {
    private ViewGroup vgContent;
    private TextView tvLoading;
    private ProgressBar progress;
    private boolean holdonFlg = false;

    public LLoadingDialog(Context context) {
        super(context, R.style.LoadingDialogStyle);
        // Inflated with a null parent, so the root's own layout params are dropped and onStart's
        // window size decides the size.
        vgContent = (ViewGroup) this.getLayoutInflater().inflate(R.layout.loading_dialog, null);
        vgContent.setBackgroundColor(Color.TRANSPARENT);
        tvLoading = vgContent.findViewById(R.id.tvLoading);
        progress = vgContent.findViewById(R.id.progressBar);
        this.setContentView(vgContent);

    }

    @Override
    protected void onStart() {
        super.onStart();
        final Window window = getWindow();
        // Stretches the window over the screen, then sets the dim amount behind it to 0.3 on the
        // window's attributes.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final WindowManager.LayoutParams attr = window.getAttributes();
        attr.dimAmount = 0.3f;
    }

    public void show(CharSequence text) {
        tvLoading.setText(text);
        super.show();
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (holdonFlg) {
            // Consuming the event here keeps it from the default handling, which is what lets back
            // cancel a dialog.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
