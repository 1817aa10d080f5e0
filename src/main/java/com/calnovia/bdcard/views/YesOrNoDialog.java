/*
 * A two-button confirmation dialog that shows a message and reports which button was pressed,
 * passing along an object attached when shown. A click on either button runs the callback first
 * and then dismisses the dialog.
 */
package com.calnovia.bdcard.views;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.calnovia.bdcard.R;

public class YesOrNoDialog extends Dialog {
    private TextView tvContent;
    private TextView noButton;
    private TextView yesButton;
    private ICallback callback;
    private Object data;
    private View root;

    /**
     * Inflates the layout and wires both buttons to one listener. The public constructor chains
     * here and then sets the message and the callback.
     */
    private YesOrNoDialog(@NonNull Context context) {
        super(context, R.style.AppDialogStyle);
        this.setContentView(R.layout.dialog_yer_or_no);
        tvContent = findViewById(R.id.tv_content);
        noButton = findViewById(R.id.btn_no);
        yesButton = findViewById(R.id.btn_yes);
        root = findViewById(R.id.content);

        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_no:
                        if (callback != null) {
                            callback.clickNo(data);
                        }
                        break;
                    case R.id.btn_yes:
                        if (callback != null) {
                            callback.clickYes(data);
                        }
                        break;
                    default:
                        break;
                }
                // Runs after the callback for both buttons, so the dialog closes whatever the
                // callback does.
                YesOrNoDialog.this.dismiss();
            }
        };

        noButton.setOnClickListener(mOnClickListener);
        yesButton.setOnClickListener(mOnClickListener);
    }

    public YesOrNoDialog(@NonNull Context context, String contentMsg, ICallback callback) {
        this(context);
        this.callback = callback;
        tvContent.setText(contentMsg);
    }

    public void setBackground(@DrawableRes int drawableRes) {
        // Changes the content root view's background, not the dialog window's.
        root.setBackgroundResource(drawableRes);
    }

    public void setNoButtonText(String text) {
        noButton.setText(text);
    }

    public void setYesButtonText(String text) {
        yesButton.setText(text);
    }

    public void setNoButtonTextColor(@ColorInt int color) {
        noButton.setTextColor(color);
    }

    public void setYesButtonTextColor(@ColorInt int color) {
        yesButton.setTextColor(color);
    }

    /**
     * The data stays set until the next show(Object). A plain show() passes whatever was stored
     * last, which is null at first.
     */
    public void show(Object data) {
        this.data = data;
        show();
    }

    public interface ICallback {
        void clickYes(Object data);

        void clickNo(Object data);
    }

    /**
     * A no-op implementation to subclass when only one of the two clicks matters.
     */
    public static class SimpleICallback implements ICallback {

        @Override
        public void clickYes(Object data) {
        }

        @Override
        public void clickNo(Object data) {

        }
    }

}
