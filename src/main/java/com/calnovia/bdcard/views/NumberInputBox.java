/*
 * A horizontal number picker with optional text either side of a box holding minus, the current
 * number and plus; tapping the number opens a dialog for typing a value. Plus and minus apply a
 * new number only if the Function's onNumberChanged returns true, while the typing dialog notifies
 * the Function and applies the typed value regardless. The field number drives plus and minus,
 * while getNumber reads back the displayed text. The inner InputDialog assigns the outer input,
 * cancle and confirm fields, so input exists only after showInputDialog first builds the dialog.
 */
package com.calnovia.bdcard.views;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.DimenRes;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnovia.authorize.ILog;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.base.AppBaseDialog;

/**
 * 带有加减的可控输入数字的框
 */
public class NumberInputBox extends LinearLayout {

    TextView input;
    TextView cancle;
    TextView confirm;
    public static final int DEFAULT_NUMBER = 1;
    private TextView editText;
    private int number;
    private Function mFunction;

    /**
     * Keeps the field and the displayed text in step; plus and minus compute from the field, not
     * the text.
     */
    public void setNumber(int number) {
        this.number = number;
        editText.setText(String.valueOf(number));
    }

    public int getNumber() {
        // Empty text reads as DEFAULT_NUMBER, 1.
        return TextUtils.isEmpty(editText.getText().toString()) ? DEFAULT_NUMBER : Integer.parseInt(editText.getText().toString());
    }

    public NumberInputBox(Context context) {
        super(context);
        init(null);
    }

    public NumberInputBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Object tag = v.getTag();
            // With no Function set, the buttons change nothing, not even the displayed number.
            if (tag != null && tag instanceof Integer && mFunction != null) {
                int type = (int) tag;
                int newNumber = number;
                switch (type) {
                    case MINUS:
                        newNumber = number - 1;
                        break;
                    case PLUS:
                        newNumber = number + 1;
                        break;
                }
                // Never below 1: minus at 1 gives 0, clamped back to 1, and the listener is still
                // called with 1 and 1.
                if (newNumber < 1) {
                    newNumber = 1;
                }
                // True applies the new number; false leaves both the field and the text unchanged.
                final boolean useNewNumber = mFunction.onNumberChanged(NumberInputBox.this, number, newNumber);
                if (useNewNumber) {
                    setNumber(newNumber);
                }
            }
        }
    };
    /**
     * View tags that tell the minus and plus buttons apart in mOnClickListener.
     */
    public static final int MINUS = 2;
    public static final int PLUS = 3;

    public void setFunction(Function value) {
        this.mFunction = value;
    }

    private void init(AttributeSet attrs) {
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        // Fallbacks when no attributes are given; 0 for size, height and colour means not set.
        int number = DEFAULT_NUMBER;
        int textColor = 0;
        float textSize = 0;
        float boxHeight = 0;
        String leftInfoStr = "";
        String rightInfoStr = "";
        if (attrs != null) {
            final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.NumberInputBox);
            number = typedArray.getInteger(R.styleable.NumberInputBox_number, DEFAULT_NUMBER);
            leftInfoStr = typedArray.getString(R.styleable.NumberInputBox_left_info);
            rightInfoStr = typedArray.getString(R.styleable.NumberInputBox_right_info);
            textSize = typedArray.getDimension(R.styleable.NumberInputBox_text_size, 0);
            boxHeight = typedArray.getDimension(R.styleable.NumberInputBox_box_height, 0);
            textColor = typedArray.getColor(R.styleable.NumberInputBox_text_color, 0);
            typedArray.recycle();
        }
        // Children are added in creation order, so the left text is created first and the right
        // text last to flank the box.
        final TextView leftInfo = createAndAddSideInfoTextView();
        leftInfo.setText(leftInfoStr);
        ILog.e("yk", boxHeight + " " + textSize + " " + getDimen(R.dimen.w38dp) + " " + getDimen(R.dimen.w28dp));
        // A missing height falls back to w35dp and a missing text size to w20dp, both in pixels.
        if (boxHeight == 0) {
            boxHeight = getDimen(R.dimen.w35dp);
        }
        if (textSize == 0) {
            textSize = getDimen(R.dimen.w20dp);
        }
        final LinearLayout inputLayout = new LinearLayout(getContext());
        inputLayout.setOrientation(HORIZONTAL);
        inputLayout.setGravity(Gravity.CENTER_VERTICAL);
        inputLayout.setBackgroundResource(R.mipmap.bg_input_number);
        // Widths scale from the box height on a base of 35: box 154, minus 50, number 60, plus 43.
        // A 70 px height gives a 308 px box holding 100, 120 and 86 px pieces.
        addView(inputLayout, (int) (154 * boxHeight / 35), (int) boxHeight);
        final ImageView minus = new ImageView(getContext());
        minus.setOnClickListener(mOnClickListener);
        minus.setTag(MINUS);
        inputLayout.addView(minus, (int) (50 * boxHeight / 35), (int) (boxHeight));
        final ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams((int) (60 * boxHeight / 35), (int) boxHeight);
        editText = new TextView(getContext());
        // A plain TextView, so the number is not edited in place; tapping it opens the input
        // dialog.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setGravity(Gravity.CENTER);
        editText.setIncludeFontPadding(false);
        editText.setPadding(0, 0, 0, 0);
        editText.setBackground(null);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        editText.setTextColor(Color.parseColor("#6e6e6e"));
        inputLayout.addView(editText, layoutParams);
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDialog();
            }
        });
        final ImageView plus = new ImageView(getContext());
        plus.setOnClickListener(mOnClickListener);
        plus.setTag(PLUS);
        inputLayout.addView(plus, (int) (43 * boxHeight / 35), (int) (boxHeight));
        final TextView rightInfo = createAndAddSideInfoTextView();
        rightInfo.setText(rightInfoStr);
        setNumber(number);
        // Side texts with no string are hidden with GONE so they take no room in the row.
        if (TextUtils.isEmpty(leftInfoStr)) {
            leftInfo.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(rightInfoStr)) {
            rightInfo.setVisibility(View.GONE);
        }
        if (textSize != 0) {
            leftInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            rightInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        // A colour of 0 counts as not set, so the side texts keep their gray #9b9b9b.
        if(textColor != 0){
            leftInfo.setTextColor(textColor);
            rightInfo.setTextColor(textColor);
        }
    }

    private void showInputDialog() {
        // Created once and reused; it must exist before input is used, since its constructor
        // assigns input.
        if (inputDialog == null) {
            inputDialog = new InputDialog(getContext());
        }
        // Prefills the dialog with the number currently shown.
        input.setText(editText.getText().toString());
        inputDialog.show();
    }

    private Dialog inputDialog;

    /**
     * Adds the label to this layout at once, so the order of calls fixes its position.
     */
    private TextView createAndAddSideInfoTextView() {
        final TextView textView = new TextView(getContext());
        textView.setTextColor(Color.parseColor("#9b9b9b"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimen(R.dimen.w20dp));
        final ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int padding = getDimen(R.dimen.w10dp);
        textView.setPadding(padding, 0, padding, 0);
        addView(textView, layoutParams);
        return textView;
    }

    private int getDimen(@DimenRes int dimen) {
        return getResources().getDimensionPixelSize(dimen);
    }

    class InputDialog extends AppBaseDialog {
        public InputDialog(Context context) {
            super(context);
            // Assigns the enclosing view's fields, which stay null until the first dialog is
            // built.
            input = findViewById(R.id.et);
            cancle = findViewById(R.id.cancle);
            confirm = findViewById(R.id.confirm);
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int numberLast = getNumber();
                    int numberNew = DEFAULT_NUMBER;
                    // Empty input and text that fails to parse, such as a value beyond int range,
                    // both give DEFAULT_NUMBER. Unlike plus and minus, the typed value is not
                    // clamped, so typing 0 yields 0.
                    if (!TextUtils.isEmpty(input.getText().toString())) {

                        try {
                            numberNew = Integer.parseInt(input.getText().toString());
                        } catch (Exception e) {

                        }
                    } else {
                        numberNew = DEFAULT_NUMBER;
                    }
                    editText.setText(String.valueOf(numberNew));
                    // The listener's return value is ignored here; the typed number is applied
                    // whatever it returns.
                    if (mFunction != null) {
                        mFunction.onNumberChanged(NumberInputBox.this, numberLast, numberNew);
                    }
                    setNumber(numberNew);
                    dismiss();
                }
            });
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.dialog_input_number;
        }

        @Override
        protected void initView() {

        }
    }


    /**
     * Receives the box, the old value and the candidate value.
     */
    public static interface Function {
        boolean onNumberChanged(NumberInputBox view, int previousNumber, int number);

        void onNumberForceChanged(NumberInputBox view, int previousNumber, int number);
    }


}
