/*
 * Builds a tab label from a TabInfo. The label is a centered horizontal row with an icon followed
 * by a text. Its checked state picks which of the two drawables the icon shows and which of two
 * colors the text uses. MainActivity makes one such view per TabInfo and switches the checked
 * state from its tab listener. TabInfo also carries the fragment that the pager adapter shows for
 * that tab.
 */
package com.calnovia.bdcard.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnovia.bdcard.R;

@SuppressLint("ViewConstructor")
public class CustomTabView extends LinearLayout implements Checkable {

    /**
     * Changed only through setChecked, which also updates the icon and text colour, so the visible
     * state stays in step with this flag.
     */
    private boolean checked;
    private final TextView text;
    private final ImageView icon;
    /**
     * The drawables and colours are read once in the constructor and never change, so a view
     * cannot be restyled after it is built.
     */
    private final int selectDrawable;
    private final int unselectedDrawable;
    private final int colorSelected;
    private final int colorUnselected;

    public CustomTabView(Context context, TabInfo tabInfo, boolean defaultCheck) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);
        selectDrawable = tabInfo.selectedRes;
        unselectedDrawable = tabInfo.unselectedRes;
        colorSelected = getResources().getColor(R.color.colorPrimary);
        colorUnselected = getResources().getColor(R.color.color_999999);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        icon = new ImageView(context);
        // One pixel size serves as the icon's width and height and as the text size, so the text
        // is as tall as the icon.
        int w36dp = getResources().getDimensionPixelSize(R.dimen.w36dp);
        addView(icon, w36dp, w36dp);
        text = new TextView(context);
        // The size is given in raw pixels because getDimensionPixelSize has already converted it;
        // a scaled unit would convert it a second time.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, w36dp);
        ViewGroup.MarginLayoutParams layoutParams = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.w16dp);
        text.setLayoutParams(layoutParams);
        text.setGravity(Gravity.CENTER);
        addView(text);
        text.setText(tabInfo.text);
        // This must come after icon and text are created, because setChecked dereferences both.
        setChecked(defaultCheck);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        text.setTextColor(checked ? colorSelected : colorUnselected);
        icon.setImageResource(checked ? selectDrawable : unselectedDrawable);
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /**
     * The outer class reads selectedRes, unselectedRes and text directly, since a nested class's
     * private fields are visible to it.
     */
    static class TabInfo {
        private String text;
        @DrawableRes
        private int selectedRes;
        @DrawableRes
        private int unselectedRes;
        private Fragment fragment;

        TabInfo(String text, int selectedRes, int unselectedRes, Fragment fragment) {
            this.text = text;
            this.selectedRes = selectedRes;
            this.unselectedRes = unselectedRes;
            this.fragment = fragment;
        }

        public String getText() {

            return text;
        }

        public Fragment getFragment() {
            return fragment;
        }
    }
}
