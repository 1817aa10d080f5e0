package com.calnovia.bdcard.cards.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items: five rows are visible, the selected item sits in the middle between two
 * lines, the others fade towards the edges. Drag or fling to turn it (it always stops on an item),
 * or tap a row to bring it to the middle.
 * <p>
 * The listener hears every selection: setItems reports its selection at once, setSelectedIndex /
 * setSelectedItem report theirs right after the current message (isUserScroll false), and a turn
 * by the user reports the item it stops on (isUserScroll true).
 */
public class FixedWheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private static final float ITEM_HEIGHT_RATIO = 2f;
    private static final int DEFAULT_TEXT_SIZE_SP = 16;
    private static final int DEFAULT_NORMAL_COLOR = 0xFF999999;
    private static final int DEFAULT_FOCUS_COLOR = 0xFF000000;
    private static final int SNAP_DURATION = 200;

    /**
     * Told which item the wheel stopped on.
     */
    public interface OnWheelViewListener {
        void onSelected(boolean isUserScroll, int selectedIndex, String item);
    }

    private final List<String> items = new ArrayList<>();
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private OnWheelViewListener onWheelViewListener;
    private int selectedIndex;
    private float textSize;
    private int itemHeight;
    private int normalColor = DEFAULT_NORMAL_COLOR;
    private int focusColor = DEFAULT_FOCUS_COLOR;

    /**
     * Scroll position in px: item i is in the middle when offset == i * itemHeight.
     */
    private float offset;
    private VelocityTracker velocityTracker;
    private float downY;
    private float lastY;
    private boolean dragging;
    /**
     * True while the scroller runs an animation the user started (fling, snap after a drag, tap).
     */
    private boolean userScrolling;

    public FixedWheelView(Context context) {
        this(context, null);
    }

    public FixedWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        setTextSizePx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP,
                getResources().getDisplayMetrics()));
    }

    /**
     * Replaces the items (the list is copied) and selects index, clamped into the list. The
     * selection is reported to the listener at once.
     */
    public void setItems(List<String> list, int index) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        scroller.forceFinished(true);
        userScrolling = false;
        applyIndex(index);
        requestLayout();
        invalidate();
        notifySelected(false);
    }

    /**
     * Moves the wheel to index (clamped) and reports it to the listener right after the current
     * message, with isUserScroll false.
     */
    public void setSelectedIndex(final int index) {
        scroller.forceFinished(true);
        userScrolling = false;
        applyIndex(index);
        invalidate();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Apply again: a setItems in between may have moved the wheel elsewhere.
                scroller.forceFinished(true);
                userScrolling = false;
                applyIndex(index);
                invalidate();
                notifySelected(false);
            }
        });
    }

    /**
     * Selects the first item equal to item; an item not in the list changes nothing.
     */
    public void setSelectedItem(String item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            setSelectedIndex(index);
        }
    }

    /**
     * Text size in px; the row height follows it.
     */
    public void setTextSize(int textSizePx) {
        setTextSizePx(textSizePx);
        requestLayout();
        invalidate();
    }

    /**
     * Colours of the other items and of the selected one (the lines take the latter).
     */
    public void setTextColor(int normalColor, int focusColor) {
        this.normalColor = normalColor;
        this.focusColor = focusColor;
        invalidate();
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    private void setTextSizePx(float px) {
        textSize = Math.max(1f, px);
        itemHeight = Math.max(1, Math.round(textSize * ITEM_HEIGHT_RATIO));
        offset = selectedIndex * itemHeight;
    }

    private void applyIndex(int index) {
        selectedIndex = clampIndex(index);
        offset = selectedIndex * itemHeight;
    }

    private int clampIndex(int index) {
        if (items.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(items.size() - 1, index));
    }

    private void notifySelected(boolean isUserScroll) {
        if (onWheelViewListener != null && !items.isEmpty()) {
            onWheelViewListener.onSelected(isUserScroll, selectedIndex, items.get(selectedIndex));
        }
    }

    private int maxOffset() {
        return Math.max(0, items.size() - 1) * itemHeight;
    }

    /**
     * The item nearest to the middle at the current scroll position.
     */
    private int nearestIndex() {
        return clampIndex(Math.round(offset / itemHeight));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        textPaint.setTextSize(textSize);
        for (String item : items) {
            if (item != null) {
                widest = Math.max(widest, textPaint.measureText(item));
            }
        }
        int wantedWidth = (int) Math.ceil(widest) + itemHeight + getPaddingLeft() + getPaddingRight();
        int wantedHeight = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(wantedWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(wantedHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (contentWidth <= 0 || contentHeight <= 0) {
            return;
        }
        float centerX = getPaddingLeft() + contentWidth / 2f;
        float centerY = getPaddingTop() + contentHeight / 2f;
        float half = contentHeight / 2f;

        // the band of the selected item
        linePaint.setColor(focusColor);
        linePaint.setAlpha(0x66);
        float bandTop = centerY - itemHeight / 2f;
        float bandBottom = centerY + itemHeight / 2f;
        canvas.drawLine(getPaddingLeft(), bandTop, getWidth() - getPaddingRight(), bandTop, linePaint);
        canvas.drawLine(getPaddingLeft(), bandBottom, getWidth() - getPaddingRight(), bandBottom, linePaint);

        if (items.isEmpty()) {
            return;
        }
        int first = Math.max(0, (int) Math.floor((offset - half) / itemHeight));
        int last = Math.min(items.size() - 1, (int) Math.ceil((offset + half) / itemHeight));
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        for (int i = first; i <= last; i++) {
            String text = items.get(i);
            if (text == null) {
                continue;
            }
            float itemCenterY = centerY + i * itemHeight - offset;
            float distance = Math.abs(itemCenterY - centerY);
            float fraction = Math.min(1f, distance / half);
            boolean focused = distance < itemHeight / 2f;
            textPaint.setTextSize(textSize * (1f - 0.15f * fraction));
            textPaint.setColor(focused ? focusColor : normalColor);
            textPaint.setAlpha((int) (Color.alpha(focused ? focusColor : normalColor) * (1f - 0.7f * fraction)));
            CharSequence shown = TextUtils.ellipsize(text, textPaint, contentWidth, TextUtils.TruncateAt.END);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            float baseline = itemCenterY - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(shown, 0, shown.length(), centerX, baseline, textPaint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || items.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                userScrolling = false;
                downY = y;
                lastY = y;
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // a little rubber band past either end
                    offset = Math.max(-itemHeight, Math.min(maxOffset() + itemHeight, offset - (y - lastY)));
                    invalidate();
                }
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getYVelocity();
                    userScrolling = true;
                    if (Math.abs(velocity) > minFlingVelocity && offset >= 0 && offset <= maxOffset()) {
                        scroller.fling(0, Math.round(offset), 0, -velocity, 0, 0, 0, maxOffset());
                        ViewCompat.postInvalidateOnAnimation(this);
                    } else {
                        snapTo(nearestIndex());
                    }
                } else {
                    // a tap brings the tapped row to the middle
                    int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
                    float centerY = getPaddingTop() + contentHeight / 2f;
                    int tapped = clampIndex(Math.round((offset + y - centerY) / itemHeight));
                    userScrolling = true;
                    snapTo(tapped);
                    performClick();
                }
                endTouch();
                return true;
            case MotionEvent.ACTION_CANCEL:
                userScrolling = true;
                snapTo(nearestIndex());
                endTouch();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void endTouch() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    /**
     * Animates to item index; at the end the selection is taken over and reported.
     */
    private void snapTo(int index) {
        int target = clampIndex(index) * itemHeight;
        int start = Math.round(offset);
        if (start == target) {
            offset = target;
            invalidate();
            settle();
            return;
        }
        scroller.startScroll(0, start, 0, target - start, SNAP_DURATION);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void computeScroll() {
        if (scroller.isFinished()) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            invalidate();
        }
        if (scroller.isFinished()) {
            // a fling may stop between two rows: snap, then settle
            int nearest = nearestIndex();
            if (Math.round(offset) != nearest * itemHeight) {
                snapTo(nearest);
            } else {
                settle();
            }
        }
    }

    private void settle() {
        int index = nearestIndex();
        offset = index * itemHeight;
        boolean changed = index != selectedIndex;
        selectedIndex = index;
        invalidate();
        if (userScrolling) {
            userScrolling = false;
            if (changed) {
                notifySelected(true);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
            settle();
        }
    }
}
