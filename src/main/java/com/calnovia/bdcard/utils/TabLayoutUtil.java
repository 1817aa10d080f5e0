package com.calnovia.bdcard.utils;

import android.support.annotation.DrawableRes;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Tweaks of the design TabLayout.
 */
public class TabLayoutUtil {

    /**
     * Draws the given drawable between neighbouring tabs (not before the first nor after the
     * last). The tabs sit in the TabLayout's first child, a horizontal LinearLayout; nothing
     * happens if the layout has no such child yet.
     */
    public static void setMiddleDivider(TabLayout tabLayout, @DrawableRes int dividerRes) {
        if (tabLayout == null || tabLayout.getChildCount() == 0) {
            return;
        }
        View strip = tabLayout.getChildAt(0);
        if (!(strip instanceof LinearLayout)) {
            return;
        }
        LinearLayout tabStrip = (LinearLayout) strip;
        tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        tabStrip.setDividerDrawable(ContextCompat.getDrawable(tabLayout.getContext(), dividerRes));
    }
}
