// Stand-in for SmartRefreshLayout 1.0.x: what the classic header and footer share, a spinner and a
// line of text that follow the pull.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Builds a centred row of a hidden spinner and a grey text line; show() swaps the text and toggles
 * the spinner.
 */
public abstract class InternalClassics<T extends InternalClassics> extends LinearLayout {
    private final TextView titleText;
    private final ProgressBar progress;
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;

    protected InternalClassics(Context context, AttributeSet attrs, String initialText) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (60 * density));
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        progress.setVisibility(GONE);
        int size = (int) (20 * density);
        LayoutParams lp = new LayoutParams(size, size);
        lp.rightMargin = (int) (10 * density);
        addView(progress, lp);
        titleText = new TextView(context);
        titleText.setTextColor(Color.rgb(0x66, 0x66, 0x66));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleText.setText(initialText);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The style is only stored and returned; nothing in this class acts on it.
     */
    @SuppressWarnings("unchecked")
    public T setSpinnerStyle(SpinnerStyle style) {
        this.spinnerStyle = style;
        return (T) this;
    }

    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    public View getView() {
        return this;
    }

    /** Shows the line, with the spinner turning while work runs. */
    protected void show(String text, boolean working) {
        titleText.setText(text);
        progress.setVisibility(working ? VISIBLE : GONE);
    }
}
