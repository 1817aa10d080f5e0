/*
 * Builds in code one horizontal row from XML attributes: an optional 22dp icon, a label, an info
 * view that takes all remaining width, and an optional 16dp arrow, added in that order. The
 * constructor decides once, from ift_editable, whether infoView is an EditText or a TextView.
 * getInfoView and setInfoText then work on that same instance, and text, hint and colours are set
 * the same way for both kinds.
 */
package com.calnovia.bdcard.views.ift;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnovia.bdcard.R;

/**
 * 一行信息：左边是标签，右边是信息部分（可选图标和箭头）。
 * <p>
 * With {@code app:ift_editable="true"} the info part is an EditText (InvoiceInputDialog casts
 * {@link #getInfoView()} to EditText); otherwise it is a plain TextView and the whole row is
 * clickable (the 我的 rows).
 */
public class InfoTextView extends LinearLayout {

    /**
     * Created once in the three-argument constructor and never replaced, so it is non-null for the
     * view's whole life.
     */
    private TextView infoView;

    /**
     * A row built in code gets no attributes: no label or info, no icon or arrow, and a read-only
     * clickable TextView.
     */
    public InfoTextView(Context context) {
        this(context, null);
    }

    public InfoTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InfoTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        String label = null;
        String info = null;
        String hint = null;
        boolean editable = false;
        boolean arrow = false;
        Drawable icon = null;
        int labelWidth = 0;
        int inputType = InputType.TYPE_CLASS_TEXT;
        if (attrs != null) {
            // defStyleAttr lets a theme attribute supply defaults; recycle below returns the
            // TypedArray and must come after the last read.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InfoTextView, defStyleAttr, 0);
            label = a.getString(R.styleable.InfoTextView_ift_label);
            info = a.getString(R.styleable.InfoTextView_ift_info);
            hint = a.getString(R.styleable.InfoTextView_ift_hint);
            editable = a.getBoolean(R.styleable.InfoTextView_ift_editable, false);
            arrow = a.getBoolean(R.styleable.InfoTextView_ift_arrow, false);
            icon = a.getDrawable(R.styleable.InfoTextView_ift_icon);
            // 0 means unset and the label wraps its text; a fixed width lets rows with the same
            // value line up their info parts in one column.
            labelWidth = a.getDimensionPixelSize(R.styleable.InfoTextView_ift_labelWidth, 0);
            // Applied only when the row is editable, as the EditText's input type; a read-only row
            // ignores it.
            inputType = a.getInt(R.styleable.InfoTextView_android_inputType, InputType.TYPE_CLASS_TEXT);
            a.recycle();
        }

        if (icon != null) {
            ImageView iconView = new ImageView(context);
            iconView.setImageDrawable(icon);
            int size = dp(22);
            LayoutParams lp = new LayoutParams(size, size);
            lp.rightMargin = dp(10);
            addView(iconView, lp);
        }

        TextView labelView = new TextView(context);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        labelView.setTextColor(Color.parseColor("#333333"));
        labelView.setText(label);
        // e.g. labelWidth 240px gives a 240px label whatever its text; 0 falls back to
        // WRAP_CONTENT.
        LayoutParams labelLp = new LayoutParams(labelWidth > 0 ? labelWidth : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(labelView, labelLp);

        if (editable) {
            EditText editText = new EditText(context);
            editText.setInputType(inputType);
            editText.setSingleLine(true);
            editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            // Dropping the background removes the EditText underline so editable rows match
            // read-only ones; the 8dp left padding keeps the text off the label.
            editText.setBackground(null);
            editText.setPadding(dp(8), 0, 0, 0);
            infoView = editText;
            // A tap on the label puts the cursor into the field.
            labelView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    infoView.requestFocus();
                }
            });
        } else {
            infoView = new TextView(context);
            // Right-aligned, one line and ellipsized at the end, so a long value is cut instead of
            // pushing the arrow out of the row.
            infoView.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
            infoView.setMaxLines(1);
            infoView.setEllipsize(TextUtils.TruncateAt.END);
            infoView.setPadding(dp(8), 0, 0, 0);
            // Only read-only rows become clickable as a whole; in editable rows touches reach the
            // EditText and the label.
            setClickable(true);
        }
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        infoView.setTextColor(Color.parseColor("#666666"));
        infoView.setHintTextColor(Color.parseColor("#bbbbbb"));
        infoView.setHint(hint);
        infoView.setText(info);
        // Width 0 with weight 1: the info view gets all width left after icon, label and arrow.
        addView(infoView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        if (arrow) {
            ImageView arrowView = new ImageView(context);
            arrowView.setImageResource(R.drawable.home_ic_arrow_right);
            LayoutParams lp = new LayoutParams(dp(16), dp(16));
            lp.leftMargin = dp(6);
            addView(arrowView, lp);
        }
    }

    /**
     * The info part: an EditText when the row is editable, else a TextView.
     */
    public TextView getInfoView() {
        return infoView;
    }

    public void setInfoText(CharSequence text) {
        infoView.setText(text);
    }

    /**
     * Converts dp to pixels with the screen density and truncates, e.g. 22dp at density 1.5 gives
     * 33px and 10dp at 1.75 gives 17.5, cast to 17px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
