package com.calnovia.bdcard.utils;

import android.support.design.widget.TabLayout;

/**
 * TabLayout listener with empty bodies, so callers override only the callbacks they need.
 */
public class SimpleTabSelectListener implements TabLayout.OnTabSelectedListener {

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
