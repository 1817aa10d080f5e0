// Stand-in for the XTabLayout library: a tab strip that hands on to the design library's
// TabLayout; its tabs are XTabLayout.Tab.
package com.androidkun.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class XTabLayout extends TabLayout {

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Tab newTab() {
        return (Tab) super.newTab();
    }

    @Override
    protected TabLayout.Tab createTabFromPool() {
        return new Tab();
    }

    @Override
    protected boolean releaseFromTabPool(TabLayout.Tab tab) {
        // Not put back into TabLayout's shared pool, where a plain TabLayout could take it.
        return false;
    }

    @Override
    public Tab getTabAt(int index) {
        return (Tab) super.getTabAt(index);
    }

    public static class Tab extends TabLayout.Tab {
        @Override
        public Tab setText(CharSequence text) {
            super.setText(text);
            return this;
        }
    }
}
